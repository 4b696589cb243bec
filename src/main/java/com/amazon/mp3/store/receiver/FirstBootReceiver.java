package com.amazon.mp3.store.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.service.ComponentCheckService;

/**
 * This receiver forwards the action of the received broadcast to the
 * component check service.
 */
public class FirstBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent tgtIntent) {
        // Only the action string is forwarded; extras and data on the intent are not passed on.
        ComponentCheckService.start(context, tgtIntent.getAction());
    }
}
