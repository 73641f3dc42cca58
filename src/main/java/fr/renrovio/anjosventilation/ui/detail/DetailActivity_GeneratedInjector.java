/*
 * Declares the method through which Hilt_DetailActivity's component fills DetailActivity's
 * injected members.
 */
package fr.renrovio.anjosventilation.ui.detail;

public interface DetailActivity_GeneratedInjector {
  void injectDetailActivity(DetailActivity detailActivity);
}
