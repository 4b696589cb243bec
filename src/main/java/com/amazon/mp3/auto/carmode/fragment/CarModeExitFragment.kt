/*
 * Confirmation screen for leaving car mode, with cancel and accept buttons styled from the
 * observed style sheet. Cancel returns to the brush fragment and accept goes home, and each first
 * sends a click metric for the preset list page. A back press also goes home. An optional string
 * resource id in the arguments replaces the title text.
 */
package com.amazon.mp3.auto.carmode.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.ui.foundations.views.BaseButton

class CarModeExitFragment : Fragment() {
    private lateinit var root: View
    /**
     * These are nullable because they are only looked up once the style sheet emits, and
     * findViewById may find nothing.
     */
    private var carModeCancelButton: BaseButton? = null
    private var carModeAcceptButton: BaseButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.car_mode_exit_fragment, container, false)
        activity?.let { activity ->
            activity.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    context?.let {
                        CarModeUtility.navigateToHome(it, true)
                    }
                }
            })
        }

        // The argument is read as a string resource id. With no arguments the title is untouched,
        // and a value of -1 keeps the layout's default title.
        arguments
                ?.getInt(EXIT_STRING_ID_KEY)
                ?.let {
                    if (it != -1) {
                        root.findViewById<TextView>(R.id.preset_exit_title)?.setText(it)
                    }
                }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The buttons are looked up inside the observer, so they stay null until the sheet first
        // emits. Each emission restyles them and replaces their listeners.
        StyleSheetProvider.getStyleSheet().observe(this) { sheet ->
            carModeCancelButton = root.findViewById(R.id.presets_exit_cancel_button)
            carModeAcceptButton = root.findViewById(R.id.presets_exit_accept_button)
            val cancelButton = carModeCancelButton
            // Styling is skipped when the sheet or the button is null, but the listeners below
            // still attach to whichever buttons were found.
            if (sheet != null && cancelButton != null) {
                sheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.GLASS)?.withText(getString(R.string.dmusic_button_cancel))?.applyStyle(cancelButton)
            }
            val acceptButton = carModeAcceptButton
            if (sheet != null && acceptButton != null) {
                sheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.OUTLINE)?.withText(getString(R.string.dmusic_car_mode_first_time_exit))?.applyStyle(acceptButton)
            }

            carModeCancelButton?.setOnClickListener {
                CarModeUtility.sendUiClickMetric(ActionType.CAR_MODE_EXIT_CANCEL, PageType.CAR_MODE_PRESET_LIST)
                // Nothing happens if the fragment has been detached and has no context.
                context?.let { CarModeUtility.navigateToBrushFragment(it, false, true) }
            }
            carModeAcceptButton?.setOnClickListener {
                CarModeUtility.sendUiClickMetric(ActionType.CAR_MODE_EXIT_CONFIRM, PageType.CAR_MODE_PRESET_LIST)
                context?.let { CarModeUtility.navigateToHome(it, true) }
            }
        }
    }

    companion object {
        /**
         * This is the key under which callers put the title's string resource id in the arguments
         * bundle.
         */
        private const val EXIT_STRING_ID_KEY = "EXIT_STRING_ID_KEY"
    }
}
