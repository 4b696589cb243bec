/*
 * Builds a settings screen where the user picks when the car mode floating button appears,
 * choosing from the CarModeShowFABPreferences entries with the stored choice preselected. The
 * binding is created at construction and receives the inflated view in onCreateView. It is then
 * handed, together with a preference model and event callbacks, to CarModePreferencesViewModel.
 * The callbacks must exist before that view model is built, and event 1 from it finishes the host
 * activity.
 */
package com.amazon.mp3.auto.carmode.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.amazon.mp3.activity.CarModeFabPreferenceModel
import com.amazon.mp3.activity.TwoLinesListPreferenceModel
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.auto.carmode.CarModePreferencesBinding
import com.amazon.mp3.auto.carmode.CarModePreferencesViewModel
import com.amazon.mp3.auto.carmode.CarModeShowFABPreferences
import com.amazon.mp3.fragment.BaseFragment
import com.amazon.mp3.fragment.viewmodel.BaseViewModel
import com.amazon.mp3.fragment.viewmodel.ViewModelCallbacks
import com.amazon.mp4.R

/**
 * Settings fragment for the user to select when the car mode FAB is shown.
 */
class FragmentCarModeFabPreferences : BaseFragment() {
    private lateinit var mViewBinding: CarModePreferencesBinding
    private lateinit var mViewModelCallbacks: ViewModelCallbacks

    companion object {
        fun newInstance(): FragmentCarModeFabPreferences {
            return FragmentCarModeFabPreferences()
        }
    }

    init {
        // The binding is created in init so it exists before onCreateView calls setView on it.
        mViewBinding = CarModePreferencesBinding()
    }

    /**
     * Produces one row per enum value in declaration order and checks only the row whose
     * entryValue equals the stored preference. An entryResourceDescription of -1 gives a row with
     * no second line. With no context, the list is returned empty.
     */
    private fun createCarModeShowFABPreferencesList(): List<TwoLinesListPreferenceModel> {
        val preferences: MutableList<TwoLinesListPreferenceModel> = ArrayList()
        context?.let { context ->
            val selectedValue = SettingsUtil.getShowCarModeFABPreference(context)

            for (entry in CarModeShowFABPreferences.values()) {
                preferences.add(
                    TwoLinesListPreferenceModel(
                        context.getString(entry.entryResourceId),
                        entry.entryValue,
                        if (entry.entryResourceDescription == -1) null else context.getString(entry.entryResourceDescription),
                        entry.entryValue == selectedValue
                    )
                )
            }
        }
        return preferences
    }

    private fun initViewModelCallbacks() {
        mViewModelCallbacks = object : ViewModelCallbacks {
            override fun onEventOccurred(callerId: Int, eventId: Int, viewModel: BaseViewModel) {
                // Close the activity on event 1
                if (eventId == 1) {
                    activity?.finish()
                }
            }
        }
    }

    private fun setViewModel() {
        // The model carries the title, the option rows, null in its third slot, and the Save and
        // Cancel labels. Nothing is built when the fragment has no context.
        context?.let { context ->
            val preferenceModel = CarModeFabPreferenceModel(
                context.getString(
                    R.string.dmusic_settings_car_mode_ingress_fab_title
                ),
                createCarModeShowFABPreferencesList(),
                null,
                context.getString(R.string.dmusic_button_save),
                context.getString(R.string.dmusic_button_cancel)
            )
            CarModePreferencesViewModel(
                context,
                mViewBinding,
                preferenceModel,
                mViewModelCallbacks
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_car_mode_fab_settings_preferences, container, false)
        mViewBinding.setView(view)
        // Callbacks are set up before setViewModel because it reads the lateinit
        // mViewModelCallbacks. The reverse order would throw UninitializedPropertyAccessException.
        initViewModelCallbacks()
        setViewModel()
        return view
    }
}
