/*
 * Extends the Android MTS event data provider with music-specific fields: the territory of
 * residence, and the ID and stream medium of any connected sub-device. Each sub-device call checks
 * the current sources in the same order: casting, then Bluetooth, then the auto media browser. The
 * Bluetooth checks run only when the platform permission rules allow them; otherwise the inherited
 * NO_SUB_DEVICE or false is used.
 */
package com.amazon.mp3.service.metrics.mts;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.auto.detection.BluetoothCarDetector;
import com.amazon.mp3.bluetooth.BluetoothServiceListener;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.auto.AutoMusicMediaBrowserService;
import com.amazon.music.media.auto.provider.SubDeviceType;
import com.amazon.music.metrics.mts.android.AndroidMTSEventDataProvider;

import java.util.List;

public class MusicEventDataProvider extends AndroidMTSEventDataProvider {

    private static final String TAG = MusicEventDataProvider.class.getSimpleName();
    /**
     * The application context is kept for the permission checks, so the provider does not hold on
     * to a shorter-lived context.
     */
    private final Context mContext;

    public MusicEventDataProvider(final Context context, final String deviceIdentifier) {
        super(context, deviceIdentifier);
        mContext = context.getApplicationContext();
    }

    /**
     * Returns NO_SUB_DEVICE when there is no adapter, when the listener returns null (after
     * logging an error), or when the list is empty. Otherwise it returns the names as formatted by
     * BluetoothServiceListener.
     */
    private String getBluetoothDeviceName() {
        String btDeviceName = NO_SUB_DEVICE;
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            final List<BluetoothDevice> connectedDeviceList = BluetoothServiceListener.getConnectedDevices();
            if (connectedDeviceList == null) {
                Log.error(TAG,"ServiceListener returned null, error obtaining available " +
                        "set of bluetooth devices");
            } else if (connectedDeviceList.size() > 0) {
                btDeviceName = BluetoothServiceListener.getDeviceNameList(connectedDeviceList);
            }
        }
        return btDeviceName;
    }

    /**
     * On API levels below S the device names are always queried. On S and above they are queried
     * only when BLUETOOTH_CONNECT is granted. The two branches together leave NO_SUB_DEVICE only
     * for S and above without the permission.
     */
    @SuppressLint("MissingPermission")
    private String getBluetoothDeviceNameWithPermissions() {
        // If BLUETOOTH_CONNECT permission is not granted, return NO_SUB_DEVICE
        if (ActivityCompat.checkSelfPermission(mContext, permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return getBluetoothDeviceName();
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return getBluetoothDeviceName();
        }
        return NO_SUB_DEVICE;
    }

    @SuppressLint("MissingPermission")//Reason: Code uses runtime checks for @BLUETOOTH_CONNECT permission
    private boolean isBluetoothDeviceConnected() {
        final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // Requires an adapter that is present and enabled. Within that, a connected headset, A2DP,
        // GATT or SAP profile, or the car detector, is enough. Because of the parentheses, the car
        // detector alone does not count when the adapter is disabled.
        return btAdapter != null && btAdapter.isEnabled() && (btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                == BluetoothProfile.STATE_CONNECTED || btAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
                || btAdapter.getProfileConnectionState(BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED
                || btAdapter.getProfileConnectionState(BluetoothProfile.SAP) == BluetoothProfile.STATE_CONNECTED
                || BluetoothCarDetector.Companion.isCarBluetoothConnected());
    }

    /**
     * Uses the same API-level and permission gate as the device-name method, returning false where
     * that method returns NO_SUB_DEVICE.
     */
    @SuppressLint("MissingPermission")
    private boolean isBluetoothDeviceConnectedWithPermissions() {
        // If BLUETOOTH_CONNECT permission is not granted, return false
        if (ActivityCompat.checkSelfPermission(mContext, permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return isBluetoothDeviceConnected();
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return isBluetoothDeviceConnected();
        }
        return false;
    }

    /**
     * @return the country code for the territory user has selected
     */
    @Override
    public String getMusicTerritory() {
        return AccountDetailUtil.getMusicTerritoryOfResidence();
    }

    @Override
    public String getSubDeviceId() {
        // Casting takes priority over Bluetooth, which takes priority over Android Auto. For
        // example, casting while a headset is connected reports the casting device type ID.
        if(CastingUtil.isCasting()) { // wifi
            return CastingUtil.getCastingDeviceTypeId();
        } else if (isBluetoothDeviceConnectedWithPermissions()) { //Bluetooth
            return getBluetoothDeviceNameWithPermissions();
        } else if(AutoMusicMediaBrowserService.Companion.getMetadataLoaded()){ //USB
            return SubDeviceType.ANDROID_AUTO.name();
        } else {
           return NO_SUB_DEVICE;
        }
    }

    @Override
    public String getSubDeviceStreamMedium() {
        // Uses the same order of checks as getSubDeviceId. Each method checks state again on its
        // own, so the two answers can differ if connections change between the calls.
        if (CastingUtil.isCasting()) { // wifi
            return "WIFI";
        } else if (isBluetoothDeviceConnectedWithPermissions()) { //Bluetooth
            return "BLUETOOTH";
        } else if (AutoMusicMediaBrowserService.Companion.getMetadataLoaded()) { //USB
            return "USB";
        } else {
            return NO_SUB_DEVICE;
        }
    }
}
