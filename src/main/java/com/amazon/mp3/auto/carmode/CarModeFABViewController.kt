/*
 * Drives the home screen's car-mode floating button. It wires the button's click to a metric plus
 * navigation into car mode, and it toggles the container's visibility. Visibility comes from
 * shouldShowCarModeFAB, which is applied once at construction and again on each call to
 * setCarModeFabButtonVisibility.
 */
package com.amazon.mp3.auto.carmode

import android.content.Context
import android.view.View
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

class CarModeFABViewController(private var carModeFabButtonContainer: View?, private val context: Context?) {

    private val TAG = CarModeFABViewController::class.java.simpleName
    private val carModeFabButton: View?

    init {
        // The clickable button is looked up inside the container, but every visibility change
        // targets the container itself.
        carModeFabButton = carModeFabButtonContainer?.findViewById(R.id.home_ic_car_mode_fab)

        carModeFabButton?.let {
            it.setOnClickListener { view ->
                onCarModeFabClicked()
            }
        } ?: Log.debug(TAG, "CarModeFabButton is null")

        if (shouldShowCarModeFAB()) {
            carModeFabButtonContainer?.visibility = View.VISIBLE
        } else {
            carModeFabButtonContainer?.visibility = View.GONE
        }
    }

    private fun onCarModeFabClicked() {
        CarModeUtility.sendUiClickMetric(ActionType.SELECT_CAR_MODE_FAB_OPEN, PageType.BROWSE_HOME)
        // With a null context the click metric is still sent, but navigation is skipped.
        context?.let {
            CarModeUtility.navigateToBrushFragment(it, userEntered = true, isFromSplashScreen = false)
        }
    }

    private fun showCarModeFab() {
        carModeFabButtonContainer?.setVisibility(View.VISIBLE) ?: Log.debug(TAG, "CarModeFabButton is null")
    }

    fun hideCarModeFab() {
        carModeFabButtonContainer?.setVisibility(View.GONE) ?: Log.debug(TAG, "CarModeFabButton is null")
    }

    fun setCarModeFabButtonVisibility() {
        carModeFabButtonContainer?.let {
            if (shouldShowCarModeFAB()) {
                showCarModeFab()
                Log.debug(TAG, "Car Mode Floating action button shown")
            } else {
                hideCarModeFab()
                Log.debug(TAG, "Car Mode Floating action button hidden")
            }
        } ?: Log.debug(TAG, "CarModeFabButton is null")
    }

    fun shouldShowCarModeFAB(): Boolean {
        // The button shows only when car mode is enabled, the app is not already in car mode, and
        // the stored preference allows it. An unrecognised preference value hides it, and so does
        // IN_CAR when the device is not currently in a car.
        return CarModeUtility.isCarModeEnabled() && !CarModeUtility.isInCarMode() && when(SettingsUtil.getShowCarModeFABPreference(context)) {
            CarModeShowFABPreferences.ALWAYS.entryValue -> true
            CarModeShowFABPreferences.IN_CAR.entryValue -> CarModeUtility.isCurrentlyInCar()
            CarModeShowFABPreferences.NEVER.entryValue -> false
            else -> false
        }
    }
}
