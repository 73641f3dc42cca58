/*
 * Injects a ScanActivity's dependencies before its creation proceeds. onCreate calls inject first,
 * which takes this instance's component through Hilt_AbstractActivity and hands the activity to
 * ScanActivity_GeneratedInjector.
 */
package fr.renrovio.anjosventilation.ui.scan;

import android.os.Bundle;

import dagger.hilt.internal.UnsafeCasts;

import fr.renrovio.anjosventilation.core.AbstractActivityFragment;
import fr.renrovio.anjosventilation.core.Hilt_AbstractActivity;

public abstract class Hilt_ScanActivity extends AbstractActivityFragment {
  /**
   * This flag is set before the injector call, so any later call to inject returns without
   * injecting a second time.
   */
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate so injected fields are already set while the parent's
    // creation runs.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ScanActivity_GeneratedInjector) ((Hilt_AbstractActivity) UnsafeCasts.<Hilt_AbstractActivity>unsafeCast(this)).generatedComponent()).injectScanActivity(UnsafeCasts.<ScanActivity>unsafeCast(this));
    }
  }
}
