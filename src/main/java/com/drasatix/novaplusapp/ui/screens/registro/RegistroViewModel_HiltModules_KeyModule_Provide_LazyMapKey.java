/*
 * Holds RegistroViewModel's class name as the string key for the KeyModule map entry.
 */
package com.drasatix.novaplusapp.ui.screens.registro;

public final class RegistroViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.drasatix.novaplusapp.ui.screens.registro.RegistroViewModel";

  static RegistroViewModel keepFieldType;
}
