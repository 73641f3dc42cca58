/*
 * Provides DetailViewModel_AssistedFactory to the graph. Unlike the other factories, get() passes
 * the two providers themselves instead of calling them. As a result, no Context or repository is
 * resolved when the assisted factory is built. Resolution waits until that factory's
 * create(SavedStateHandle) runs, so every view model it makes gets dependencies fetched at
 * creation time.
 */
package fr.renrovio.anjosventilation.ui.detail;

import android.content.Context;

import dagger.internal.Factory;

import fr.renrovio.anjosventilation.repository.VentilationOutletRepository;

import javax.inject.Provider;

public final class DetailViewModel_AssistedFactory_Factory implements Factory<DetailViewModel_AssistedFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<VentilationOutletRepository> ventilationOutletRepositoryProvider;

  public DetailViewModel_AssistedFactory_Factory(Provider<Context> contextProvider,
      Provider<VentilationOutletRepository> ventilationOutletRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.ventilationOutletRepositoryProvider = ventilationOutletRepositoryProvider;
  }

  @Override
  public DetailViewModel_AssistedFactory get() {
    return newInstance(contextProvider, ventilationOutletRepositoryProvider);
  }

  public static DetailViewModel_AssistedFactory_Factory create(Provider<Context> contextProvider,
      Provider<VentilationOutletRepository> ventilationOutletRepositoryProvider) {
    return new DetailViewModel_AssistedFactory_Factory(contextProvider, ventilationOutletRepositoryProvider);
  }

  /**
   * Each call builds a new assisted factory that shares the same provider objects. The assisted
   * factory's constructor has package access, so this entry point must stay in the same package.
   */
  public static DetailViewModel_AssistedFactory newInstance(
      Provider<Context> contextProvider, Provider<VentilationOutletRepository> ventilationOutletRepositoryProvider) {
    return new DetailViewModel_AssistedFactory(contextProvider, ventilationOutletRepositoryProvider);
  }
}
