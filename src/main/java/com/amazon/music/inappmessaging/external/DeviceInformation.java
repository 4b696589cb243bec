/*
 * Immutable holder of four device attributes that can report which of them are absent.
 * findMissingDeviceInfo answers with the public parameter-name constants for each blank field, so
 * callers learn which named parameters are missing.
 */
package com.amazon.music.inappmessaging.external;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class DeviceInformation {

    public static final String PARAMS_DEVICE_MODEL = "deviceModel";
    public static final String PARAMS_DEVICE_BRAND = "deviceBrand";
    public static final String PARAMS_TELECOM_CARRIER = "telecomCarrier";
    public static final String PARAMS_DEVICE_LOCALE = "deviceLocale";
    private final String deviceModel;
    private final String deviceBrand;
    private final String telecomCarrier;
    private final String deviceLocale;

    public DeviceInformation(String deviceModel, String deviceBrand, String telecomCarrier, String deviceLocale) {
        this.deviceModel = deviceModel;
        this.deviceBrand = deviceBrand;
        this.telecomCarrier = telecomCarrier;
        this.deviceLocale = deviceLocale;
    }

    /**
     * Checks fields in a fixed order (model, brand, carrier, locale) and builds a new list on each
     * call; an empty list means all four are present. StringUtils.isBlank treats null, empty and
     * whitespace-only strings alike. Example: brand " " and carrier null with the other two set
     * yields ["deviceBrand", "telecomCarrier"].
     */
    public List<String> findMissingDeviceInfo(){
        List<String> missing = new ArrayList<>();
        if (StringUtils.isBlank(getDeviceModel())) {
            missing.add(PARAMS_DEVICE_MODEL);
        }

        if (StringUtils.isBlank(getDeviceBrand())) {
            missing.add(PARAMS_DEVICE_BRAND);
        }

        if (StringUtils.isBlank(getTelecomCarrier())) {
            missing.add(PARAMS_TELECOM_CARRIER);
        }

        if (StringUtils.isBlank(getDeviceLocale())) {
            missing.add(PARAMS_DEVICE_LOCALE);
        }

        return missing;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceLocale() {
        return deviceLocale;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getTelecomCarrier() {
        return telecomCarrier;
    }

    @Override
    public String toString() {
        // Prints every field, with absent values shown as null.
        return "DeviceInformation{" +
                "deviceModel='" + deviceModel + '\'' +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", telecomCarrier='" + telecomCarrier + '\'' +
                ", deviceLocale='" + deviceLocale + '\'' +
                '}';
    }
}
