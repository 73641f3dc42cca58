/*
 * Fills RenrovioApplication.trees, the list of Timber trees, from a provider. injectMembers asks
 * the provider for a list on each call and passes it to injectTrees, which assigns the field
 * directly, so that field must stay non-private and visible to this package.
 */
package fr.renrovio.anjosventilation;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import timber.log.Timber;

public final class RenrovioApplication_MembersInjector implements MembersInjector<RenrovioApplication> {
  private final Provider<List<Timber.Tree>> treesProvider;

  public RenrovioApplication_MembersInjector(Provider<List<Timber.Tree>> treesProvider) {
    this.treesProvider = treesProvider;
  }

  public static MembersInjector<RenrovioApplication> create(Provider<List<Timber.Tree>> treesProvider) {
    return new RenrovioApplication_MembersInjector(treesProvider);
  }

  @Override
  public void injectMembers(RenrovioApplication instance) {
    injectTrees(instance, treesProvider.get());
  }

  public static void injectTrees(RenrovioApplication instance, List<Timber.Tree> trees) {
    instance.trees = trees;
  }
}
