/*
 * Records SettingsViewModel's fully qualified class name as a string for the BindsModule.binds map
 * key.
 */
package com.zalveren.app.ui.screens.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.app.ui.screens.settings.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
