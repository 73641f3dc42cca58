package fr.renrovio.anjosventilation;

/**
 * Hilt_RenrovioApplication casts its component to this type to inject RenrovioApplication.
 */
public interface RenrovioApplication_GeneratedInjector {
  void injectRenrovioApplication(RenrovioApplication renrovioApplication);
}
