/*
 * Binds to a remote navigation service, performs a token-based handshake, and passes incoming
 * navigation events on to an optional app listener and to weakly held UI widgets. The constructor
 * calls connect, which generates a fresh token and binds. onServiceConnected then runs
 * InitConnectionTask, whose result leads to onSdkConnected or to disconnect. While connected,
 * outgoing requests go through mSendToWazeMessenger, and each carries the token. The widget list
 * is static and shared by all instances, and a static weak reference to the newest instance lets
 * registerUiWidget reach it.
 */
package com.sollevel.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Manages the communication between an app and the Waze SDK service.
 * Creating an instance starts binding to the service; connection changes are
 * reported to the callback and to the registered UI widgets.
 */
class WazeSdk {

    private static final String TAG = "WazeSdk";

    /**
     * Each constructor overwrites this, and being weak it does not keep the instance alive, so
     * registerUiWidget may find null here.
     */
    static WeakReference<WazeSdk> sInstance;

    interface NavigationListener {
        void onNavigationStatusChanged(boolean onNavigation);
        void onInstructionUpdated(WazeSdkConstants.WazeInstructions instructions);
        void onInstructionDistanceUpdated(String distance, int unit);
        void onStreetNameChanged(String streetName);
        void onRoundaboutExitUpdated(int exit);
        void onTrafficSideUpdated(boolean rightHand);
    }

    /**
     * Optional app listener; when it is null, only widgets receive navigation events. Whether it
     * is set feeds isListeningNavigationData.
     */
    private NavigationListener mNavigationListener;

    /**
     * Holds widgets through weak references, so registering a widget never keeps it alive;
     * collected entries are pruned lazily during iteration.
     */
    private static class SdkUiWidgetList implements Iterable<SdkUiWidget> {

        /**
         * WeakReference uses identity equality, so adding the same widget twice stores two entries
         * and that widget then receives each event twice.
         */
        private final Set<WeakReference<SdkUiWidget>> mSdkUiWidgets = new HashSet<>();

        void add(SdkUiWidget widget) {
            mSdkUiWidgets.add(new WeakReference<SdkUiWidget>(widget));
        }

        @Override
        public Iterator<SdkUiWidget> iterator() {
            // The iterator looks one step ahead: hasNext resolves the next live referent into
            // mNextItem and holds it strongly until next hands it out.
            return new Iterator<SdkUiWidget>() {

                private SdkUiWidget mNextItem = null;
                private Iterator<WeakReference<SdkUiWidget>> mIterator;

                {
                    mIterator = mSdkUiWidgets.iterator();
                }

                @Override
                public boolean hasNext() {
                    // A referent already resolved by an earlier hasNext call is returned without
                    // advancing, so repeated hasNext calls don't skip widgets.
                    if (mNextItem != null) {
                        return true;
                    }
                    // Skips and drops widgets that have been garbage collected
                    while (mIterator.hasNext()) {
                        mNextItem = mIterator.next().get();
                        if (mNextItem != null) {
                            return true;
                        }
                        // Removing through the iterator is the only way to drop an entry from the
                        // HashSet mid-iteration without a ConcurrentModificationException.
                        mIterator.remove();
                    }
                    return false;
                }

                @Override
                public SdkUiWidget next() {
                    // When the list is exhausted this returns null instead of throwing
                    // NoSuchElementException; for-each loops never reach that case because they
                    // call hasNext first.
                    if (mNextItem == null && !hasNext()) {
                        return null;
                    }
                    SdkUiWidget item = mNextItem;
                    mNextItem = null;
                    return item;
                }
            };
        }
    }
    private static final SdkUiWidgetList sSdkUiWidgets = new SdkUiWidgetList();

    interface SdkUiWidget extends NavigationListener, WazeSdkCallback {
    }

    /**
     * Runs the blocking init binder call off the main thread; its result decides between
     * onSdkConnected and disconnect.
     */
    private static class InitConnectionTask extends AsyncTask<ISdkService, Void, Messenger> {

        private final WazeSdk mWazeSdk;
        private final String mToken;
        private final WazeSdkSettings mSettings;
        private final Messenger mReceiveFromWazeMessenger;

        InitConnectionTask(WazeSdk wazeSdk, String token, WazeSdkSettings settings, Messenger receiver) {
            mWazeSdk = wazeSdk;
            mToken = token;
            mSettings = settings;
            mReceiveFromWazeMessenger = receiver;
        }

