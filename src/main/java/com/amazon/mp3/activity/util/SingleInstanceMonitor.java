package com.amazon.mp3.activity.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;

import java.util.HashMap;

/**
 * There can be multiple instances of certain activity classes. We finish old
 * instances when a new one starts up.
 */
public class SingleInstanceMonitor {
    private static final String TAG = SingleInstanceMonitor.class.getSimpleName();

    private static final IntentFilter INTENT_FILTER =
            new IntentFilter("com.amazon.mp3.ACTION_NEW_INSTANCE_STARTED");

    /** record instance ID */
    private int mInstanceId = UniqueCodeUtil.nextUniqueCode();
    /**
     * Instances are mapped by class name of the monitored activity.
     */
    private String mInstanceType;
    private Activity mActivity;

    public SingleInstanceMonitor(Activity activity) {
        mInstanceType = activity.getClass().getName();
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        mActivity.registerReceiver(mInstanceStartedReceiver, INTENT_FILTER);
    }

    public void onDestroy() {
        mActivity.unregisterReceiver(mInstanceStartedReceiver);
    }

    /**
     * Receiver to finish instance if another instance was started
     */
    private BroadcastReceiver mInstanceStartedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts for the same activity class matter, so different monitored classes
            // never finish each other.
            if (mInstanceType.equals(intent.getStringExtra("com.amazon.mp3.activity.EXTRA_INSTANCE_TYPE"))) {
                int newInstanceId = intent.getIntExtra("com.amazon.mp3.activity.EXTRA_INSTANCE_ID", -1);
                // The sender gets its own broadcast too, so the ID check keeps the new instance
                // alive. An already finishing activity is left alone.
                if (newInstanceId != mInstanceId && !mActivity.isFinishing()) {
                    Log.info(TAG, "Finishing instance: %s (%d)",
                        mInstanceType, mInstanceId);
                    mActivity.finish();
                }
            }
        }
    };
    
    /**
     * Static and keyed by class name, so it lives across activity instances and records which
     * instance of each class started most recently. It is not synchronized and is expected to be
     * touched only on the main thread.
     */
    private static HashMap<String, Integer> sLastInstanceIdMap = new HashMap<String, Integer>();


    public void onStart() {
        // broadcast we started and to finish other instance
        Integer lastInstanceId = sLastInstanceIdMap.get(mInstanceType);
        // The first instance of a class only records itself. There is nothing to finish yet, so no
        // broadcast is sent.
        if (lastInstanceId == null) {
            // keep track of this instance so we dont finish ourselves
            sLastInstanceIdMap.put(mInstanceType, mInstanceId);
        }
        else if (mInstanceId != lastInstanceId) {

            sLastInstanceIdMap.put(mInstanceType, mInstanceId);

            Intent sendIntent = new Intent("com.amazon.mp3.ACTION_NEW_INSTANCE_STARTED");
            sendIntent.putExtra("com.amazon.mp3.activity.EXTRA_INSTANCE_TYPE", mInstanceType);
            sendIntent.putExtra("com.amazon.mp3.activity.EXTRA_INSTANCE_ID", mInstanceId);
            mActivity.sendBroadcast(sendIntent);
        }
    }
}
