/*
 * Holds HomeViewModel's class name as the string key for BindsModule's map entry.
 */
package com.drasatix.novaplusapp.ui.screens.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.drasatix.novaplusapp.ui.screens.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
