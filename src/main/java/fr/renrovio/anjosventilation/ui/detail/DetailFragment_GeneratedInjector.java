/*
 * Declares the method a component implements to fill DetailFragment's injected members.
 */
package fr.renrovio.anjosventilation.ui.detail;

public interface DetailFragment_GeneratedInjector {
  void injectDetailFragment(DetailFragment detailFragment);
}
