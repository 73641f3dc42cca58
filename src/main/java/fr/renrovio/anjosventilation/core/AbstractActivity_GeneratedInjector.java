package fr.renrovio.anjosventilation.core;

/**
 * Hilt_AbstractActivity casts its component to this type to inject AbstractActivity.
 */
public interface AbstractActivity_GeneratedInjector {
  void injectAbstractActivity(AbstractActivity abstractActivity);
}
