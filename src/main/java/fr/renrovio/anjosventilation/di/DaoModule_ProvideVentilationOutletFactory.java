/*
 * Puts the ventilation outlet DAO into the graph by passing a RenrovioDb to
 * DaoModule.provideVentilationOutlet and null-checking the result.
 * VentilationOutletRepository_Factory takes a provider of this same DAO type.
 */
package fr.renrovio.anjosventilation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.renrovio.anjosventilation.db.RenrovioDb;
import fr.renrovio.anjosventilation.db.VentilationOutletDao;

import javax.inject.Provider;

/**
 * Each get() resolves RenrovioDb through dbProvider before asking the module for the DAO. The
 * database binding's scope decides whether instances are shared.
 */
public final class DaoModule_ProvideVentilationOutletFactory implements Factory<VentilationOutletDao> {
  private final DaoModule module;

  private final Provider<RenrovioDb> dbProvider;

  public DaoModule_ProvideVentilationOutletFactory(DaoModule module, Provider<RenrovioDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public VentilationOutletDao get() {
    return provideVentilationOutlet(module, dbProvider.get());
  }

  public static DaoModule_ProvideVentilationOutletFactory create(DaoModule module,
      Provider<RenrovioDb> dbProvider) {
    return new DaoModule_ProvideVentilationOutletFactory(module, dbProvider);
  }

  /**
   * Can be called directly with an existing database; a null DAO from the module throws a
   * NullPointerException with the message below instead of being returned.
   */
  public static VentilationOutletDao provideVentilationOutlet(DaoModule instance, RenrovioDb db) {
    return Preconditions.checkNotNull(instance.provideVentilationOutlet(db),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
