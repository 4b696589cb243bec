/*
 * Shows a live stream player template in a full-screen activity: a web view loads the template's
 * video-and-chat URL, the toolbar shows its title, and each call-to-action widget becomes a view
 * in a linear layout. Templates arrive through bindTemplate or createAndBindTemplate, and both
 * funnel into bind. Initial methods are started from onResume behind an explicit content filter
 * check rather than by the base class. A DisplayGenericErrorMethod swaps the content for an error
 * view until the next successful bind.
 */
package com.amazon.music.explore.activity

import CoreInterface.v1_0.Method

import Touch.LiveStreamPlayerTemplateInterface.v1_0.DisplayGenericErrorMethod
import Touch.LiveStreamPlayerTemplateInterface.v1_0.LiveStreamPlayerTemplate
import Touch.WidgetsInterface.v1_0.CallToActionElement

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import com.amazon.music.explore.providers.ExplicitFilterProvider
import com.amazon.music.explore.views.amp.AmpPlaybackWebView
import com.amazon.music.explore.widgets.views.CallToActionView
import com.amazon.music.resources.R

class AmpPlaybackActivity : BaseExploreActivity<LiveStreamPlayerTemplate>() {

    /**
     * Nullable so onDestroy can release it; every use goes through a safe call, so calls after
     * destroy do nothing.
     */
    private var webView: AmpPlaybackWebView? = null
    /**
     * The lateinit views are assigned in onCreate, so touching them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var widgetsLinearLayout: LinearLayout
    lateinit var toolbar: Toolbar
    lateinit var errorView: View

    /**
     * A null template is ignored and leaves the current views and error state unchanged.
     */
    private fun bind(template: LiveStreamPlayerTemplate?) {
        template ?: return

        webView?.bindWithUrl(template.videoAndChat().url())

        val title = template.titleBar().title()
        // An empty or whitespace-only title hides the title instead of showing a blank one.
        if (title.isBlank()) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
        } else {
            toolbar.title = title
            supportActionBar?.setDisplayShowTitleEnabled(true)
        }

        // Clearing first keeps a rebind from stacking duplicate call-to-action views. Widgets of
        // any other element type are skipped.
        widgetsLinearLayout.removeAllViews()
        template
            .widgets()
            .filterIsInstance<CallToActionElement>()
            .forEach { callToActionElement ->
                val callToActionView = CallToActionView(applicationContext, methodsDispatcher, ownerId)
                callToActionView.bind(callToActionElement)
                widgetsLinearLayout.addView(callToActionView)
            }

        // A successful bind clears any error state left by an earlier DisplayGenericErrorMethod.
        hideErrorView()
    }

    private fun displayErrorView() {
        errorView.visibility = View.VISIBLE
        webView?.visibility = View.GONE
        widgetsLinearLayout.visibility = View.GONE
    }

    private fun hideErrorView() {
        errorView.visibility = View.GONE
        webView?.visibility = View.VISIBLE
        widgetsLinearLayout.visibility = View.VISIBLE
    }

    /**
     * If the user disables the filter, the deferred initial methods run. If the user keeps it
     * enabled, the activity closes without loading anything.
     */
    private fun openExplicitFilterDialog() {
        val title = resources.getString(R.string.dmusic_explicit_filter_unblock_content_title_amp)
        val message = resources.getString(R.string.dmusic_explicit_filter_unblock_message_amp)
        explicitFilterProvider.openBlockingExplicitFilterDialog(
            this,
            object : ExplicitFilterProvider.ExplicitFilterDialogCallback {
                override fun onDisabled() {
                    runInitialMethods()
                }

                override fun onEnabled() {
                    finish()
                }
            },
            title,
            message
        )
    }

    override fun bindTemplate(ownerId: String, template: LiveStreamPlayerTemplate) {
        super.bindTemplate(ownerId, template)

        bind(template)
    }

    override fun createAndBindTemplate(ownerId: String, template: LiveStreamPlayerTemplate) {
        super.createAndBindTemplate(ownerId, template)

        bind(template)
    }

    /**
     * Only the generic error method is handled here; all other methods fall through to the base
     * class.
     */
    override fun handleTemplateMethod(ownerId: String, method: Method) {
        when (method) {
            is DisplayGenericErrorMethod -> displayErrorView()

            else -> super.handleTemplateMethod(ownerId, method)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be inflated before any of the findViewById lookups below.
        setContentView(com.amazon.music.explore.R.layout.amp_playback_web_view)

        webView = findViewById(com.amazon.music.explore.R.id.web_view)
        widgetsLinearLayout = findViewById(com.amazon.music.explore.R.id.widgets_linear_layout)
        toolbar = findViewById(com.amazon.music.explore.R.id.toolbar)

        // The toolbar must be installed before supportActionBar is used. Its title stays hidden
        // until a template supplies a non-blank one.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationIcon(com.amazon.music.explore.R.drawable.ic_close)
        toolbar.setNavigationContentDescription("Close")
        // The close icon behaves exactly like the back button.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        webView?.setDebug(buildInfoProvider.isDebug)

        // errorView has to be assigned before hideErrorView, which reads it.
        errorView = findViewById(com.amazon.music.explore.R.id.error_view)
        hideErrorView()
    }

    override fun onDestroy() {
        // The web view is destroyed and dropped before super.onDestroy, so later safe calls on it
        // do nothing.
        webView?.destroy()
        webView = null

        super.onDestroy()
    }

    override fun onResume() {
        // The filter is checked on every resume, so coming back after a filter change either shows
        // the dialog or runs the initial methods.
        if (explicitFilterProvider.isExplicitContentFiltered()) {
            openExplicitFilterDialog()
        } else {
            runInitialMethods()
        }

        super.onResume()
    }

    /**
     * Returns false so the base class does not start the initial methods itself; onResume starts
     * them only after the filter check.
     */
    override fun shouldRunInitialMethodsOnResume(): Boolean {
        return false
    }
}
