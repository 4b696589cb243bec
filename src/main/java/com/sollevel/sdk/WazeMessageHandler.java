package com.sollevel.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Receives the messages the Waze SDK service sends back and hands them to the WazeSdk that owns
 * the connection. The "what" codes and bundle keys are those the service sends; the outgoing
 * ones are in WazeSdkMessage.
 */
class WazeMessageHandler extends Handler {
    static final int MSG_NAVIGATION_STATUS = 201;
    static final int MSG_INSTRUCTION = 202;
    static final int MSG_INSTRUCTION_DISTANCE = 203;
    static final int MSG_STREET_NAME = 204;
    static final int MSG_ROUNDABOUT_EXIT = 205;
    static final int MSG_TRAFFIC_SIDE = 206;
    static final int MSG_DISCONNECT = 207;

    /** Weak so a pending message does not keep a discarded SDK alive. */
    private final WeakReference<WazeSdk> mSdk;

    WazeMessageHandler(WazeSdk sdk) {
        // On the main looper, every callback below runs on the UI thread whatever thread the
        // service replies on.
        super(Looper.getMainLooper());
        mSdk = new WeakReference<>(sdk);
    }

    @Override
    public void handleMessage(Message msg) {
        WazeSdk sdk = mSdk.get();
        // The SDK has already been collected, so the message is dropped.
        if (sdk == null) {
            return;
        }
        // getData never returns null; missing keys make the getters below return false, 0 or null.
        Bundle data = msg.getData();
        switch (msg.what) {
            case MSG_NAVIGATION_STATUS:
                sdk.onNavigationStatusChanged(data.getBoolean("onNavigation"));
                break;
            case MSG_INSTRUCTION:
                // A missing key reads as 0, which is NONE, and unknown ordinals also fall back to
                // NONE.
                sdk.onInstructionUpdated(WazeSdkConstants.WazeInstructions.fromOrdinal(data.getInt("instruction", 0)));
                break;
            case MSG_INSTRUCTION_DISTANCE:
                sdk.onInstructionDistanceUpdated(data.getString("distance"), data.getInt("unit"));
                break;
            case MSG_STREET_NAME:
                sdk.onStreetNameChanged(data.getString("streetName"));
                break;
            case MSG_ROUNDABOUT_EXIT:
                sdk.onRoundaboutExitUpdated(data.getInt("exit"));
                break;
            case MSG_TRAFFIC_SIDE:
                sdk.onTrafficSideUpdated(data.getBoolean("rightHand"));
                break;
            case MSG_DISCONNECT:
                // Waze ended the connection on its side: reported like a service that went away.
                sdk.disconnect(4);
                break;
            default:
                // The base Handler does nothing, so unknown codes are ignored.
                super.handleMessage(msg);
        }
    }
}
