/*
 * Adapts AppModule's database method to the Factory interface: get() pulls a Context from
 * contextProvider and passes it to provideDatabase, which calls the module and turns a null result
 * into a NullPointerException with the message below.
 */
package fr.renrovio.anjosventilation.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.renrovio.anjosventilation.db.RenrovioDb;

import javax.inject.Provider;

/**
 * Supplies RenrovioDb. Nothing is cached here, so each get() calls the module again.
 */
public final class AppModule_ProvideDatabaseFactory implements Factory<RenrovioDb> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideDatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RenrovioDb get() {
    return provideDatabase(module, contextProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseFactory(module, contextProvider);
  }

  /**
   * Static entry point for callers that already hold a module and a Context; the null check makes
   * a null database fail here rather than later in a consumer.
   */
  public static RenrovioDb provideDatabase(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDatabase(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
