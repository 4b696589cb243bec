/*
 * Detects when a car connects or disconnects over Bluetooth and reports each device as car or
 * non-car. registerListeners first asks for a profile proxy on the HEADSET and A2DP profiles to
 * scan devices that are already connected. It then registers a broadcast receiver for adapter
 * state changes and for ACL connect and disconnect events. Each device passes through
 * checkConnectionStatus, which checks the Bluetooth device class first and, when additional
 * detection is enabled, matches the name against CarBluetoothComparator's name list and regexes. A
 * car result updates a shared cache of connected devices, calls updateCarStatus, sends a metrics
 * event and broadcasts a connect or disconnect intent, while a non-car result only sends metrics.
 */
package com.amazon.mp3.auto.detection

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat

import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.util.Log
import com.amazon.music.metrics.MetricsManager
import com.amazon.music.metrics.mts.event.definition.automotive.CarDetectionBluetoothEvent
import com.amazon.music.metrics.mts.event.types.CarClassification
import com.amazon.music.metrics.mts.event.types.CarSubDeviceAction

/**
 * bluetoothAdapter may be null; then registerListeners and deregisterListeners log and return, so
 * no proxy, comparator or receiver is ever created.
 */
class BluetoothCarDetector(
    private val bluetoothAdapter: BluetoothAdapter?,
    private val metricsManager: MetricsManager
) : SpecializedCarDetector() {

    /**
     * Set in registerListeners; while it is null, any named device that fails the class check gets
     * ADDITIONAL_DETECTION_ERROR when additional detection is enabled.
     */
    private var carBluetoothComparator: CarBluetoothComparator? = null
    /**
     * Non-null exactly while the receiver is registered; startBluetoothReceivers and
     * stopBluetoothReceivers use it as their guard against registering twice or unregistering an
     * absent receiver.
     */
    private var bluetoothBroadcastReceiver: BluetoothBroadcastReceiver? = null

    /**
     * Checks devices that are already connected on the given profile
     */
    private fun checkAlreadyConnectedDevices(
        bluetoothAdapter: BluetoothAdapter,
        profileType: Int
    ) {
        // A proxy is requested only when some device is connected on this profile, and its result
        // arrives later in CarBluetoothServiceListener.onServiceConnected.
        if (bluetoothAdapter.getProfileConnectionState(profileType) ==
            BluetoothProfile.STATE_CONNECTED
        ) {
            bluetoothAdapter.getProfileProxy(
                context,
                CarBluetoothServiceListener(context), profileType
            )
        }
    }

    /**
     * The class check wins: a car-audio or hands-free class returns CAR without looking at the
     * name. Otherwise the result is NON_CAR with additional detection off. With it on, a null name
     * gives DEVICE_NAME_ERROR and a name-list or regex hit gives ADDITIONAL_DETECTION_CAR. A miss
     * gives ADDITIONAL_DETECTION_NON_CAR only if both data lists are loaded, and
     * ADDITIONAL_DETECTION_ERROR otherwise.
     */
    private fun checkConnectionStatus(
        device: BluetoothDevice
    ): ConnectionStatus {
        // Check device class
        if (CarBluetoothComparator.compareCarDetectionBluetoothClass(device)) {
            return ConnectionStatus.CAR
        }
        if (!CarModeUtility.isAdditionalCarBluetoothDetectionEnabled()) {
            return ConnectionStatus.NON_CAR
        }
        Log.info(TAG, "Car Bluetooth device: %s", device.name)

        // Check device name
        val deviceName = device.name
            ?: return ConnectionStatus.DEVICE_NAME_ERROR

        // Check car bluetooth comparator
        carBluetoothComparator?.let { comparator ->
            // List detection
            if (comparator.compareCarDetectionCarName(deviceName) ||
                // Regex detection
                comparator.compareCarDetectionRegex(deviceName)
            ) {
                return ConnectionStatus.ADDITIONAL_DETECTION_CAR
            }
            // The comparator calls above load their lists lazily, so a list that is still null
            // here means loading produced nothing, and the miss cannot count as a definite
            // non-car.
            return if (CarBluetoothComparator.isCarDetectionDataReady()) {
                ConnectionStatus.ADDITIONAL_DETECTION_NON_CAR
            } else {
                ConnectionStatus.ADDITIONAL_DETECTION_ERROR
            }
        } ?: return ConnectionStatus.ADDITIONAL_DETECTION_ERROR
    }

    /**
     * Adds the detection type to bluetooth id when additional car detection is enabled
     */
    private fun constructBluetoothId(deviceAddress: String, connectionStatus: ConnectionStatus): String {
        // Example: with additional detection on, address AA:BB and status ADDITIONAL_DETECTION_CAR
        // give "AA:BB;$;V2_Logic" (the backslash only escapes the dollar sign). NON_CAR falls to
        // the else branch and returns the bare address. With detection off, every status returns
        // the bare address.
        if (!CarModeUtility.isAdditionalCarBluetoothDetectionEnabled()) {
            return deviceAddress
        }
        return when (connectionStatus) {
            ConnectionStatus.CAR -> "$deviceAddress;\$;V1_Logic"
            ConnectionStatus.ADDITIONAL_DETECTION_CAR -> "$deviceAddress;\$;V2_Logic"
            ConnectionStatus.ADDITIONAL_DETECTION_NON_CAR -> "$deviceAddress;\$;V1&V2_Logic"
            ConnectionStatus.ADDITIONAL_DETECTION_ERROR,
            ConnectionStatus.DEVICE_NAME_ERROR -> "$deviceAddress;\$;V2_Logic_Error"
            else -> deviceAddress
        }
    }

    /**
     * Bluetooth service listener for getting already connected devices
     */
    inner class CarBluetoothServiceListener(private val context: Context) : BluetoothProfile.ServiceListener {
        /**
         * The scan runs on Android 12 and later only when BLUETOOTH_CONNECT is granted, and always
         * on older releases; on 12 and later without the permission it does nothing.
         */
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
            if (ActivityCompat.checkSelfPermission(
                    this@BluetoothCarDetector.context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ) {
                checkConnectedBluetoothDevices(profile, proxy)
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // No runtime permission is needed below Android 12
                checkConnectedBluetoothDevices(profile, proxy)
            }
        }

        private fun checkConnectedBluetoothDevices(profile: Int, proxy: BluetoothProfile?) {
            if (proxy == null) {
                return
            }
            // Send a connect flag if any devices already connected
            for (device in proxy.connectedDevices) {
                // Stops at the first device classified as a car; non-car devices checked before it
                // have already sent NOT_CAR metrics.
                if (onBluetoothDeviceConnected(context, device)) {
                    break
                }
            }
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // Releases the proxy obtained through checkAlreadyConnectedDevices once its connected
            // list has been read.
            bluetoothAdapter.closeProfileProxy(profile, proxy)
        }

        override fun onServiceDisconnected(profile: Int) {
            // Required override
        }
    }

    /**
     * Only CAR and ADDITIONAL_DETECTION_CAR count as cars in isCarDevice; the other values are
     * treated alike as non-car and differ only in the id suffix from constructBluetoothId.
     */
    enum class ConnectionStatus {
        CAR,
        ADDITIONAL_DETECTION_CAR,
        NON_CAR,
        ADDITIONAL_DETECTION_NON_CAR,
        DEVICE_NAME_ERROR,
        ADDITIONAL_DETECTION_ERROR
    }

    /**
     * Receiver that handles bluetooth events (adapter state, connect, disconnect)
     */
    inner class BluetoothBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == null) {
                return
            }
            val action = intent.action
            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            // Adapter state changes end with the return below and never reach the ACL dispatch.
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // Turning Bluetooth off is treated as a car disconnection
                if (intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    ) == BluetoothAdapter.STATE_OFF
                ) {
                    Log.info(
                        TAG,
                        "Bluetooth adapter has turned off. Cannot detect cars via bluetooth."
                    )
                    // If there is a device, call onBluetoothDeviceDisconnected
                    device?.let {
                        onBluetoothDeviceDisconnected(context, device)
                    } ?: run {
                        // Otherwise send a disconnect flag
                        sendMetrics(CarClassification.CAR, CarSubDeviceAction.DISCONNECTED, "UNKNOWN_BLUETOOTH_DEVICE_ADDRESS", "UNKNOWN_BLUETOOTH_DEVICE_NAME")
                        // No device is available to classify here, so updateCarStatus is told the
                        // car is gone whether or not a car was connected.
                        updateCarStatus.call(false, CarDetectionSource.BLUETOOTH)
                        if (context != null) {
                            sendDisconnectEvent(context)
                        }
                    }
                }
                if (intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    ) == BluetoothAdapter.STATE_ON
                ) {
                    Log.info(
                        TAG,
                        "Bluetooth adapter has turned on. We can now detect cars via bluetooth."
                    )
                }
                return
            }

            Log.debug(TAG, "Handling action %s for device %s", action, device?.name)
            when (action) {
                // The Boolean result is ignored here; it only matters to the proxy scan loop.
                BluetoothDevice.ACTION_ACL_CONNECTED -> onBluetoothDeviceConnected(context, device)
                BluetoothDevice.ACTION_ACL_DISCONNECTED,
                BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED -> onBluetoothDeviceDisconnected(
                    context,
                    device
                )
                else -> Log.warning(TAG, "Unexpected action: %s", action)
            }
        }
    }

    /**
     * Returns true only when a car was detected, so the caller can stop scanning. Only a device
     * detected as a car is cached as connected.
     */
    private fun onBluetoothDeviceConnected(context: Context?, device: BluetoothDevice?): Boolean {
        // A null device does nothing and returns false.
        device?.let {
            // A device missing a name or address is never classified, so it is reported as NOT_CAR
            // with placeholder values even if its class would mark it as a car.
            if (device.name != null && device.address != null) {
                val connectionStatus = checkConnectionStatus(it)
                if (isCarDevice(connectionStatus)) {
                    // The set holds one entry per equal device, so a repeated connect adds no
                    // duplicate, though metrics, updateCarStatus and the broadcast are sent again.
                    connectedDevices.add(it)
                    Log.info(TAG, "Car Bluetooth device connected: %s", it.name)
                    sendMetrics(CarClassification.CAR, CarSubDeviceAction.CONNECTED, constructBluetoothId(it.address, connectionStatus), it.name)
                    updateCarStatus.call(true, CarDetectionSource.BLUETOOTH)
                    context?.let { con ->
                        sendConnectEvent(con)
                    }
                    return true
                } else {
                    Log.info(TAG, "Non-car Bluetooth device connected: %s", it.name)
                    sendMetrics(CarClassification.NOT_CAR, CarSubDeviceAction.CONNECTED, constructBluetoothId(it.address, connectionStatus), it.name)
                }
            } else {
                Log.error(TAG, "Unable to send bluetooth metrics due to null device address or name")
                sendMetrics(CarClassification.NOT_CAR, CarSubDeviceAction.CONNECTED, "UNKNOWN_BLUETOOTH_DEVICE_ADDRESS", "UNKNOWN_BLUETOOTH_DEVICE_NAME")
            }
        }
        return false
    }

    private fun onBluetoothDeviceDisconnected(context: Context?, device: BluetoothDevice?) {
        device?.let {
            // Removal comes before classification, so any device that disconnects leaves the
            // cache, even one whose name is now null.
            connectedDevices.remove(it)
            if (device.name != null && device.address != null) {
                val connectionStatus = checkConnectionStatus(it)
                if (isCarDevice(connectionStatus)) {
                    Log.info(TAG, "Car Bluetooth device disconnected: %s", it.name)
                    sendMetrics(CarClassification.CAR, CarSubDeviceAction.DISCONNECTED, constructBluetoothId(it.address, connectionStatus), it.name)
                    // Called on each car disconnect even while other cached car devices remain;
                    // isCarBluetoothConnected still reflects those remaining devices.
                    updateCarStatus.call(false, CarDetectionSource.BLUETOOTH)
                    context?.let { con ->
                        sendDisconnectEvent(con)
                    }
                } else {
                    Log.info(TAG, "Non-car Bluetooth device disconnected: %s", it.name)
                    sendMetrics(CarClassification.NOT_CAR, CarSubDeviceAction.DISCONNECTED, constructBluetoothId(it.address, connectionStatus), it.name)
                }
            } else {
                Log.error(TAG, "Unable to send bluetooth metrics due to null device address or name")
                sendMetrics(CarClassification.NOT_CAR, CarSubDeviceAction.DISCONNECTED, "UNKNOWN_BLUETOOTH_DEVICE_ADDRESS", "UNKNOWN_BLUETOOTH_DEVICE_NAME")
            }
        }
    }

    private fun sendConnectEvent(context: Context) {
        // Only the action is set on this intent, so receivers find it by this action string.
        context.sendBroadcast(
            Intent().apply {
                action = "com.amazon.mp3.auto.detection.Car_Bluetooth_Connect"
            }
        )
    }

    private fun sendDisconnectEvent(context: Context) {
        context.sendBroadcast(
            Intent().apply {
                action = "com.amazon.mp3.auto.detection.Car_Bluetooth_Disconnect"
            }
        )
    }

    private fun startBluetoothReceivers() {
        // Prevents a second registration that a single stop would not undo.
        if (bluetoothBroadcastReceiver != null) {
            Log.warning(TAG, "Car Bluetooth broadcast receivers already started.")
            return
        }
        Log.info(TAG, "Starting car bluetooth detection broadcast receivers.")
        val intentFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
        }
        bluetoothBroadcastReceiver = BluetoothBroadcastReceiver().also {
            // Registered on the detector's context, the same context that stopBluetoothReceivers
            // unregisters from.
            context.registerReceiver(it, intentFilter)
        }
    }

    private fun stopBluetoothReceivers() {
        if (bluetoothBroadcastReceiver == null) {
            Log.warning(TAG, "Car Bluetooth broadcast receivers already stopped")
            return
        }
        context.unregisterReceiver(bluetoothBroadcastReceiver)
        // Cleared after unregistering so that a later startBluetoothReceivers can register a fresh
        // receiver.
        bluetoothBroadcastReceiver = null
    }

    /**
     * Sends bluetooth connection/disconnection events to metrics
     */
    private fun sendMetrics(carClassification: CarClassification, carSubDeviceAction: CarSubDeviceAction, bluetoothDeviceAddress: String, bluetoothDeviceName: String?) {
        // A null name becomes a placeholder so every event carries a name.
        val event = if (bluetoothDeviceName == null) {
            CarDetectionBluetoothEvent(
                carClassification,
                carSubDeviceAction,
                bluetoothDeviceAddress,
                "UNKNOWN_BLUETOOTH_DEVICE_NAME"
            )
        } else {
            CarDetectionBluetoothEvent(
                carClassification,
                carSubDeviceAction,
                bluetoothDeviceAddress,
                bluetoothDeviceName
            )
        }
        metricsManager.handleEvent(event)
    }

    override fun registerListeners() {
        if (bluetoothAdapter == null) {
            Log.error(TAG, "Device does not have a Bluetooth adapter. Stopping BT detection.")
            return
        }
        // Cleared before the proxy scan so the cache holds only devices found from this
        // registration on.
        connectedDevices.clear()
        checkAlreadyConnectedDevices(
            bluetoothAdapter,
            BluetoothProfile.HEADSET
        ) // The HEADSET profile covers HFP and HSP calls
        checkAlreadyConnectedDevices(
            bluetoothAdapter,
            BluetoothProfile.A2DP
        ) // The A2DP profile refers to audio streaming devices
        // Created after the proxy requests. A proxy callback that classifies a device before this
        // line runs sees a null comparator and gets ADDITIONAL_DETECTION_ERROR when additional
        // detection is enabled.
        carBluetoothComparator = CarBluetoothComparator(context)
        startBluetoothReceivers()
    }

    override fun deregisterListeners() {
        if (bluetoothAdapter == null) {
            Log.error(TAG, "Device does not have a Bluetooth adapter")
            return
        }
        stopBluetoothReceivers()
        // Clears the shared cache, so isCarBluetoothConnected returns false after deregistration.
        connectedDevices.clear()
    }

    fun isCarDevice(connectionStatus: ConnectionStatus): Boolean {
        // Public so callers can apply the same rule as the connect and disconnect handlers to a
        // status value.
        return connectionStatus == ConnectionStatus.CAR || connectionStatus == ConnectionStatus.ADDITIONAL_DETECTION_CAR
    }

    /**
     * connectedDevices lives in the companion, so all instances share one cache, and
     * isCarBluetoothConnected can read it without a detector. Only devices classified as cars are
     * added to it.
     */
    companion object {
        private val TAG = BluetoothCarDetector::class.java.simpleName

        // Cache of connected bluetooth devices
        private val connectedDevices: MutableSet<BluetoothDevice> = LinkedHashSet()

        /**
         * Returns true when any bluetooth device is cached as connected
         */
        fun isCarBluetoothConnected() = connectedDevices.isNotEmpty()
    }
}