        @Override
        protected Messenger doInBackground(ISdkService... iSdkServices) {
            try {
                // init receives the token, the settings as a Bundle and the messenger for incoming
                // messages, and returns the messenger used to send requests.
                return iSdkServices[0].init(mToken, mSettings.toBundle(), mReceiveFromWazeMessenger);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Messenger sdkServiceMessenger) {
            // Runs on the main thread. A null messenger, whether from a RemoteException or
            // returned by init, leads to disconnect with reason 2, which unbinds and reports the
            // failure.
            if (sdkServiceMessenger != null) {
                mWazeSdk.onSdkConnected(sdkServiceMessenger);
            } else {
                mWazeSdk.disconnect(2);
            }
        }

    }

    private final Context mContext;
    private final WazeSdkCallback mCallback;
    private String mSecretToken;
    private WazeSdkSettings mSdkSettings;
    private boolean mIsConnected;
    private boolean mIsConnecting;
    private boolean mServiceBound;
    private Messenger mSendToWazeMessenger;
    private Messenger mReceiveFromWazeMessenger;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The receiving messenger is created once and reused across reconnects, so the service
            // keeps talking to the same handler.
            if (mReceiveFromWazeMessenger == null) {
                mReceiveFromWazeMessenger = new Messenger(getWazeMessageHandler());
            }

            // The task captures mSecretToken as it is now, which is the token generated by the
            // connect call that started this binding.
            InitConnectionTask connectionTask =
                    new InitConnectionTask(WazeSdk.this, mSecretToken, mSdkSettings, mReceiveFromWazeMessenger);
            connectionTask.execute(ISdkService.Stub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mServiceBound is still true at this point, so disconnect(4) also unbinds before
            // reporting.
            disconnect(4);
        }
    };

    /**
     * Initializes the Waze SDK
     * @param context The context required for initialization
     * @param settings<WazeSdkSettings> The settings transferred to the SDK.
     * @param callback<WazeSdkCallback> The callback that listens to SDK events.
     */
    WazeSdk(Context context, WazeSdkSettings settings, WazeSdkCallback callback) {
        // Registering itself first lets registerUiWidget reach this instance even before the
        // connection completes.
        sInstance = new WeakReference<>(this);

        // Holding the application context keeps no reference to an Activity passed in, and
        // bindService and unbindService both use this same context.
        mContext = context.getApplicationContext();
        mSdkSettings = settings;
        mCallback = callback;
        connect();
    }

    /**
     * If the instance is already connected, the service is told the listening state again, since
     * registering may have just turned it from false to true.
     */
    static void registerUiWidget(SdkUiWidget widget) {
        sSdkUiWidgets.add(widget);

        WazeSdk sdk = (sInstance == null) ? null : sInstance.get();
        if (sdk != null && sdk.isConnected()) {
            sdk.updateRequestNavigationData();
        }
    }

