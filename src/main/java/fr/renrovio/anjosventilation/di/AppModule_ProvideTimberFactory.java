/*
 * Builds the list of Timber trees from AppModule, passing it the FirebaseCrashlytics instance that
 * crashlyticsProvider supplies. The crashlytics lookup happens on every get(), before the module
 * method runs.
 */
package fr.renrovio.anjosventilation.di;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import timber.log.Timber;

public final class AppModule_ProvideTimberFactory implements Factory<List<Timber.Tree>> {
  private final AppModule module;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public AppModule_ProvideTimberFactory(AppModule module,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.module = module;
    this.crashlyticsProvider = crashlyticsProvider;
  }

  @Override
  public List<Timber.Tree> get() {
    return provideTimber(module, crashlyticsProvider.get());
  }

  public static AppModule_ProvideTimberFactory create(AppModule module,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new AppModule_ProvideTimberFactory(module, crashlyticsProvider);
  }

  /**
   * provideTimber throws a NullPointerException with the message below if the module returns a
   * null list; an empty list passes the check.
   */
  public static List<Timber.Tree> provideTimber(AppModule instance,
      FirebaseCrashlytics crashlytics) {
    return Preconditions.checkNotNull(instance.provideTimber(crashlytics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
