/*
 * Two-way car or not-car classification, each constant carrying the string reported in metrics.
 */
package com.amazon.music.metrics.mts.event.types;

public enum CarClassification {
    CAR("Car"),
    NOT_CAR("NotCar");

    private final String mMetricValue;

    CarClassification(String carClassification) {
        mMetricValue = carClassification;
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
