/*
 * Holds LoginViewModel's fully qualified class name, used as the string key of KeyModule's lazy
 * map entry.
 */
package com.zalveren.app.ui.screens.login;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.app.ui.screens.login.LoginViewModel";

  static LoginViewModel keepFieldType;
}
