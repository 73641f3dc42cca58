/*
 * Supplies ScanFragment's dependencies and the ViewModel factory for its scope. componentManager()
 * builds one FragmentComponentManager on its first call, guarded by componentManagerLock.
 * generatedComponent() asks that manager for the component that inject() casts to
 * ScanFragment_GeneratedInjector. onAttach calls super first and injects afterwards, since
 * building the fragment component needs the host activity's component.
 */
package fr.renrovio.anjosventilation.ui.scan;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import fr.renrovio.anjosventilation.core.AbstractFragmentBle;

public abstract class Hilt_ScanFragment extends AbstractFragmentBle implements GeneratedComponentManager<Object> {
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector is called and never cleared, so repeated attaches inject only once.
   */
  private boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected final FragmentComponentManager componentManager() {
    // The unlocked check skips the lock once the volatile field is set; the second check inside
    // the lock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ScanFragment_GeneratedInjector) generatedComponent()).injectScanFragment(UnsafeCasts.<ScanFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }
}
