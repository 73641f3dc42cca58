/*
 * Creates DetailViewModel instances for the ViewModel factory map. It stores providers rather than
 * values, so each create() fetches a Context and a VentilationOutletRepository at that moment.
 */
package fr.renrovio.anjosventilation.ui.detail;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import fr.renrovio.anjosventilation.repository.VentilationOutletRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class DetailViewModel_AssistedFactory implements ViewModelAssistedFactory<DetailViewModel> {
  private final Provider<Context> context;

  private final Provider<VentilationOutletRepository> ventilationOutletRepository;

  @Inject
  DetailViewModel_AssistedFactory(Provider<Context> context,
      Provider<VentilationOutletRepository> ventilationOutletRepository) {
    this.context = context;
    this.ventilationOutletRepository = ventilationOutletRepository;
  }

  /**
   * Called once for each view model created; the repository comes fresh from its provider, so
   * whether it is shared depends on that binding's scope.
   */
  @Override
  public DetailViewModel create(SavedStateHandle handle) {
    return new DetailViewModel(context.get(), ventilationOutletRepository.get());
  }
}
