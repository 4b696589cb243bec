/*
 * Supplies a BatteryInfo on demand by passing the stored Android Context to
 * BatteryInfo.getBatteryInfo on every get call.
 */
package com.amazon.avod.playback.capability;

import android.content.Context;

import com.amazon.avod.battery.BatteryInfo;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Provider;

public class BatteryInfoProvider implements Provider<BatteryInfo> {
    private final Context mContext;
    
    public BatteryInfoProvider(@Nonnull final Context context) {
        // A null context fails here with a NullPointerException, not later inside get.
        mContext = Preconditions.checkNotNull(context);
    }
    
    @Override
    public BatteryInfo get() {
        return BatteryInfo.getBatteryInfo(mContext);
    }
}
