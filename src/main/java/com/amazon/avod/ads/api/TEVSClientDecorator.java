package com.amazon.avod.ads.api;

/**
 * The user's parameters that decorate a live tracking-events (TEVS) request: the advertising id, the
 * user's ad-tracking opt-out setting and the playback's consumption id.
 */
public class TEVSClientDecorator {
    /**
     * All fields are final and set once in the constructor.
     */
    private final String mAdvertisingId;
    private final boolean mUserOptOutSetting;
    private final String mConsumptionId;

    /**
     * No argument is checked. A null advertisingId or consumptionId is stored and returned as
     * given.
     */
    public TEVSClientDecorator(final String advertisingId, final boolean userOptOutSetting, final String consumptionId) {
        mAdvertisingId = advertisingId;
        mUserOptOutSetting = userOptOutSetting;
        mConsumptionId = consumptionId;
    }

    public String getAdvertisingId() {
        return mAdvertisingId;
    }

    public boolean getUserOptOutSetting() {
        return mUserOptOutSetting;
    }

    public String getConsumptionId() {
        return mConsumptionId;
    }
}
