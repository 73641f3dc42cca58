/*
 * Component method that supplies a DeviceSettingsFragment's injected dependencies.
 */
package fr.renrovio.anjosventilation.ui.settings;

public interface DeviceSettingsFragment_GeneratedInjector {
  void injectDeviceSettingsFragment(DeviceSettingsFragment deviceSettingsFragment);
}
