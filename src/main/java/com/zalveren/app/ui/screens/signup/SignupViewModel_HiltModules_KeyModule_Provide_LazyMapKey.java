/*
 * Records SignupViewModel's fully qualified class name as a string for the KeyModule.provide map
 * key.
 */
package com.zalveren.app.ui.screens.signup;

public final class SignupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.app.ui.screens.signup.SignupViewModel";

  static SignupViewModel keepFieldType;
}
