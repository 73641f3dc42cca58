/*
 * Builds a CrashReportingTree around the FirebaseCrashlytics instance from crashlyticsProvider.
 * get() asks the provider each time and constructs a new tree, so this factory never reuses an
 * instance.
 */
package fr.renrovio.anjosventilation.log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CrashReportingTree_Factory implements Factory<CrashReportingTree> {
  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public CrashReportingTree_Factory(Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.crashlyticsProvider = crashlyticsProvider;
  }

  @Override
  public CrashReportingTree get() {
    return newInstance(crashlyticsProvider.get());
  }

  public static CrashReportingTree_Factory create(
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new CrashReportingTree_Factory(crashlyticsProvider);
  }

  /**
   * Plain constructor call with no null check, unlike the module-backed factories, so a null
   * crashlytics reaches the CrashReportingTree constructor as is.
   */
  public static CrashReportingTree newInstance(FirebaseCrashlytics crashlytics) {
    return new CrashReportingTree(crashlytics);
  }
}
