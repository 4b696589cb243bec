/*
 * Listens for the AudioManager HDMI audio plug broadcast and sends each plug change, with the
 * current time, to the PlaybackEventReporter set through register in ReportingBroadcastReceiver.
 */
package com.amazon.avod.qos.internal;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.qos.reporter.PlaybackEventReporter;
import com.amazon.avod.util.DLog;

import javax.annotation.Nonnull;

public class HdmiReceiver extends ReportingBroadcastReceiver<PlaybackEventReporter> {

    public HdmiReceiver(@Nonnull final Context context) {
        super(context, AudioManager.ACTION_HDMI_AUDIO_PLUG);
    }

    @Override
    public void onReceive(final Intent intent) {
        int state = intent.getIntExtra("state", 0);
        if (mReporter != null) {
            // Only a state extra of exactly 1 counts as connected; a missing extra defaults to 0,
            // so it is reported as disconnected.
            mReporter.onHdmiStatusChange(state == 1, TimeSpan.now());
        } else {
            DLog.warnf("Reporter is null, not sending HDMI event.");
        }
    }
}
