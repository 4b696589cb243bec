/*
 * Chooses which of three modes the Bluetooth permission screen should show and publishes that
 * choice as LiveData. checkPermissionState tests the conditions in a fixed order: if the
 * permission is granted the result is Finish, then first-time or rationale leads to the system
 * dialog, and anything else falls back to settings.
 */
package com.amazon.mp3.bluetooth

import android.Manifest
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.amazon.mp3.util.extensions.isPermissionGranted

class BluetoothPermissionViewModel : ViewModel() {
    private val TAG = BluetoothPermissionActivity::class.java.simpleName
    /**
     * Only the activity's call to checkPermissionState writes this; observers see it through the
     * read-only action.
     */
    private val _action = MutableLiveData<BluetoothAction>()

    fun checkPermissionState(activity: BluetoothPermissionActivity) {
        when {
            activity.isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT) -> {
                // Permission is granted, finish activity
                _action.value = BluetoothAction.Finish
            }

            // The rationale check is false both when the permission was never asked for and when
            // it was denied permanently. The first-time check catches the never-asked case, so a
            // permanent denial ends up in ShowSettings.
            BluetoothUtil.isFirstTimeRequestingPermission(activity) ||
                    (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )) -> {
                // First time requesting permission or rationale should be shown
                _action.value = BluetoothAction.ShowSystemDialog
            }

            else -> {
                // Fallback: settings intent
                _action.value = BluetoothAction.ShowSettings
            }
        }
    }

    val action: LiveData<BluetoothAction> = _action

    /**
     * The subclasses are sealed objects, so the activity's when over them needs no else branch.
     */
    sealed class BluetoothAction {
        object ShowSystemDialog : BluetoothAction() // System permission dialog
        object ShowSettings : BluetoothAction() // Settings intent
        object Finish : BluetoothAction()       // Finish the activity
    }
}
