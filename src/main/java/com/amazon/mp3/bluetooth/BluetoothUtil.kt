/*
 * Runs the BLUETOOTH_CONNECT permission flow for entering car mode automatically. On API S and
 * later, when the permission is missing, callers launch BluetoothPermissionActivity with the
 * caller's result receiver. Otherwise the receiver is sent allGrantedResult with an empty bundle.
 * Two stores are involved: a private SharedPreferences file holds the first-request flag, and the
 * default preferences hold the car-mode auto-launch setting. The startup path clears that setting
 * before prompting.
 */
package com.amazon.mp3.bluetooth

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceManager
import android.preference.SwitchPreference
import com.amazon.mp3.activity.GrantPermissionActivity
import com.amazon.mp3.activity.GrantPermissionActivity.PermissionResultReceiver
import com.amazon.mp3.activity.settings.SettingsActivity
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.init.CarDetectionLaunchInitializationTask
import com.amazon.mp3.init.InitializationHandler
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.isPermissionGranted
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

object BluetoothUtil
{
    // The file name comes from the activity's simple class name, so renaming that class points
    // reads at a new file and resets the stored flag.
    private val SHARED_PREF_NAME = "com.amazon.mp3_" + BluetoothPermissionActivity::class.java.simpleName
    // Result code sent to the PermissionResultReceiver when no prompt is needed.
    val allGrantedResult = 1
    val notGrantedResult = 0

    private fun startBluetoothPermissionsActivity(context: Context, resultReceiver: PermissionResultReceiver)
    {
        val intent = Intent(context, BluetoothPermissionActivity::class.java)
        // The receiver travels as an intent extra under GrantPermissionActivity's key, so the
        // permission activity can report its outcome.
        intent.putExtra(GrantPermissionActivity.INTENT_EXTRA_RESULT_CALLBACK, resultReceiver)
        context.startActivity(intent)
    }

    // Unlike initCarDetection, this prompts whenever the permission is missing, whatever the
    // adapter state or the first-request flag.
    fun enableAutoCarModeWithBTPermission(activity: Activity, resultReceiver: PermissionResultReceiver, buildVersion: Int)
    {
        val context = activity as Context
        if(shouldCheckPermissions(context, buildVersion))
        {
            startBluetoothPermissionsActivity(context, resultReceiver)
        }
        else
        {
            val bundle = Bundle()
            resultReceiver.send(allGrantedResult, bundle)
        }
    }

    // The cast throws if the preference is not a SwitchPreference. The checked state, the toggle
    // widget layout and the stored value under key are all set to the new value before the ON or
    // OFF metric is sent. Saving uses apply, which writes asynchronously.
    fun handlePreferenceChange(preference: Preference, prefs: SharedPreferences, isEnableCarModeAutomatically: Boolean, key: String)
    {
        val switchPreference = preference as SwitchPreference
        switchPreference.isChecked = isEnableCarModeAutomatically
        switchPreference.setWidgetLayoutResource(if(isEnableCarModeAutomatically) R.layout.action_toggleon else R.layout.action_toggleoff)
        prefs.edit().putBoolean(key, isEnableCarModeAutomatically).apply()
        val callingActivityName = SettingsActivity::class.java.simpleName
        if(isEnableCarModeAutomatically)
        {
            Log.debug(callingActivityName, " Start Car Mode Automatically Turned ON")
            CarModeUtility.sendUiClickMetric(ActionType.SELECT_CAR_MODE_ENTER_AUTOMATICALLY_ON, PageType.SETTINGS)
        }
        else
        {
            Log.debug(callingActivityName, "Start Car Mode Automatically Turned OFF")
            CarModeUtility.sendUiClickMetric(ActionType.SELECT_CAR_MODE_ENTER_AUTOMATICALLY_OFF, PageType.SETTINGS)
        }
    }

    // At startup a missing permission leads to a prompt only when Bluetooth is on and the flag is
    // still true, with auto-launch set to false first. When no prompt is shown, the receiver is
    // not called.
    fun initCarDetection(activity: Activity, resultReceiver: PermissionResultReceiver, buildVersion: Int)
    {
        val context = activity as Context
        if(shouldCheckPermissions(context, buildVersion))
        {
            if (shouldShowBTDialogOnStartup(context))
            {
                syncBTPermissionPref(context, false)
                startBluetoothPermissionsActivity(context, resultReceiver)
            }
        }
        else
        {
            val bundle = Bundle()
            resultReceiver.send(allGrantedResult, bundle)
        }
    }

    fun isFirstTimeRequestingPermission(context: Context): Boolean
    {
        // Defaults to true when the flag was never written, so a fresh install counts as a first
        // request.
        return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
            .getBoolean("bt_permission_requested", true)
    }

    fun setBTPermissionFirstTimeRequested(context: Context, requested: Boolean)
    {
        val editor = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean("bt_permission_requested", requested)
        editor.apply()
    }

    fun shouldCheckPermissions(context: Context, buildVersion: Int): Boolean
    {
      // For any buildVersion below S (31) this is false, so no prompt is shown and callers report
      // allGrantedResult.
      return buildVersion >= Build.VERSION_CODES.S && !context.isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT)
    }

    fun shouldShowBTDialogOnStartup(context: Context): Boolean
    {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val isEnabled = bluetoothManager.adapter.isEnabled
        // Both conditions must hold: the adapter is enabled, and no earlier request has set the
        // flag to false.
        return isEnabled && isFirstTimeRequestingPermission(context)
    }

    fun startCarDetection()
    {
        // The detection task runs on a new thread only when the user has not exited car mode and
        // car mode was not already entered automatically.
        if(!CarModeUtility.isUserExitedCarMode() && !CarModeUtility.isAutoEnteredCarMode())
        {
                InitializationHandler(CarDetectionLaunchInitializationTask()).initializeOnNewThread()
        }
    }

    fun syncBTPermissionPref(context: Context, enabled: Boolean)
    {
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = settings.edit()
        // Uses the same string-resource key as the "launch car mode automatically" setting, so
        // this overwrites that user setting.
        editor.putBoolean(context.getString(R.string.setting_car_mode_launch_automatically), enabled)
        editor.apply()
    }
}