    /**
     * Sends the token with whether a listener or any live widget exists. It does nothing before
     * the handshake completes, and send failures are ignored.
     */
    private void updateRequestNavigationData() {
        if (mSendToWazeMessenger != null) {
            try {
                mSendToWazeMessenger.send(WazeSdkMessage.requestNavigationData(mSecretToken,
                        isListeningNavigationData()));
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Asynchronously binds to the Waze SDK service with a new secret token.
     * Does nothing if already connected or connecting.
     */
    public final void connect() {
        // Guards against binding twice; both flags clear in onSdkDisconnected, and
        // mIsConnecting also clears in onSdkConnected.
        if (mIsConnected || mIsConnecting) {
            return;
        }

        // Set before binding, so a second connect call made before the handshake finishes is
        // ignored.
        mIsConnecting = true;

        // Each connection gets a fresh token; every outgoing message carries it, and
        // onSdkDisconnected clears it.
        mSecretToken = WazeSdkUtils.createAESKey();

        Intent wazeService = new Intent();
        wazeService.setComponent(new ComponentName("com.sollevel", "com.sollevel.sdk.SdkService"));
        mContext.bindService(wazeService, mServiceConnection, Context.BIND_AUTO_CREATE);
        mServiceBound = true;
    }

    /**
     * Closes the connection to the Waze SDK service, if bound, and reports the disconnection.
     */
    public final void disconnect() {
        disconnect(5);
    }

    /**
     * Shared by the public disconnect (reason 5), a failed handshake (2) and a lost service (4);
     * the reason reaches onDisconnected unchanged.
     */
    void disconnect(int reason) {
        if (mServiceBound) {
            // The disconnect message goes out before unbinding, while the messenger still exists.
            // The messenger is null if the handshake never finished.
            if (mSendToWazeMessenger != null) {
                try {
                    mSendToWazeMessenger.send(WazeSdkMessage.disconnect(mSecretToken));
                } catch (RemoteException e) {
                }
            }
            mContext.unbindService(mServiceConnection);
            mServiceBound = false;
        }
        // Callbacks fire only if a connection had completed or was in progress.
        onSdkDisconnected(reason);
    }

    WazeMessageHandler getWazeMessageHandler() {
        return new WazeMessageHandler(this);
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    /**
     * Calling hasNext also prunes collected widgets at the front of the set, and it is true only
     * if at least one live widget remains.
     */
    boolean isListeningNavigationData() {
        return mNavigationListener != null || sSdkUiWidgets.iterator().hasNext();
    }

    /**
     * Like the other navigation dispatch methods, this notifies every live widget first and then
     * the optional listener.
     */
    void onInstructionDistanceUpdated(String distanceValue, int distanceStringId) {
        for (SdkUiWidget widget : sSdkUiWidgets) {
            widget.onInstructionDistanceUpdated(distanceValue, distanceStringId);
        }
        if (mNavigationListener != null) {
            mNavigationListener.onInstructionDistanceUpdated(distanceValue, distanceStringId);
        }
    }

    void onInstructionUpdated(WazeSdkConstants.WazeInstructions instructions) {
        for (SdkUiWidget widget : sSdkUiWidgets) {
            widget.onInstructionUpdated(instructions);
        }
        if (mNavigationListener != null) {
            mNavigationListener.onInstructionUpdated(instructions);
        }
    }

    void onNavigationStatusChanged(boolean onNavigation) {
        for (SdkUiWidget widget : sSdkUiWidgets) {
            widget.onNavigationStatusChanged(onNavigation);
        }
        if (mNavigationListener != null) {
            mNavigationListener.onNavigationStatusChanged(onNavigation);
        }
    }

    void onRoundaboutExitUpdated(int exit) {
        for (SdkUiWidget widget : sSdkUiWidgets) {
            widget.onRoundaboutExitUpdated(exit);
        }
        if (mNavigationListener != null) {
            mNavigationListener.onRoundaboutExitUpdated(exit);
        }
    }

    /**
     * The messenger must be stored before updateRequestNavigationData, which sends nothing while
     * it is null.
     */
    void onSdkConnected(Messenger messenger) {
        Log.d(TAG, "SDK connected.");
        mSendToWazeMessenger = messenger;
        mIsConnected = true;
        mIsConnecting = false;

        updateRequestNavigationData();

        for (SdkUiWidget widget : sSdkUiWidgets) {
            widget.onConnected();
        }
        if (mCallback != null) {
            mCallback.onConnected();
        }
    }

    void onSdkDisconnected(int reason) {
        Log.d(TAG, "SDK disconnected, reason: " + reason);
        // The guard reports a disconnection at most once per connection. A later call, such as
        // onServiceDisconnected after an explicit disconnect, finds both flags false and only
        // logs.
        if (mIsConnected || mIsConnecting) {
            mIsConnected = false;
            mIsConnecting = false;
            // With the messenger cleared, openWaze, sendStats and updateRequestNavigationData send
            // nothing until the next handshake.
            mSendToWazeMessenger = null;
            mSecretToken = null;

            for (SdkUiWidget widget : sSdkUiWidgets) {
                widget.onDisconnected(reason);
            }
            if (mCallback != null) {
                mCallback.onDisconnected(reason);
            }
        }
    }

    void onStreetNameChanged(String streetName) {
        for (SdkUiWidget widget : sSdkUiWidgets) {
            widget.onStreetNameChanged(streetName);
        }
        if (mNavigationListener != null) {
            mNavigationListener.onStreetNameChanged(streetName);
        }
    }

    void onTrafficSideUpdated(boolean rightHand) {
        for (SdkUiWidget widget : sSdkUiWidgets) {
            widget.onTrafficSideUpdated(rightHand);
        }
        if (mNavigationListener != null) {
            mNavigationListener.onTrafficSideUpdated(rightHand);
        }
    }

    /**
     * Returns true only when the message went to the messenger without a RemoteException; returns
     * false when not connected or when sending fails.
     */
    public boolean openWaze() {
        if (mSendToWazeMessenger != null) {
            try {
                mSendToWazeMessenger.send(WazeSdkMessage.openWaze(mSecretToken));
                return true;
            } catch (RemoteException e) {
            }
        }

        return false;
    }

    /**
     * Sends a named event with its parameters; the event is dropped silently when not connected.
     */
    void sendStats(WazeSdkUtils.WazeStats stats) {
        if (mSendToWazeMessenger != null) {
            try {
                mSendToWazeMessenger.send(WazeSdkMessage.sendStats(
                        mSecretToken,
                        stats.mEventName,
                        stats.mParams));
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Passing null removes the listener. Either way, the service is told the new listening state
     * if a connection exists.
     */
    void setNavigationListenerInternal(NavigationListener navigationListener) {
        mNavigationListener = navigationListener;
        updateRequestNavigationData();
    }
}
