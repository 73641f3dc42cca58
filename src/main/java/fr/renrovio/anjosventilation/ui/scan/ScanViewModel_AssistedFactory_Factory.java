/*
 * Lets Dagger supply ScanViewModel_AssistedFactory instances. create wraps a repository provider
 * in this factory, and each get passes that same provider to newInstance, which builds a new
 * assisted factory.
 */
package fr.renrovio.anjosventilation.ui.scan;

import dagger.internal.Factory;

import fr.renrovio.anjosventilation.repository.VentilationOutletRepository;

import javax.inject.Provider;

public final class ScanViewModel_AssistedFactory_Factory implements Factory<ScanViewModel_AssistedFactory> {
  private final Provider<VentilationOutletRepository> ventilationOutletRepositoryProvider;

  public ScanViewModel_AssistedFactory_Factory(
      Provider<VentilationOutletRepository> ventilationOutletRepositoryProvider) {
    this.ventilationOutletRepositoryProvider = ventilationOutletRepositoryProvider;
  }

  @Override
  public ScanViewModel_AssistedFactory get() {
    // The provider is passed on unresolved, so no repository is fetched until the assisted
    // factory's create builds a ScanViewModel.
    return newInstance(ventilationOutletRepositoryProvider);
  }

  public static ScanViewModel_AssistedFactory_Factory create(
      Provider<VentilationOutletRepository> ventilationOutletRepositoryProvider) {
    return new ScanViewModel_AssistedFactory_Factory(ventilationOutletRepositoryProvider);
  }

  public static ScanViewModel_AssistedFactory newInstance(
      Provider<VentilationOutletRepository> ventilationOutletRepository) {
    return new ScanViewModel_AssistedFactory(ventilationOutletRepository);
  }
}
