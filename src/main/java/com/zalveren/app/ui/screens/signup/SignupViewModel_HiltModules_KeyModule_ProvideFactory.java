/*
 * Supplies the Boolean for SignupViewModel's KeyModule entry: create returns one shared instance,
 * and get boxes the result of provide, which delegates to KeyModule.provide and so yields true.
 */
package com.zalveren.app.ui.screens.signup;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class SignupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SignupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SignupViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is built when create first touches this holder; class initialization runs once, so
  // every create call returns the same object.
  private static final class InstanceHolder {
    static final SignupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
