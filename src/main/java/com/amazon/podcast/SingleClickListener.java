/*
 * Drops clicks arriving within threshold milliseconds of the last accepted one and passes the rest
 * to onSingleClick; the default window is 1500.
 */
package com.amazon.podcast;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    private static final int DELAY_TIME_MS = 1500;
    private long lastTimeClicked = 0;
    protected int threshold;

    public SingleClickListener() {
        this(DELAY_TIME_MS);
    }

    public SingleClickListener(int delayTime) {
        this.threshold = delayTime;
    }

    @Override
    public void onClick(View view) {
        // Dropped clicks leave lastTimeClicked alone: after a click accepted at 10000, clicks at
        // 11000 and 11400 are dropped and 11600 passes.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < threshold) {
            return;
        }

        lastTimeClicked = SystemClock.elapsedRealtime();
        onSingleClick(view);
    }

    public abstract void onSingleClick(View view);
}
