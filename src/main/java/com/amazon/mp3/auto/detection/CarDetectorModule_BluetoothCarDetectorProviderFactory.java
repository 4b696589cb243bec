/*
 * Supplies a BluetoothCarDetector to Dagger by calling the module's bluetoothCarDetectorProvider
 * method each time get() runs. The static helper gives the same result without a factory object.
 */
package com.amazon.mp3.auto.detection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CarDetectorModule_BluetoothCarDetectorProviderFactory implements Factory<BluetoothCarDetector> {
  private final CarDetectorModule module;

  public CarDetectorModule_BluetoothCarDetectorProviderFactory(CarDetectorModule module) {
    this.module = module;
  }

  @Override
  public BluetoothCarDetector get() {
    return bluetoothCarDetectorProvider(module);
  }

  public static CarDetectorModule_BluetoothCarDetectorProviderFactory create(
      CarDetectorModule module) {
    return new CarDetectorModule_BluetoothCarDetectorProviderFactory(module);
  }

  public static BluetoothCarDetector bluetoothCarDetectorProvider(CarDetectorModule instance) {
    // checkNotNullFromProvides throws if the module method returns null, so no caller ever
    // receives a null detector.
    return Preconditions.checkNotNullFromProvides(instance.bluetoothCarDetectorProvider());
  }
}
