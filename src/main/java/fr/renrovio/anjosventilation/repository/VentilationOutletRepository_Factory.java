/*
 * Creates VentilationOutletRepository instances from a VentilationOutletDao. get() resolves the
 * DAO through its provider and constructs a new repository on each call; whether the DAO is shared
 * depends on that provider.
 */
package fr.renrovio.anjosventilation.repository;

import dagger.internal.Factory;

import fr.renrovio.anjosventilation.db.VentilationOutletDao;

import javax.inject.Provider;

public final class VentilationOutletRepository_Factory implements Factory<VentilationOutletRepository> {
  private final Provider<VentilationOutletDao> ventilationOutletDaoProvider;

  public VentilationOutletRepository_Factory(
      Provider<VentilationOutletDao> ventilationOutletDaoProvider) {
    this.ventilationOutletDaoProvider = ventilationOutletDaoProvider;
  }

  @Override
  public VentilationOutletRepository get() {
    return newInstance(ventilationOutletDaoProvider.get());
  }

  public static VentilationOutletRepository_Factory create(
      Provider<VentilationOutletDao> ventilationOutletDaoProvider) {
    return new VentilationOutletRepository_Factory(ventilationOutletDaoProvider);
  }

  /**
   * Lets code that already holds a DAO build the repository without a provider; no null check is
   * applied.
   */
  public static VentilationOutletRepository newInstance(VentilationOutletDao ventilationOutletDao) {
    return new VentilationOutletRepository(ventilationOutletDao);
  }
}
