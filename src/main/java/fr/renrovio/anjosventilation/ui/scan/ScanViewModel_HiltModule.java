/*
 * Adds ScanViewModel_AssistedFactory to Dagger's multibound map of ViewModel assisted factories.
 */
package fr.renrovio.anjosventilation.ui.scan;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ScanViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("fr.renrovio.anjosventilation.ui.scan.ScanViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(ScanViewModel_AssistedFactory factory);
}
