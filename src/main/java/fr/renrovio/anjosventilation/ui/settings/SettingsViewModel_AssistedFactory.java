/*
 * Builds SettingsViewModel instances for the map of ViewModel assisted factories. It keeps
 * providers for a Context and a VentilationOutletRepository, and each create call resolves both
 * and passes them to a new SettingsViewModel.
 */
package fr.renrovio.anjosventilation.ui.settings;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import fr.renrovio.anjosventilation.repository.VentilationOutletRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SettingsViewModel_AssistedFactory implements ViewModelAssistedFactory<SettingsViewModel> {
  private final Provider<Context> context;

  private final Provider<VentilationOutletRepository> ventilationOutletRepository;

  @Inject
  SettingsViewModel_AssistedFactory(Provider<Context> context,
      Provider<VentilationOutletRepository> ventilationOutletRepository) {
    this.context = context;
    this.ventilationOutletRepository = ventilationOutletRepository;
  }

  @Override
  public SettingsViewModel create(SavedStateHandle handle) {
    // Both providers are resolved at this point rather than in the constructor, and the
    // SavedStateHandle is not used.
    return new SettingsViewModel(context.get(), ventilationOutletRepository.get());
  }
}
