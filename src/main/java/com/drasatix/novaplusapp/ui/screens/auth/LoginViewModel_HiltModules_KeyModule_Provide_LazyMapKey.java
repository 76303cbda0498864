/*
 * Holds LoginViewModel's class name as the string key for KeyModule's map entry.
 */
package com.drasatix.novaplusapp.ui.screens.auth;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.drasatix.novaplusapp.ui.screens.auth.LoginViewModel";

  static LoginViewModel keepFieldType;
}
