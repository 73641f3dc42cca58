/*
 * Declares the Dagger component tree for the app, from the application down to views and services.
 * Each parent reaches its child through a builder entry point it implements: ApplicationC gives
 * the activity-retained and service builders, ActivityRetainedC the activity builder, ActivityC
 * the fragment and view builders, and FragmentC the view-with-fragment builder. Each component
 * also implements the injector interfaces that the matching Hilt_ base classes cast to, so a class
 * missing from these lists fails with ClassCastException when it injects. A scope annotation makes
 * each binding with that scope one instance per component instance.
 */
package fr.renrovio.anjosventilation;

import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ApplicationComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;

import fr.renrovio.anjosventilation.core.AbstractActivity_GeneratedInjector;
import fr.renrovio.anjosventilation.di.AppModule;
import fr.renrovio.anjosventilation.di.CommonModule;
import fr.renrovio.anjosventilation.di.DaoModule;
import fr.renrovio.anjosventilation.ui.detail.DetailActivity_GeneratedInjector;
import fr.renrovio.anjosventilation.ui.detail.DetailFragment_GeneratedInjector;
import fr.renrovio.anjosventilation.ui.detail.DetailViewModel_HiltModule;
import fr.renrovio.anjosventilation.ui.scan.ScanActivity_GeneratedInjector;
import fr.renrovio.anjosventilation.ui.scan.ScanFragment_GeneratedInjector;
import fr.renrovio.anjosventilation.ui.scan.ScanViewModel_HiltModule;
import fr.renrovio.anjosventilation.ui.settings.DeviceSettingsActivity_GeneratedInjector;
import fr.renrovio.anjosventilation.ui.settings.DeviceSettingsFragment_GeneratedInjector;
import fr.renrovio.anjosventilation.ui.settings.SettingsViewModel_HiltModule;

import javax.inject.Singleton;

/**
 * The component hierarchy of the app. Each component implements the injectors and Hilt entry
 * points that its Dagger implementation overrides.
 */
public final class RenrovioApplication_HiltComponents {
  /**
   * Holds the nested components only and is never instantiated.
   */
  private RenrovioApplication_HiltComponents() {
  }

  @Component(modules = {AppModule.class, ApplicationContextModule.class, CommonModule.class, DaoModule.class})
  @Singleton
  public abstract static class ApplicationC implements RenrovioApplication_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      ApplicationComponent,
      GeneratedComponent {
  }

  @Subcomponent
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      ActivityRetainedComponent,
      GeneratedComponent {
    /**
     * Builder extends the Hilt builder type, so the component managers can create this
     * subcomponent without knowing its concrete class; the same holds for each nested Builder
     * below.
     */
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * The ViewModel modules for detail, scan and settings are installed here.
   * DefaultViewModelFactories.ActivityEntryPoint lets Hilt_AbstractActivity get a factory that can
   * build those ViewModels.
   */
  @Subcomponent(modules = {DetailViewModel_HiltModule.class, ScanViewModel_HiltModule.class, SettingsViewModel_HiltModule.class})
  @ActivityScoped
  public abstract static class ActivityC implements AbstractActivity_GeneratedInjector,
      DetailActivity_GeneratedInjector,
      ScanActivity_GeneratedInjector,
      DeviceSettingsActivity_GeneratedInjector,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      ActivityComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Injects the three fragments and gives them a ViewModel factory through FragmentEntryPoint. It
   * lists no modules, so the bindings it uses come from its ancestors.
   */
  @Subcomponent
  @FragmentScoped
  public abstract static class FragmentC implements DetailFragment_GeneratedInjector,
      ScanFragment_GeneratedInjector,
      DeviceSettingsFragment_GeneratedInjector,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      FragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC for views built inside an activity; it implements no injector, so it
   * injects nothing here.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Reached from ApplicationC through ServiceComponentBuilderEntryPoint; no service injector is
   * listed, so no service is injected through it.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
