/*
 * Backs the dialog where the user picks when the car-mode floating button is shown. It fills the
 * bound views from the dialog model and tracks the selected row through a callback from the nested
 * recycler view model. On save it writes that row's entry value to settings, sends metrics and
 * signals the outer callbacks. The binding's setView must already have run, because the init block
 * reads its views immediately.
 */
package com.amazon.mp3.auto.carmode

import android.content.Context
import android.view.View
import com.amazon.mp3.activity.CarModeFabPreferenceModel
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.fragment.viewmodel.BaseViewModel
import com.amazon.mp3.fragment.viewmodel.TwoLinesPreferenceRecyclerViewModel
import com.amazon.mp3.fragment.viewmodel.ViewModelCallbacks
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

class CarModePreferencesViewModel(
    private val context: Context,
    val mBinding: CarModePreferencesBinding,
    private val dialogModel: CarModeFabPreferenceModel,
    private val viewModelCallbacks: ViewModelCallbacks?
) : BaseViewModel(context, viewModelCallbacks) {
    private var twoLinesPreferenceRecyclerViewmodelForCarMode: TwoLinesPreferenceRecyclerViewModel? = null

    private var viewModelCallbacksForCarMode: ViewModelCallbacks? = null

    /**
     * This is an index into dialogModel.showCarModePreferenceList, and it stays 0 if no entry is
     * checked.
     */
    var currentCheckedPositionForShowCarMode = 0

    /**
     * The callbacks must exist before the recycler view model is built, because its constructor
     * receives viewModelCallbacksForCarMode as a value. Swapping the first two calls would pass
     * null, and selections would then never update the checked position.
     */
    init {
        initViewModelCallbacksForCarModeFAB()
        initRecyclerViewModelForShowCarModeFabPreferences()
        setupCurrentCheckedPosition()
        notifyPropertyChanged(mBinding.titleView.id)
        notifyPropertyChanged(mBinding.saveButton.id)
        notifyPropertyChanged(mBinding.cancelbutton.id)
        notifyPropertyChanged(mBinding.showCarModeFabRecyclerView.mRecyclerView.id)
        setupSaveButton()
        setupCancelButton()
    }

    private fun initRecyclerViewModelForShowCarModeFabPreferences() {
        twoLinesPreferenceRecyclerViewmodelForCarMode = TwoLinesPreferenceRecyclerViewModel(getContext(),
            mBinding.showCarModeFabRecyclerView, dialogModel.showCarModePreferenceList, viewModelCallbacksForCarMode)
    }

    private fun initViewModelCallbacksForCarModeFAB() {
        viewModelCallbacksForCarMode = object : ViewModelCallbacks {
            override fun onEventOccurred(callerId: Int, actionId: Int, viewModelInstance: BaseViewModel) {
                // Action id 1 from the recycler view model is treated as a selection change, and
                // any other id is ignored.
                if (actionId == 1) {
                    twoLinesPreferenceRecyclerViewmodelForCarMode?.let {
                        currentCheckedPositionForShowCarMode = it.currentCheckedPosition
                    }

                }
            }
        }
    }

    override fun getContext(): Context {
        return context
    }

    /**
     * Maps a view id to the update for that view. An id that matches none of the four views does
     * nothing.
     */
    private fun notifyPropertyChanged(id: Int) {
        when(id) {
            mBinding.titleView.id -> {
                mBinding.titleView.setText(dialogModel.title)
            }
            mBinding.showCarModeFabRecyclerView.mRecyclerView.id -> {
                mBinding.showCarModeFabRecyclerView.mRecyclerView.setVisibility(View.VISIBLE)
            }
            mBinding.saveButton.id -> {
                mBinding.saveButton.setText(dialogModel.saveButtonText)
                mBinding.saveButton.setVisibility(View.VISIBLE)
            }
            mBinding.cancelbutton.id -> {
                mBinding.cancelbutton.setText(dialogModel.cancelButtonText)
            }
        }
    }

    override fun getViewModelCallbacks(): ViewModelCallbacks? {
        return viewModelCallbacks
    }

    private fun setupCancelButton() {
        mBinding.cancelbutton.setOnClickListener {
            sendUiClickMetric("selectCancel")
            // Cancel and save both report (1, 1) to the outer callbacks, so the receiver cannot
            // tell them apart from these ids alone.
            viewModelCallbacks?.onEventOccurred(1, 1, this)
        }
    }

    private fun setupCurrentCheckedPosition() {
        // If several entries are checked, the last one wins because the loop keeps overwriting.
        // indexOf returns the first equal element, so entries that compare equal resolve to the
        // earlier index.
        for (model in dialogModel.showCarModePreferenceList) {
            if(model.isChecked) {
                currentCheckedPositionForShowCarMode = dialogModel.showCarModePreferenceList.indexOf(model)
            }
        }
    }

    private fun setupSaveButton() {
        val context = getContext()

        mBinding.saveButton.setOnClickListener {
            // Example: if row 1 holds the IN_CAR entry and is selected, its entry value is saved
            // and SELECT_CAR_MODE_SHOW_IN_CAR is logged.
            val value = dialogModel.showCarModePreferenceList[currentCheckedPositionForShowCarMode].entryValue
            SettingsUtil.setShowCarModeFABPreference(context, value)

            val actionType = when (value) {
                CarModeShowFABPreferences.ALWAYS.entryValue -> ActionType.SELECT_CAR_MODE_SHOW_ALWAYS
                CarModeShowFABPreferences.IN_CAR.entryValue -> ActionType.SELECT_CAR_MODE_SHOW_IN_CAR
                CarModeShowFABPreferences.NEVER.entryValue -> ActionType.SELECT_CAR_MODE_SHOW_NEVER
                else -> null
            }

            // An unrecognised value is still saved, but only the generic selectSave metric is sent
            // for it.
            actionType?.let {
                CarModeUtility.sendUiClickMetric(it, PageType.SETTINGS)
            }
            sendUiClickMetric("selectSave")
            viewModelCallbacks?.onEventOccurred(1, 1, this)
        }
    }
}
