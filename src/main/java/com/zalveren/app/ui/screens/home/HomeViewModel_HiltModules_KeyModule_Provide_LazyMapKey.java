/*
 * Holds HomeViewModel's fully qualified class name, the string key of KeyModule's lazy map entry.
 */
package com.zalveren.app.ui.screens.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.app.ui.screens.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
