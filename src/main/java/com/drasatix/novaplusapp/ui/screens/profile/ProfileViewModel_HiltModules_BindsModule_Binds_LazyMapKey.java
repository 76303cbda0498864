/*
 * Holds ProfileViewModel's class name as the string key for BindsModule's map entry.
 */
package com.drasatix.novaplusapp.ui.screens.profile;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.drasatix.novaplusapp.ui.screens.profile.ProfileViewModel";

  static ProfileViewModel keepFieldType;
}
