/*
 * Registers DetailViewModel_AssistedFactory in the map of ViewModelAssistedFactory bindings under
 * a key equal to DetailViewModel's fully qualified class name.
 */
package fr.renrovio.anjosventilation.ui.detail;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface DetailViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("fr.renrovio.anjosventilation.ui.detail.DetailViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(DetailViewModel_AssistedFactory factory);
}
