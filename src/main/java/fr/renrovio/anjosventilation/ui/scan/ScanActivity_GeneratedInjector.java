/*
 * Component method through which Hilt_ScanActivity.inject supplies a ScanActivity's dependencies.
 */
package fr.renrovio.anjosventilation.ui.scan;

public interface ScanActivity_GeneratedInjector {
  void injectScanActivity(ScanActivity scanActivity);
}
