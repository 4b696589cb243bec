/*
 * Records a carDetectionBluetooth event, version 1, built during construction from a car
 * classification, a sub-device action, the Bluetooth id and the sub-device name.
 */
package com.amazon.music.metrics.mts.event.definition.automotive;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.CarClassification;
import com.amazon.music.metrics.mts.event.types.CarSubDeviceAction;

/**
 * Metrics event to capture the type of car based on the bluetooth id making the connection.
 */
public class CarDetectionBluetoothEvent extends MTSEvent {

    public CarDetectionBluetoothEvent(final CarClassification carClassification,
                               final CarSubDeviceAction carSubDeviceAction,
                               final String bluetoothId,
                               final String subDeviceName) {
        super("carDetectionBluetooth", 1);

        // Both type arguments are read through getMetricValue, so a null for either throws
        // NullPointerException.
        addAttribute("carClassification", carClassification.getMetricValue());
        addAttribute("carSubDeviceAction", carSubDeviceAction.getMetricValue());
        addAttribute("bluetoothId", bluetoothId);
        addAttribute("subDeviceName", subDeviceName);
    }
}
