/*
 * Injects DetailActivity's members before the base onCreate runs, so injected fields are ready for
 * superclass code. The component comes from Hilt_AbstractActivity's generatedComponent() and is
 * cast to DetailActivity_GeneratedInjector.
 */
package fr.renrovio.anjosventilation.ui.detail;

import android.os.Bundle;

import dagger.hilt.internal.UnsafeCasts;

import fr.renrovio.anjosventilation.core.AbstractActivityFragment;
import fr.renrovio.anjosventilation.core.Hilt_AbstractActivity;

public abstract class Hilt_DetailActivity extends AbstractActivityFragment {
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so any repeated inject() call does nothing and members
      // are injected at most once.
      injected = true;
      ((DetailActivity_GeneratedInjector) ((Hilt_AbstractActivity) UnsafeCasts.<Hilt_AbstractActivity>unsafeCast(this)).generatedComponent()).injectDetailActivity(UnsafeCasts.<DetailActivity>unsafeCast(this));
    }
  }
}
