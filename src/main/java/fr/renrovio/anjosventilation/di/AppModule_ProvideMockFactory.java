/*
 * Exposes AppModule's boolean provideMock() as a Factory<Boolean>; get() asks the module on every
 * call and autoboxes the result.
 */
package fr.renrovio.anjosventilation.di;

import dagger.internal.Factory;

public final class AppModule_ProvideMockFactory implements Factory<Boolean> {
  private final AppModule module;

  public AppModule_ProvideMockFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideMock(module);
  }

  public static AppModule_ProvideMockFactory create(AppModule module) {
    return new AppModule_ProvideMockFactory(module);
  }

  /**
   * No null check is needed because the module returns a primitive boolean.
   */
  public static boolean provideMock(AppModule instance) {
    return instance.provideMock();
  }
}
