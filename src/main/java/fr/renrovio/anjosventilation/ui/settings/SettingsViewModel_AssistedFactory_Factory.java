/*
 * Lets Dagger supply SettingsViewModel_AssistedFactory instances. create stores the Context and
 * repository providers, and each get passes them to newInstance, which builds a new assisted
 * factory.
 */
package fr.renrovio.anjosventilation.ui.settings;

import android.content.Context;

import dagger.internal.Factory;

import fr.renrovio.anjosventilation.repository.VentilationOutletRepository;

import javax.inject.Provider;

public final class SettingsViewModel_AssistedFactory_Factory implements Factory<SettingsViewModel_AssistedFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<VentilationOutletRepository> ventilationOutletRepositoryProvider;

  public SettingsViewModel_AssistedFactory_Factory(Provider<Context> contextProvider,
      Provider<VentilationOutletRepository> ventilationOutletRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.ventilationOutletRepositoryProvider = ventilationOutletRepositoryProvider;
  }

  @Override
  public SettingsViewModel_AssistedFactory get() {
    // The providers go in unresolved, so the Context and repository are only fetched when a
    // SettingsViewModel is created.
    return newInstance(contextProvider, ventilationOutletRepositoryProvider);
  }

  public static SettingsViewModel_AssistedFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<VentilationOutletRepository> ventilationOutletRepositoryProvider) {
    return new SettingsViewModel_AssistedFactory_Factory(contextProvider, ventilationOutletRepositoryProvider);
  }

  /**
   * The arguments must keep this order, Context first and then repository, because the assisted
   * factory constructor takes them in that order.
   */
  public static SettingsViewModel_AssistedFactory newInstance(Provider<Context> context,
      Provider<VentilationOutletRepository> ventilationOutletRepository) {
    return new SettingsViewModel_AssistedFactory(context, ventilationOutletRepository);
  }
}
