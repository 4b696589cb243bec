/*
 * Fills a RecyclerView with two-line preference rows and keeps exactly one row marked as checked.
 * Construction first finds the initially checked index, then builds the click listener, and then
 * builds the adapter that needs that listener. A click on a row's info icon shows a popup with
 * that row's description. Any other click moves the check and tells the host through the
 * callbacks.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.activity.TwoLinesListPreferenceModel
import com.amazon.mp3.fragment.view.KatanaRecyclerviewBinding
import com.amazon.mp3.fragment.view.recyclerview.adapter.TwoLinesListPreferenceAdapter
import com.amazon.mp3.fragment.view.recyclerview.listener.RecyclerViewItemClickListener
import com.amazon.mp3.view.AnchoredPopupWindowBuilder
import com.amazon.mp4.R

/**
 * ViewModel that binds a list of two-line preferences to a recycler view.
 */
class TwoLinesPreferenceRecyclerViewModel(
    private val context: Context,
    private val mBinding: KatanaRecyclerviewBinding,
    val twoListPrefModels: List<TwoLinesListPreferenceModel>,
    private val viewModelCallbacks: ViewModelCallbacks?
) : BaseViewModel(context, viewModelCallbacks) {

    companion object {}

    /**
     * Both lateinit fields are assigned during init. Reading either before its setup has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mRecyclerViewItemClickListener: RecyclerViewItemClickListener
    lateinit var mTwoLinesListPreferenceAdapter: TwoLinesListPreferenceAdapter
    /**
     * Index of the checked row in twoListPrefModels. It stays 0 if no model is checked.
     */
    var currentCheckedPosition: Int = 0

    init {
        setupCurrentState()
        // The listener must exist before setupRecyclerView, because the adapter constructor
        // receives it.
        setupRecyclerViewItemListener()
        setupRecyclerView()
    }

    private fun setupCurrentState() {
        // If several models are checked, the last one wins. For example, flags [false, true, true]
        // give position 2.
        for (twoListPrefModel: TwoLinesListPreferenceModel in twoListPrefModels) {
            if (twoListPrefModel.isChecked) {
                currentCheckedPosition = twoListPrefModels.indexOf(twoListPrefModel)
            }
        }
    }

    private fun setupRecyclerView() {
        mTwoLinesListPreferenceAdapter = TwoLinesListPreferenceAdapter(context,
            mRecyclerViewItemClickListener)
        mTwoLinesListPreferenceAdapter.setItems(twoListPrefModels)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        mBinding.mRecyclerView.layoutManager = layoutManager
        mBinding.mRecyclerView.setNestedScrollingEnabled(true)
        mBinding.mRecyclerView.adapter = mTwoLinesListPreferenceAdapter
    }

    private fun setupRecyclerViewItemListener() {
        mRecyclerViewItemClickListener = object : RecyclerViewItemClickListener {
            override fun onClick(view: View, position: Int) {
                val viewId = view.id
                // Info-icon clicks return early, so they never change the selection.
                if (viewId == R.id.info_icon) {
                    val description: String? = twoListPrefModels[position].description
                    // A null or empty description shows no popup.
                    if (!description.isNullOrEmpty()) {
                        val popup = AnchoredPopupWindowBuilder.with(context)
                            .setAnchorView(view)
                            .setContentView(R.layout.popup_info)
                            .setMessage(description)
                            .setGravity(Gravity.TOP)
                            .setMargin(context.resources.getDimensionPixelSize(R.dimen.spacing_4dp))
                            .build()
                        popup.show()

                    }
                    return
                }
                // Clicking the row that is already checked does nothing and sends no event. For
                // example, with row 0 checked, clicking row 3 unchecks model 0, checks model 3,
                // rebinds only rows 0 and 3, and sets the position to 3.
                if (position != currentCheckedPosition) {
                    twoListPrefModels[currentCheckedPosition].isChecked = false
                    twoListPrefModels[position].isChecked = true
                    mTwoLinesListPreferenceAdapter.notifyItemChanged(currentCheckedPosition)
                    mTwoLinesListPreferenceAdapter.notifyItemChanged(position)
                    currentCheckedPosition = position
                    // Caller and action are both fixed at 1, so the host must read the new choice
                    // from currentCheckedPosition or the models.
                    viewModelCallbacks?.onEventOccurred(
                        1,
                        1,
                        this@TwoLinesPreferenceRecyclerViewModel
                    )
                }
            }
        }
    }
}
