package com.amazon.mp3.view.stage.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.removeFromParent
import com.amazon.mp4.R

/**
 * Wraps a view into a fragment so that it can be contained in the partial expansion panel
 */
class OverlayFragment : Fragment() {

    private lateinit var overlayPosition: OverlayPosition
    private var overlayView: View? = null

    /**
     * Must be called before onCreateView. Only the layout is shown if no view was given.
     */
    fun initWith(view: View, overlayPosition: OverlayPosition) {
        overlayView = view
        this.overlayPosition = overlayPosition
    }

    companion object {
        private val TAG: String = OverlayFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        Log.debug(TAG, "onCreateView")
        val providedView = inflater.inflate(R.layout.stage_overlay_layout, container, false)

        // With no view the inflated layout is returned without size changes or constraints.
        overlayView ?: return providedView

        // The wrapper takes the overlay view's size, or match-parent for any dimension it lacks.
        providedView.layoutParams = ConstraintLayout.LayoutParams(
            overlayView?.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
            overlayView?.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT,
        )

        val constraintLayout = providedView.findViewById<ConstraintLayout>(R.id.OverlayRoot)
        // A view can have only one parent, so it is detached from any previous parent before it is
        // added here. It is added before the constraint set is applied, as a set constrains only the
        // children present, and it needs an id for the set.
        overlayView?.removeFromParent()
        if (overlayView!!.id == View.NO_ID) overlayView!!.id = View.generateViewId()
        constraintLayout?.addView(overlayView)
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)

        // Top pins the view's top to the root with a spacer_96 margin, or zero with no context.
        // Custom applies its own set when it has one; any other position leaves the constraints
        // unchanged.
        if (overlayPosition is OverlayPosition.Top) {
            constraintSet.connect(
                overlayView!!.id,
                ConstraintSet.TOP,
                constraintLayout.id,
                ConstraintSet.TOP,
                context?.resources?.getDimensionPixelSize(R.dimen.spacer_96) ?: 0,
            )
            constraintSet.applyTo(constraintLayout)
        } else {
            (overlayPosition as? OverlayPosition.Custom)?.constraintSet?.applyTo(constraintLayout)
        }

        return providedView
    }
}
