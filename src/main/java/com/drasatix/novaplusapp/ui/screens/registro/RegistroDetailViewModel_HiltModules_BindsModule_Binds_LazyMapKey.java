/*
 * Holds RegistroDetailViewModel's class name as the string key for the BindsModule map entry.
 */
package com.drasatix.novaplusapp.ui.screens.registro;

public final class RegistroDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.drasatix.novaplusapp.ui.screens.registro.RegistroDetailViewModel";

  static RegistroDetailViewModel keepFieldType;
}
