/*
 * Injects a DeviceSettingsActivity's dependencies before its creation proceeds. onCreate calls
 * inject first, which reaches this instance's component through Hilt_AbstractActivity and passes
 * the activity to DeviceSettingsActivity_GeneratedInjector.
 */
package fr.renrovio.anjosventilation.ui.settings;

import android.os.Bundle;

import dagger.hilt.internal.UnsafeCasts;

import fr.renrovio.anjosventilation.core.AbstractActivityFragment;
import fr.renrovio.anjosventilation.core.Hilt_AbstractActivity;

public abstract class Hilt_DeviceSettingsActivity extends AbstractActivityFragment {
  /**
   * This flag is set before the injector call, so repeated calls to inject do nothing after the
   * first.
   */
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection must precede super.onCreate so dependencies exist while the parent's creation
    // runs.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((DeviceSettingsActivity_GeneratedInjector) ((Hilt_AbstractActivity) UnsafeCasts.<Hilt_AbstractActivity>unsafeCast(this)).generatedComponent()).injectDeviceSettingsActivity(UnsafeCasts.<DeviceSettingsActivity>unsafeCast(this));
    }
  }
}
