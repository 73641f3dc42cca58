/*
 * Gives the app one application-wide Dagger component and injects the application with it.
 * componentManager holds a ComponentSupplier that builds
 * DaggerRenrovioApplication_HiltComponents_ApplicationC. generatedComponent() reads the component
 * through that manager, and onCreate casts it to RenrovioApplication_GeneratedInjector to set
 * RenrovioApplication's fields.
 */
package fr.renrovio.anjosventilation;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Builds the application component on first use and injects RenrovioApplication before its own
 * onCreate runs.
 */
public abstract class Hilt_RenrovioApplication extends Application implements GeneratedComponentManager<Object> {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The module receives this application, so any binding that asks for the application Context
      // gets it.
      return DaggerRenrovioApplication_HiltComponents_ApplicationC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_RenrovioApplication.this))
          .build();
    }
  });

  protected final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    ((RenrovioApplication_GeneratedInjector) generatedComponent()).injectRenrovioApplication(UnsafeCasts.<RenrovioApplication>unsafeCast(this));
    // Runs after injection, so code later in the onCreate chain finds the fields already set.
    super.onCreate();
  }
}
