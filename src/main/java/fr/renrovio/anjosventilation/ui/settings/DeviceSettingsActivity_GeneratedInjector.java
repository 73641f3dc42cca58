/*
 * Component method that supplies a DeviceSettingsActivity's injected dependencies.
 */
package fr.renrovio.anjosventilation.ui.settings;

public interface DeviceSettingsActivity_GeneratedInjector {
  void injectDeviceSettingsActivity(DeviceSettingsActivity deviceSettingsActivity);
}
