/*
 * Supplies FirebaseCrashlytics by calling provideFirebaseCrashlytics on the CommonModule.INSTANCE
 * singleton, and throws a NullPointerException if that call returns null.
 */
package fr.renrovio.anjosventilation.di;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideFirebaseCrashlyticsFactory implements Factory<FirebaseCrashlytics> {
  @Override
  public FirebaseCrashlytics get() {
    return provideFirebaseCrashlytics();
  }

  /**
   * Every call returns the same stateless factory from InstanceHolder, which is loaded on first
   * use.
   */
  public static CommonModule_ProvideFirebaseCrashlyticsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseCrashlytics provideFirebaseCrashlytics() {
    return Preconditions.checkNotNull(CommonModule.INSTANCE.provideFirebaseCrashlytics(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final CommonModule_ProvideFirebaseCrashlyticsFactory INSTANCE = new CommonModule_ProvideFirebaseCrashlyticsFactory();
  }
}
