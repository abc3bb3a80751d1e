/*
 * Records SplashViewModel's fully qualified class name as a string for the BindsModule.binds map
 * key.
 */
package com.zalveren.app.ui.screens.splash;

public final class SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.app.ui.screens.splash.SplashViewModel";

  static SplashViewModel keepFieldType;
}
