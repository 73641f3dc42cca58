/*
 * Builds ScanViewModel instances for the map of ViewModel assisted factories. It holds a
 * repository provider, and each create call resolves that provider and passes the repository to a
 * new ScanViewModel.
 */
package fr.renrovio.anjosventilation.ui.scan;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import fr.renrovio.anjosventilation.repository.VentilationOutletRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ScanViewModel_AssistedFactory implements ViewModelAssistedFactory<ScanViewModel> {
  private final Provider<VentilationOutletRepository> ventilationOutletRepository;

  @Inject
  ScanViewModel_AssistedFactory(
      Provider<VentilationOutletRepository> ventilationOutletRepository) {
    this.ventilationOutletRepository = ventilationOutletRepository;
  }

  @Override
  public ScanViewModel create(SavedStateHandle handle) {
    // The SavedStateHandle is ignored, and each call returns a distinct ScanViewModel.
    return new ScanViewModel(ventilationOutletRepository.get());
  }
}
