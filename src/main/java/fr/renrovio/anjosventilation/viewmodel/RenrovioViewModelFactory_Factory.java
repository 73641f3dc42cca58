/*
 * Lets Dagger supply RenrovioViewModelFactory instances. create stores a provider of the map from
 * ViewModel classes to their providers, and get resolves that map and passes it to newInstance.
 */
package fr.renrovio.anjosventilation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class RenrovioViewModelFactory_Factory implements Factory<RenrovioViewModelFactory> {
  /**
   * This is a provider of the whole class-to-provider map, not the map itself, so resolving it is
   * deferred until get runs.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider;

  public RenrovioViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
    this.providersProvider = providersProvider;
  }

  @Override
  public RenrovioViewModelFactory get() {
    // The map is fetched anew on every get(), and each call returns a fresh RenrovioViewModelFactory.
    return newInstance(providersProvider.get());
  }

  public static RenrovioViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
    return new RenrovioViewModelFactory_Factory(providersProvider);
  }

  public static RenrovioViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers) {
    // newInstance takes an already resolved map, so callers outside Dagger can build the factory
    // from a map they supply.
    return new RenrovioViewModelFactory(providers);
  }
}
