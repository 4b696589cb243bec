/*
 * Fills the carDetector field of a CarDetectionLaunchInitializationTask for Dagger. injectMembers
 * takes a value from the provider on each call and passes it to the static injectCarDetector,
 * which assigns the field directly.
 */
package com.amazon.mp3.init;

import com.amazon.mp3.auto.detection.CarDetector;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class CarDetectionLaunchInitializationTask_MembersInjector
    implements MembersInjector<CarDetectionLaunchInitializationTask> {
  private final Provider<CarDetector> carDetectorProvider;

  public CarDetectionLaunchInitializationTask_MembersInjector(Provider<CarDetector> carDetectorProvider) {
    this.carDetectorProvider = carDetectorProvider;
  }

  @Override
  public void injectMembers(CarDetectionLaunchInitializationTask instance) {
    injectCarDetector(instance, carDetectorProvider.get());
  }

  public static void injectCarDetector(CarDetectionLaunchInitializationTask instance,
      CarDetector carDetector) {
    // Assigns the field without going through any setter, so the field must be visible from this
    // package.
    instance.carDetector = carDetector;
  }
}
