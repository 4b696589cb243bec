/*
 * Tracks which Bluetooth A2DP and headset devices are connected, and reports connect and
 * disconnect transitions. init requests profile proxies, and their onServiceConnected seeds the
 * device map with devices that are already connecting or connected. startListening then registers
 * a receiver, and its broadcasts flow through onBroadcastReceived to the connection and play-state
 * handlers. Connection changes update the map, notify the callback and emit a FlexEvent metric.
 * The map is static, so all instances and getConnectedDevices share one set of devices. init must
 * run before startListening, and stopListening only undoes the receiver registration.
 */
package com.amazon.mp3.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.amazon.mp3.util.Log;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothServiceListener {
    private static final String TAG = BluetoothServiceListener.class.getSimpleName();

    // Map containing all the connected Bluetooth devices.
    // Map<Address(String), Device(BluetoothDevice)>
    private static Map<String, BluetoothDevice> sConnectedBluetoothDevices =
            new HashMap<>();

    /**
     * Passed to getDevicesMatchingConnectionStates so that devices still connecting are counted
     * along with connected ones.
     */
    private static final int[] sConnectionStates = {
            BluetoothProfile.STATE_CONNECTING,
            BluetoothProfile.STATE_CONNECTED
    };

    /**
     * onBroadcastReceived needs a case for each action added here; any action without one only
     * logs a warning.
     */
    private static final IntentFilter sReceiverFilter;
    static {
        sReceiverFilter = new IntentFilter();
        sReceiverFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        sReceiverFilter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        sReceiverFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        sReceiverFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
    }

    private Context mContext;

    /**
     * Guards registerReceiver and unregisterReceiver, so repeated start or stop calls neither
     * register twice nor unregister a receiver that is not registered.
     */
    private boolean mListening;

    private final BluetoothConnectionCallback mBluetoothConnectionCallback;

    private final BroadcastReceiver mBluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            onBroadcastReceived(intent);
        }
    };

    private final BluetoothProfile.ServiceListener mBluetoothServiceListener
            = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.info(TAG, "Connected Bluetooth profile: " + profile
                    + " ThreadId: " + getCurrentThreadId());
            // On Android S and later, devices are read only when BLUETOOTH_CONNECT is granted;
            // below S no check is needed and devices are always read. For example, API 30 fails
            // the first condition and adds devices in the else branch, while API 31 without the
            // grant adds nothing.
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                addDevices(proxy.getDevicesMatchingConnectionStates(sConnectionStates));
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    addDevices(proxy.getDevicesMatchingConnectionStates(sConnectionStates));
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            Log.info(TAG, "Disconnected Bluetooth profile: " + profile
                    + " ThreadId: " + getCurrentThreadId());
            // Clears the whole map, including devices from the other profile, whenever any one
            // profile's service disconnects.
            resetDevices();
        }
    };

    public BluetoothServiceListener(BluetoothConnectionCallback callback) {
        mBluetoothConnectionCallback = callback;
    }

    /**
     * Null lists are ignored. An address already present is left as it is, so a duplicate does not
     * replace the stored device.
     */
    private void addDevices(List<BluetoothDevice> devices) {
        if (devices == null) {
            return;
        }

        for (BluetoothDevice device : devices) {
            if (!sConnectedBluetoothDevices.containsKey(device.getAddress())) {
                sConnectedBluetoothDevices.put(device.getAddress(), device);
            }
        }
    }

    private void emitBluetoothMetrics(String profile, String connectionString, String deviceList) {
        FlexEvent flexEvent = FlexEvent.builder(profile)
                .withFlexStr1(connectionString)
                .withFlexStr2(deviceList).build();
        MetricsHolder.getManager().handleEvent(flexEvent);
    }

    public static List<BluetoothDevice> getConnectedDevices() {
        // Returns a copy, so callers can iterate over it or change it without touching the shared
        // map.
        return new ArrayList<>(sConnectedBluetoothDevices.values());
    }

    private long getCurrentThreadId() {
        if (Thread.currentThread() == null) {
            return 0;
        }

        return Thread.currentThread().getId();
    }

    private String getDeviceName(BluetoothDevice device) {
        // A null device from the intent extra is logged as UnknownDevice instead of causing a
        // throw.
        return device != null ? device.getName() : "UnknownDevice";
    }

    /**
     * Joins names with a trailing separator: devices named A and B give "A - B - ", and an empty
     * list gives an empty string.
     */
    public static String getDeviceNameList(List<BluetoothDevice> devices) {
        String returnString = "";
        for (BluetoothDevice device : devices) {
            returnString += device.getName() + " - ";
        }
        return returnString;
    }

    /**
     * Picks the FlexEvent name: A2DP and HEADSET each get their own name, and any other profile
     * gets bluetoothUnknown.
     */
    private String getProfileEventName(int profile) {
        String event;
        if (profile == BluetoothProfile.A2DP) {
            event = "bluetoothA2dp";
        } else if (profile == BluetoothProfile.HEADSET) {
            event = "bluetoothHeadset";
        } else {
            event = "bluetoothUnknown";
        }
        return event;
    }

    private void handleConnect(int profile, List<BluetoothDevice> connectedDevices) {
        addDevices(connectedDevices);
        emitBluetoothMetrics(getProfileEventName(profile), "connected",
                getDeviceNameList(connectedDevices));
    }

    private void handleConnectionStateChanged(int profile, Intent intent) {
        BluetoothDevice currentDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String deviceName = getDeviceName(currentDevice);
        // A missing extra defaults to 0, which is STATE_DISCONNECTED, so an absent previous state
        // counts as coming from disconnected. The EXTRA_ keys on BluetoothHeadset are inherited
        // from BluetoothProfile, so they also read A2DP intents.
        int previousState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, 0);
        int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
        // Only a CONNECTED or DISCONNECTING to DISCONNECTED change counts. A drop while
        // CONNECTING is ignored.
        if (state == BluetoothProfile.STATE_DISCONNECTED &&
                (previousState == BluetoothProfile.STATE_CONNECTED
                        || previousState == BluetoothProfile.STATE_DISCONNECTING)) {
            Log.info(TAG, "Bluetooth device has disconnected: %s - %d", deviceName, profile);

            // Only A2DP disconnects notify the callback; headset disconnects still update the map
            // and emit a metric.
            if (profile == BluetoothProfile.A2DP) {
                if (mBluetoothConnectionCallback != null) {
                    mBluetoothConnectionCallback.onDisconnect();
                }
            }
            handleDisconnect(profile, Collections.singletonList(currentDevice));
        } else if (state == BluetoothHeadset.STATE_CONNECTED &&
                (previousState == BluetoothHeadset.STATE_DISCONNECTED
                        || previousState == BluetoothHeadset.STATE_CONNECTING)) {
            Log.info(TAG, "Bluetooth device has connected: %s - %d", deviceName, profile);

            // A connect from either profile notifies the callback, for example A2DP going
            // DISCONNECTED to CONNECTED or a headset going CONNECTING to CONNECTED. Other
            // transitions, such as CONNECTING to DISCONNECTED, take neither branch.
            if (mBluetoothConnectionCallback != null) {
                mBluetoothConnectionCallback.onConnect();
            }
            handleConnect(profile, Collections.singletonList(currentDevice));
        }
    }

    private void handleDisconnect(int profile, List<BluetoothDevice> disconnectedDevices) {
        removeDevices(disconnectedDevices);
        // Disconnect metrics carry an empty device list, while connect metrics carry the device
        // names.
        emitBluetoothMetrics(getProfileEventName(profile), "disconnected",
                "");
    }

    /**
     * Only writes log lines; it changes no device state and calls no callback. A missing extra
     * reads as not playing or as audio disconnected, because of the defaults chosen.
     */
    private void handlePlayStateChanged(Intent intent) {
        BluetoothDevice currentDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String deviceName = getDeviceName(currentDevice);
        int statePrev = intent.getIntExtra(BluetoothA2dp.EXTRA_PREVIOUS_STATE,
                BluetoothA2dp.STATE_NOT_PLAYING);
        int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE,
                BluetoothA2dp.STATE_NOT_PLAYING);
        int statePrevHeadset = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE,
                BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
        int stateHeadset = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,
                BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
        if (state == BluetoothA2dp.STATE_NOT_PLAYING &&
                statePrev == BluetoothA2dp.STATE_PLAYING )  {
            Log.info(TAG, "Bluetooth A2DP device has stopped playing: " + deviceName);
        }
        if (state == BluetoothA2dp.STATE_PLAYING &&
                statePrev == BluetoothA2dp.STATE_NOT_PLAYING ) {
            Log.info(TAG, "Bluetooth A2DP device has started playing: " + deviceName);
        }
        if (stateHeadset == BluetoothHeadset.STATE_AUDIO_DISCONNECTED &&
                statePrevHeadset == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
            Log.info(TAG, "Bluetooth Headset device audio disconnected: " + deviceName);
        }
        if (stateHeadset == BluetoothHeadset.STATE_AUDIO_CONNECTED &&
                statePrevHeadset == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
            Log.info(TAG, "Bluetooth Headset device has audio connected: " + deviceName);
        }
    }

    private void onBroadcastReceived(Intent intent) {
        String action = intent.getAction();
        // Both connection actions share one handler and are told apart only by the profile
        // constant passed in; both audio actions go to the play-state handler.
        switch (action) {
            case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                handleConnectionStateChanged(BluetoothProfile.A2DP, intent);
                break;
            case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED:
                handlePlayStateChanged(intent);
                break;
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                handleConnectionStateChanged(BluetoothProfile.HEADSET, intent);
                break;
            case BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED:
                handlePlayStateChanged(intent);
                break;
            default:
                Log.warning(TAG, "Unknown action type received: " + action);
                break;
        }
    }

    private void removeDevices(List<BluetoothDevice> devices) {
        if (devices == null) {
            return;
        }

        for (BluetoothDevice device : devices) {
            // Removal is by address, so a different BluetoothDevice object with the same address
            // still removes the entry.
            if (sConnectedBluetoothDevices.containsKey(device.getAddress())) {
                sConnectedBluetoothDevices.remove(device.getAddress());
            }
        }
    }

    private void resetDevices() {
        sConnectedBluetoothDevices.clear();
    }

    /**
     * mContext is stored before the adapter check, so startListening still works on devices
     * without Bluetooth. Proxies arrive later through mBluetoothServiceListener; a false return
     * from getProfileProxy is only logged.
     */
    public void init(Context context) {
        mContext = context;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Log.error(TAG, "BluetoothAdapter is null. This device likely does not support " +
                    "bluetooth.");
            return;
        }
        if (!adapter.getProfileProxy(mContext, mBluetoothServiceListener, BluetoothProfile.A2DP)) {
            Log.error(TAG, "Unable to getProfileProxy for A2DP Profile");
        }
        if (!adapter.getProfileProxy(mContext, mBluetoothServiceListener,
                BluetoothProfile.HEADSET)) {
            Log.error(TAG, "Unable to getProfileProxy for Headset Profile");
        }
    }

    public void startListening() {
        if (!mListening) {
            // Without init there is no context to register with. The call logs and returns with
            // mListening still false, so a later call can try again.
            if (mContext == null) {
                Log.error(TAG, "startListening called before init!");
                return;
            }
            mListening = true;
            mContext.registerReceiver(mBluetoothBroadcastReceiver, sReceiverFilter);
        }
    }

    public void stopListening() {
        // Calling this before startListening has no effect.
        if (mListening) {
            mListening = false;
            mContext.unregisterReceiver(mBluetoothBroadcastReceiver);
        }
    }
}
