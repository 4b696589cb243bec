/*
 * A RelativeLayout that inflates a player layout holding a spinner, a caption view, a SurfaceView
 * and a TextureView, and shows only one of the two video views at a time. Each constructor
 * inflates the layout and then selects the SurfaceView, so `view` is set before any other call.
 * attachTo and detachFrom mirror each other: the spinner is registered as a state listener, and
 * the caption view and the current video view are attached to or detached from the player.
 * onLayout keeps the caption view placed over the video view.
 */
package com.valvovik.sye.syeClient.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.RelativeLayout
import com.valvovik.sye.syeClient.ISyePlayer
import com.valvovik.sye.syeClient.R
import com.valvovik.sye.syeClient.playerListeners.IStateChangeListener

class BasicSyePlayerView : RelativeLayout, ISyePlayerView {
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_basic_sye_player, this)
        setSurfaceView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_basic_sye_player, this)
        setSurfaceView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, R.layout.view_basic_sye_player, this)
        setSurfaceView()
    }

    private val tag = "BasicSyePlayerView"
    /**
     * The active video view. setSurfaceView and setTextureView reassign it, and attach, detach and
     * layout read it.
     */
    lateinit var view: View

    override fun attachTo(player: ISyePlayer) {
        val view = findViewById<View>(R.id.spinner)
        // The spinner element must implement IStateChangeListener, or this cast throws
        // ClassCastException.
        player.addListener(view as IStateChangeListener)
        val ccView = findViewById<SyeClosedCaptionView>(R.id.ccView)
        player.attach(ccView)
        // setup the player based on the view we found
        if (this.view is TextureView) {
            player.attach(this.view as TextureView)
        } else if (this.view is SurfaceView) {
            player.attach(this.view as SurfaceView)
        }
    }

    override fun detachFrom(player: ISyePlayer) {
        val view = findViewById<View>(R.id.spinner)
        player.removeListener(view as IStateChangeListener)
        val ccView: View = findViewById(R.id.ccView)
        player.detach(ccView as SyeClosedCaptionView)
        if (this.view is TextureView) {
            player.detach(this.view as TextureView)
        } else if (this.view is SurfaceView) {
            player.detach(this.view as SurfaceView)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only when the size or position changes does a SurfaceView get fresh match-parent params
        // centred in the parent.
        if (changed) {
            if (view is SurfaceView) {
                val surfaceParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
                surfaceParams.addRule(CENTER_IN_PARENT)

                view.layoutParams = surfaceParams
            }
        }
        val ccView = findViewById<SyeClosedCaptionView>(R.id.ccView)
        // Keep the caption view aligned with the video view.
        ccView.x = view.x
        ccView.y = view.y
        // Writing the width and height fields directly does not request a new layout, so the
        // caption size takes effect on a later layout pass.
        ccView.layoutParams.width = view.width
        ccView.layoutParams.height = view.height
    }

    /**
     * Selecting a video view also tells the caption view which view to compare caption base sizes
     * against. The other view is set to GONE so it takes no layout space.
     */
    fun setSurfaceView() {
        view = findViewById(R.id.videoSurfaceView)
        view.visibility = VISIBLE
        val ccView = findViewById<View>(R.id.ccView) as SyeClosedCaptionView
        ccView.setVideoClientView(view)
        val surface = findViewById<View>(R.id.videoTextureView)
        surface.visibility = GONE
    }

    /**
     * Call this before attachTo, because attach and detach act on whichever view is current when
     * they run.
     */
    fun setTextureView() {
        view = findViewById(R.id.videoTextureView)
        view.visibility = VISIBLE
        val ccView = findViewById<SyeClosedCaptionView>(R.id.ccView)
        ccView.setVideoClientView(view)
        val texture = findViewById<View>(R.id.videoSurfaceView)
        texture.visibility = GONE
    }
}
