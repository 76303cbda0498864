/*
 * Key-name holder for the key-set entry; its name matches the binds entry's, so both contributions
 * share one key.
 */
package com.drasatix.novaplusapp.ui.screens.service;

public final class ServiceDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ServiceDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.drasatix.novaplusapp.ui.screens.service.ServiceDetailViewModel";
}
