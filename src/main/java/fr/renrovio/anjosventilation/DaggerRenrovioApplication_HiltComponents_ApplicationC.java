/*
 * Wires the application's object graph: an application component made through Builder holds its
 * modules, lazily keeps a Timber tree list, one database instance and a Context provider, and
 * injects the tree list into the application. Activity-retained, activity, fragment, view and
 * service components are inner classes, each made by a small builder that requires its host
 * object, and they reach shared state through their enclosing instances. Each activity and
 * fragment exposes one ViewModelProvider.Factory backed by a map from ViewModel class name to
 * providers of assisted factories. SwitchingProvider classes turn an integer id into a call to the
 * matching getter, so one class serves several bindings.
 */
package fr.renrovio.anjosventilation;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import fr.renrovio.anjosventilation.core.AbstractActivity;
import fr.renrovio.anjosventilation.db.RenrovioDb;
import fr.renrovio.anjosventilation.db.VentilationOutletDao;
import fr.renrovio.anjosventilation.di.AppModule;
import fr.renrovio.anjosventilation.di.AppModule_ProvideDatabaseFactory;
import fr.renrovio.anjosventilation.di.AppModule_ProvideTimberFactory;
import fr.renrovio.anjosventilation.di.CommonModule;
import fr.renrovio.anjosventilation.di.CommonModule_ProvideFirebaseCrashlyticsFactory;
import fr.renrovio.anjosventilation.di.DaoModule;
import fr.renrovio.anjosventilation.di.DaoModule_ProvideVentilationOutletFactory;
import fr.renrovio.anjosventilation.repository.VentilationOutletRepository;
import fr.renrovio.anjosventilation.ui.detail.DetailActivity;
import fr.renrovio.anjosventilation.ui.detail.DetailFragment;
import fr.renrovio.anjosventilation.ui.detail.DetailViewModel_AssistedFactory;
import fr.renrovio.anjosventilation.ui.detail.DetailViewModel_AssistedFactory_Factory;
import fr.renrovio.anjosventilation.ui.scan.ScanActivity;
import fr.renrovio.anjosventilation.ui.scan.ScanFragment;
import fr.renrovio.anjosventilation.ui.scan.ScanViewModel_AssistedFactory;
import fr.renrovio.anjosventilation.ui.scan.ScanViewModel_AssistedFactory_Factory;
import fr.renrovio.anjosventilation.ui.settings.DeviceSettingsActivity;
import fr.renrovio.anjosventilation.ui.settings.DeviceSettingsFragment;
import fr.renrovio.anjosventilation.ui.settings.SettingsViewModel_AssistedFactory;
import fr.renrovio.anjosventilation.ui.settings.SettingsViewModel_AssistedFactory_Factory;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import timber.log.Timber;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerRenrovioApplication_HiltComponents_ApplicationC extends RenrovioApplication_HiltComponents.ApplicationC {
  // Module instances come from Builder.build, which default-constructs the two optional ones, so
  // none of these fields is null after construction.
  private final ApplicationContextModule applicationContextModule;

  private final AppModule appModule;

  private final DaoModule daoModule;

  // Starts as a MemoizedSentinel rather than null so getListOfTree can tell "not built yet" from
  // any stored result; volatile so the unlocked first read in double-checked locking sees a fully
  // published list.
  private volatile Object listOfTree = new MemoizedSentinel();

  // Null until getApplicationContextContextProvider first runs; it is set without a lock, so a
  // race can at most create a second provider with the same id, which behaves identically.
  private volatile Provider<Context> provideContextProvider;

  // Null until getRenrovioDb first runs; after that every DAO this component hands out is drawn
  // from the stored instance.
  private volatile RenrovioDb renrovioDb;

  private DaggerRenrovioApplication_HiltComponents_ApplicationC(AppModule appModuleParam,
      ApplicationContextModule applicationContextModuleParam, DaoModule daoModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    this.appModule = appModuleParam;
    this.daoModule = daoModuleParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  // Double-checked locking: the unlocked read skips the lock once the list exists, and the lock is
  // taken on the sentinel object itself. For example, the first call finds the sentinel, builds
  // the list and stores it; later calls return the stored list without synchronizing.
  @SuppressWarnings("KotlinInternal")
  private List<Timber.Tree> getListOfTree() {
    Object local = listOfTree;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        // Re-read under the lock, because another thread may have stored the list between the
        // first check and acquiring the lock.
        local = listOfTree;
        if (local instanceof MemoizedSentinel) {
          // The Crashlytics instance is obtained from CommonModule's static provider here, which
          // is why no CommonModule instance is kept.
          local = AppModule_ProvideTimberFactory.provideTimber(appModule, CommonModule_ProvideFirebaseCrashlyticsFactory.provideFirebaseCrashlytics());
          // reentrantCheck fails if building the list recursively stored a different value in the
          // field, rather than silently overwriting it.
          listOfTree = DoubleCheck.reentrantCheck(listOfTree, local);
        }
      }
    }
    return (List<Timber.Tree>) local;
  }

  // The provider is a SwitchingProvider of this outer class, whose id 0 resolves to the
  // application Context on every get.
  @SuppressWarnings("KotlinInternal")
  private Provider<Context> getApplicationContextContextProvider() {
    Object local = provideContextProvider;
    if (local == null) {
      local = new SwitchingProvider<Context>(0);
      provideContextProvider = (Provider<Context>) local;
    }
    return (Provider<Context>) local;
  }

  // Builds the database from AppModule using the application Context of ApplicationContextModule.
  @SuppressWarnings("KotlinInternal")
  private RenrovioDb getRenrovioDb() {
    Object local = renrovioDb;
    if (local == null) {
      local = AppModule_ProvideDatabaseFactory.provideDatabase(appModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
      renrovioDb = (RenrovioDb) local;
    }
    return (RenrovioDb) local;
  }

  // Not cached; every call asks DaoModule for a DAO, but getRenrovioDb makes all of them share one
  // database.
  private VentilationOutletDao getVentilationOutletDao() {
    return DaoModule_ProvideVentilationOutletFactory.provideVentilationOutlet(daoModule, getRenrovioDb());
  }

  // Each call returns a new builder; the retained component holds no state of its own.
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  @Override
  public void injectRenrovioApplication(RenrovioApplication renrovioApplication) {
    injectRenrovioApplication2(renrovioApplication);
  }

  // Passes the memoized tree list to the application's members injector; the returned instance is
  // ignored by injectRenrovioApplication.
  private RenrovioApplication injectRenrovioApplication2(RenrovioApplication instance) {
    RenrovioApplication_MembersInjector.injectTrees(instance, getListOfTree());
    return instance;
  }

  // appModule and daoModule are optional, but applicationContextModule must be supplied before
  // build; every setter throws NullPointerException on a null argument.
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private AppModule appModule;

    private DaoModule daoModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      // Still rejects null, although the module is then dropped.
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    public Builder daoModule(DaoModule daoModule) {
      this.daoModule = Preconditions.checkNotNull(daoModule);
      return this;
    }

    /**
     * appModule and daoModule default to fresh instances when unset, while a missing
     * applicationContextModule makes checkBuilderRequirement throw, so build fails without it.
     */
    public RenrovioApplication_HiltComponents.ApplicationC build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (daoModule == null) {
        this.daoModule = new DaoModule();
      }
      return new DaggerRenrovioApplication_HiltComponents_ApplicationC(appModule, applicationContextModule, daoModule);
    }
  }

  // Takes no input; each build yields a new stateless retained component.
  private final class ActivityRetainedCBuilder implements RenrovioApplication_HiltComponents.ActivityRetainedC.Builder {
    @Override
    public RenrovioApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  private final class ActivityRetainedCImpl extends RenrovioApplication_HiltComponents.ActivityRetainedC {
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }
  }

  // build throws if activity was never set, so every ActivityCImpl has a non-null host activity.
  private final class ActivityCBuilder implements RenrovioApplication_HiltComponents.ActivityC.Builder {
    private Activity activity;

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public RenrovioApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(activity);
    }
  }

  // Per-activity component; its providers are created lazily and are instances of the nested
  // SwitchingProvider, whose ids 0 to 3 differ in meaning from the outer class's id 0.
  private final class ActivityCImpl extends RenrovioApplication_HiltComponents.ActivityC {
    private final Activity activity;

    private volatile Provider<DetailViewModel_AssistedFactory> detailViewModel_AssistedFactoryProvider;

    private volatile Provider<ScanViewModel_AssistedFactory> scanViewModel_AssistedFactoryProvider;

    private volatile Provider<SettingsViewModel_AssistedFactory> settingsViewModel_AssistedFactoryProvider;

    private volatile Provider<VentilationOutletRepository> ventilationOutletRepositoryProvider;

    private ActivityCImpl(Activity activityParam) {
      this.activity = activityParam;

    }

    /**
     * The four activity inject methods and the three fragment ones below do nothing, since none of
     * these classes has members to inject.
     */
    @Override
    public void injectScanActivity(ScanActivity scanActivity) {
    }

    @Override
    public void injectDeviceSettingsActivity(DeviceSettingsActivity deviceSettingsActivity) {
    }

    @Override
    public void injectAbstractActivity(AbstractActivity abstractActivity) {
    }

    @Override
    public void injectDetailActivity(DetailActivity detailActivity) {
    }

    /**
     * The factory, and the map behind it, is rebuilt on every call, but the providers inside the
     * map are reused once created.
     */
    @Override
    public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
      return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder();
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder();
    }

    /**
     * Inside ActivityCImpl the name SwitchingProvider refers to the nested class, so id 0 here
     * means the Detail assisted factory, not the application Context.
     */
    @SuppressWarnings("KotlinInternal")
    private Provider<DetailViewModel_AssistedFactory> getDetailViewModel_AssistedFactoryProvider() {
      Object local = detailViewModel_AssistedFactoryProvider;
      if (local == null) {
        local = new SwitchingProvider<DetailViewModel_AssistedFactory>(0);
        detailViewModel_AssistedFactoryProvider = (Provider<DetailViewModel_AssistedFactory>) local;
      }
      return (Provider<DetailViewModel_AssistedFactory>) local;
    }

    @SuppressWarnings("KotlinInternal")
    private Provider<ScanViewModel_AssistedFactory> getScanViewModel_AssistedFactoryProvider() {
      Object local = scanViewModel_AssistedFactoryProvider;
      if (local == null) {
        local = new SwitchingProvider<ScanViewModel_AssistedFactory>(2);
        scanViewModel_AssistedFactoryProvider = (Provider<ScanViewModel_AssistedFactory>) local;
      }
      return (Provider<ScanViewModel_AssistedFactory>) local;
    }

    @SuppressWarnings("KotlinInternal")
    private Provider<SettingsViewModel_AssistedFactory> getSettingsViewModel_AssistedFactoryProvider(
        ) {
      Object local = settingsViewModel_AssistedFactoryProvider;
      if (local == null) {
        local = new SwitchingProvider<SettingsViewModel_AssistedFactory>(3);
        settingsViewModel_AssistedFactoryProvider = (Provider<SettingsViewModel_AssistedFactory>) local;
      }
      return (Provider<SettingsViewModel_AssistedFactory>) local;
    }

    /**
     * Not cached: each call builds a new repository, but every repository wraps a DAO drawn from
     * the outer component's one database.
     */
    @SuppressWarnings("KotlinInternal")
    private VentilationOutletRepository getVentilationOutletRepository() {
      return new VentilationOutletRepository(DaggerRenrovioApplication_HiltComponents_ApplicationC.this.getVentilationOutletDao());
    }

    /**
     * Id 1 makes each get on this provider call getVentilationOutletRepository, giving a fresh
     * repository every time.
     */
    @SuppressWarnings("KotlinInternal")
    private Provider<VentilationOutletRepository> getVentilationOutletRepositoryProvider() {
      Object local = ventilationOutletRepositoryProvider;
      if (local == null) {
        local = new SwitchingProvider<VentilationOutletRepository>(1);
        ventilationOutletRepositoryProvider = (Provider<VentilationOutletRepository>) local;
      }
      return (Provider<VentilationOutletRepository>) local;
    }

    /**
     * Receives providers rather than instances, so the Context and a new repository are obtained
     * only when the factory asks for them.
     */
    private DetailViewModel_AssistedFactory getDetailViewModel_AssistedFactory() {
      return DetailViewModel_AssistedFactory_Factory.newInstance(DaggerRenrovioApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider(), getVentilationOutletRepositoryProvider());
    }

    /**
     * Keys are fully qualified ViewModel class names, so a lookup by name must match exactly; the
     * three values are cast to raw Provider because Java generics will not treat a Provider of a
     * concrete assisted factory as a Provider of ViewModelAssistedFactory.
     */
    private Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> getMapOfStringAndProviderOfViewModelAssistedFactoryOf(
        ) {
      return MapBuilder.<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>newMapBuilder(3).put("fr.renrovio.anjosventilation.ui.detail.DetailViewModel", (Provider) getDetailViewModel_AssistedFactoryProvider()).put("fr.renrovio.anjosventilation.ui.scan.ScanViewModel", (Provider) getScanViewModel_AssistedFactoryProvider()).put("fr.renrovio.anjosventilation.ui.settings.SettingsViewModel", (Provider) getSettingsViewModel_AssistedFactoryProvider()).build();
    }

    /**
     * Combines the host activity, the Application from ApplicationContextModule and the
     * name-to-provider map into the factory that getActivityViewModelFactory returns.
     */
    private ViewModelProvider.Factory getProvideFactory() {
      return ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory.provideFactory(activity, ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerRenrovioApplication_HiltComponents_ApplicationC.this.applicationContextModule), getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
    }

    /**
     * Needs only the repository provider, unlike the Detail and Settings factories, which also
     * take the Context provider.
     */
    private ScanViewModel_AssistedFactory getScanViewModel_AssistedFactory() {
      return ScanViewModel_AssistedFactory_Factory.newInstance(getVentilationOutletRepositoryProvider());
    }

    private SettingsViewModel_AssistedFactory getSettingsViewModel_AssistedFactory() {
      return SettingsViewModel_AssistedFactory_Factory.newInstance(DaggerRenrovioApplication_HiltComponents_ApplicationC.this.getApplicationContextContextProvider(), getVentilationOutletRepositoryProvider());
    }

    /**
     * build throws if fragment was never set, so every FragmentCImpl has a non-null fragment.
     */
    private final class FragmentCBuilder implements RenrovioApplication_HiltComponents.FragmentC.Builder {
      private Fragment fragment;

      @Override
      public FragmentCBuilder fragment(Fragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
      }

      @Override
      public RenrovioApplication_HiltComponents.FragmentC build() {
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new FragmentCImpl(fragment);
      }
    }

    /**
     * build throws if view was never set, although ViewCImpl then ignores the view.
     */
    private final class ViewCBuilder implements RenrovioApplication_HiltComponents.ViewC.Builder {
      private View view;

      @Override
      public ViewCBuilder view(View view) {
        this.view = Preconditions.checkNotNull(view);
        return this;
      }

      @Override
      public RenrovioApplication_HiltComponents.ViewC build() {
        Preconditions.checkBuilderRequirement(view, View.class);
        return new ViewCImpl(view);
      }
    }

    private final class ViewCImpl extends RenrovioApplication_HiltComponents.ViewC {
      private ViewCImpl(View viewParam) {

      }
    }

    /**
     * Fragment component nested in an activity component, so it shares that activity's lazily
     * created providers.
     */
    private final class FragmentCImpl extends RenrovioApplication_HiltComponents.FragmentC {
      private final Fragment fragment;

      private FragmentCImpl(Fragment fragmentParam) {
        this.fragment = fragmentParam;

      }

      @Override
      public void injectDetailFragment(DetailFragment detailFragment) {
      }

      @Override
      public void injectDeviceSettingsFragment(
          DeviceSettingsFragment deviceSettingsFragment) {
      }

      @Override
      public void injectScanFragment(ScanFragment scanFragment) {
      }

      @Override
      public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
        return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
      }

      @Override
      public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        return new ViewWithFragmentCBuilder();
      }

      /**
       * Same as the activity factory except that the host is the fragment; the map comes from the
       * enclosing ActivityCImpl, so fragments resolve the same three ViewModels.
       */
      private ViewModelProvider.Factory getProvideFactory() {
        return ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory.provideFactory(fragment, ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerRenrovioApplication_HiltComponents_ApplicationC.this.applicationContextModule), ActivityCImpl.this.getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
      }

      /**
       * build throws if view was never set; ViewWithFragmentCImpl keeps nothing from it.
       */
      private final class ViewWithFragmentCBuilder implements RenrovioApplication_HiltComponents.ViewWithFragmentC.Builder {
        private View view;

        @Override
        public ViewWithFragmentCBuilder view(View view) {
          this.view = Preconditions.checkNotNull(view);
          return this;
        }

        @Override
        public RenrovioApplication_HiltComponents.ViewWithFragmentC build() {
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewWithFragmentCImpl(view);
        }
      }

      private final class ViewWithFragmentCImpl extends RenrovioApplication_HiltComponents.ViewWithFragmentC {
        private ViewWithFragmentCImpl(View viewParam) {

        }
      }
    }

    /**
     * Each get calls the matching getter anew, so this provider caches nothing; caching exists
     * only where a getter itself stores its result.
     */
    @SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava", "cast"})
    private final class SwitchingProvider<T> implements Provider<T> {
      private final int id;

      SwitchingProvider(int id) {
        this.id = id;
      }

      @SuppressWarnings("KotlinInternal")
      @Override
      public T get() {
        switch (id) {
          case 0: // fr.renrovio.anjosventilation.ui.detail.DetailViewModel_AssistedFactory 
          return (T) getDetailViewModel_AssistedFactory();

          case 1: // fr.renrovio.anjosventilation.repository.VentilationOutletRepository 
          return (T) getVentilationOutletRepository();

          case 2: // fr.renrovio.anjosventilation.ui.scan.ScanViewModel_AssistedFactory 
          return (T) getScanViewModel_AssistedFactory();

          case 3: // fr.renrovio.anjosventilation.ui.settings.SettingsViewModel_AssistedFactory 
          return (T) getSettingsViewModel_AssistedFactory();

          // Any id outside 0 to 3, for example 4, ends here with an AssertionError carrying that
          // id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // build throws if service was never set; ServiceCImpl then keeps nothing from it.
  private final class ServiceCBuilder implements RenrovioApplication_HiltComponents.ServiceC.Builder {
    private Service service;

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public RenrovioApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  private final class ServiceCImpl extends RenrovioApplication_HiltComponents.ServiceC {
    private ServiceCImpl(Service serviceParam) {

    }
  }

  // Outer-class provider, used only by getApplicationContextContextProvider; it knows a single id,
  // 0, and throws AssertionError for any other.
  @SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava", "cast"})
  private final class SwitchingProvider<T> implements Provider<T> {
    private final int id;

    SwitchingProvider(int id) {
      this.id = id;
    }

    @SuppressWarnings("KotlinInternal")
    @Override
    public T get() {
      switch (id) {
        case 0: // dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory 
        // Resolves the Context afresh through ApplicationContextModule on every get, without
        // storing it.
        return (T) ApplicationContextModule_ProvideContextFactory.provideContext(DaggerRenrovioApplication_HiltComponents_ApplicationC.this.applicationContextModule);

        default: throw new AssertionError(id);
      }
    }
  }
}
