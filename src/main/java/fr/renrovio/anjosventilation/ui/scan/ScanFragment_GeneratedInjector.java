/*
 * Component method through which a ScanFragment instance receives its injected dependencies.
 */
package fr.renrovio.anjosventilation.ui.scan;

public interface ScanFragment_GeneratedInjector {
  void injectScanFragment(ScanFragment scanFragment);
}
