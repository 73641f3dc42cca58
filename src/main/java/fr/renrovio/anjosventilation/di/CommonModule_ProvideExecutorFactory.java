/*
 * Returns the Executor from the static CommonModule.provideExecutor(); no module instance or
 * inputs are needed, so create() hands back one shared factory every time.
 */
package fr.renrovio.anjosventilation.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class CommonModule_ProvideExecutorFactory implements Factory<Executor> {
  @Override
  public Executor get() {
    return provideExecutor();
  }

  public static CommonModule_ProvideExecutorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Executor provideExecutor() {
    return Preconditions.checkNotNull(CommonModule.provideExecutor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class delays building the single factory until create() is first called, and JVM
   * class initialization builds it once.
   */
  private static final class InstanceHolder {
    private static final CommonModule_ProvideExecutorFactory INSTANCE = new CommonModule_ProvideExecutorFactory();
  }
}
