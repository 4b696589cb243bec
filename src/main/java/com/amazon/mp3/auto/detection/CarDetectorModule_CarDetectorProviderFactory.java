/*
 * Supplies a CarDetector to Dagger by asking the injected provider for a BluetoothCarDetector and
 * passing it to the module's carDetectorProvider method. The Bluetooth dependency is requested on
 * every get() call, and a null result from the module method is rejected.
 */
package com.amazon.mp3.auto.detection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CarDetectorModule_CarDetectorProviderFactory implements Factory<CarDetector> {
  private final CarDetectorModule module;

  private final Provider<BluetoothCarDetector> bluetoothCarDetectorProvider;

  public CarDetectorModule_CarDetectorProviderFactory(CarDetectorModule module,
      Provider<BluetoothCarDetector> bluetoothCarDetectorProvider) {
    this.module = module;
    this.bluetoothCarDetectorProvider = bluetoothCarDetectorProvider;
  }

  @Override
  public CarDetector get() {
    // The provider is consulted inside get() rather than in the constructor, so the Bluetooth
    // detector is only resolved when a CarDetector is actually requested.
    return carDetectorProvider(module, bluetoothCarDetectorProvider.get());
  }

  public static CarDetectorModule_CarDetectorProviderFactory create(CarDetectorModule module,
      Provider<BluetoothCarDetector> bluetoothCarDetectorProvider) {
    return new CarDetectorModule_CarDetectorProviderFactory(module, bluetoothCarDetectorProvider);
  }

  public static CarDetector carDetectorProvider(CarDetectorModule instance,
      BluetoothCarDetector bluetoothCarDetector) {
    return Preconditions.checkNotNullFromProvides(instance.carDetectorProvider(bluetoothCarDetector));
  }
}
