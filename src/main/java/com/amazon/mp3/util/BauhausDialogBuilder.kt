/*
 * Builds a dialog through one of two builders chosen once per instance. The styled BauhausDialog
 * builder is used when the in-app messaging capability is on, the style sheet had finished
 * initializing at construction, and the context is not the Application; otherwise a plain
 * AlertDialog builder is used. Both builders are created up front, but every setter and create
 * forward to the same chosen builder, because the choice depends only on values fixed at
 * construction, so settings never mix between them. Setters return this for chaining, and create
 * comes last.
 */
package com.amazon.mp3.util

import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

import androidx.annotation.StringRes

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.BauhausDialog

/**
 * A Builder wraps [BauhausDialog.Builder] and [AlertDialog.Builder]. It prefers to use BauhausDialog if it is enabled.
 * Otherwise, it will use AlertDialog as a fallback.
 */
class BauhausDialogBuilder {

    /**
     * Kept to resolve string resources for the Bauhaus path, whose builder here takes text rather
     * than resource ids.
     */
    private val context: Context

    private val styleSheet: StyleSheet?

    private val bauhausDialogBuilder: BauhausDialog.Builder?

    private val alertDialogBuilder: AlertDialog.Builder

    constructor(context: Context) : this(context, null)

    constructor(context: Context, themeResId: Int?) {
        this.context = context
        // The style sheet is read once; if it finishes initializing later, this instance still
        // uses AlertDialog.
        this.styleSheet = StyleSheetProvider.getStyleSheet().value
        bauhausDialogBuilder = if (styleSheet != null && styleSheet.isInitCompleted && context !is Application) {
             // A null themeResId selects the builder's default theme; the AlertDialog builder
             // below follows the same rule.
             themeResId?.let { BauhausDialog.Builder(context, styleSheet, it) } ?: BauhausDialog.Builder(
                context, styleSheet
            )
        } else {
            // Only the Application case is logged; a missing or uninitialized style sheet falls
            // back silently.
            if (context is Application) {
                Log.error(
                    TAG,
                    "Dialog is not created successfully because context received is an Application context"
                )
            }

            null
        }
        // Built even when Bauhaus is chosen.
        alertDialogBuilder = themeResId?.let { AlertDialog.Builder(context, it) } ?: AlertDialog.Builder(context)
    }

    /**
     * Constant for the instance, because both operands are fixed once construction finishes.
     */
    private fun isBauhausDialogEnabled(): Boolean {
        return isBauhausIAMEnabled  && bauhausDialogBuilder != null
    }

    fun create(): Dialog {
        return if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.create() ?: alertDialogBuilder.create()
        } else {
             alertDialogBuilder.create()
        }
    }

    /**
     * Like every setter, this forwards to the chosen builder only; the other builder never sees
     * the value.
     */
    fun setCancelable(isCancelable: Boolean): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.setCancelable(isCancelable)
        } else {
            alertDialogBuilder.setCancelable(isCancelable)
        }
        return this
    }

    fun setMessage(@StringRes textResId: Int): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            // Resolves the resource to a plain String here, which drops any styled spans; the
            // AlertDialog builder takes the id directly.
            bauhausDialogBuilder?.setMessage(context.getString(textResId))
        } else {
            alertDialogBuilder.setMessage(textResId)
        }
        return this
    }

    fun setMessage(text: CharSequence?): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.setMessage(text)
        } else {
            alertDialogBuilder.setMessage(text)
        }
        return this
    }

    fun setNegativeButton(
        @StringRes textResId: Int,
        onClickListener: DialogInterface.OnClickListener?
    ): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.setNegativeButton(context.getString(textResId), onClickListener)
        } else {
            alertDialogBuilder.setNegativeButton(textResId, onClickListener)
        }
        return this
    }

    fun setNegativeButton(
        text: CharSequence?,
        onClickListener: DialogInterface.OnClickListener?
    ): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.setNegativeButton(text, onClickListener)
        } else {
            alertDialogBuilder.setNegativeButton(text, onClickListener)
        }
        return this
    }

    fun setNeutralButton(
        @StringRes textResId: Int,
        onClickListener: DialogInterface.OnClickListener?
    ): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.setPositiveButton(context.getText(textResId),  onClickListener)
        } else {
            alertDialogBuilder.setNeutralButton(textResId, onClickListener)
        }
        return this
    }

    fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.setOnCancelListener(onCancelListener)
        } else {
            alertDialogBuilder.setOnCancelListener(onCancelListener)
        }
        return this
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.setOnDismissListener(onDismissListener)
        } else {
            alertDialogBuilder.setOnDismissListener(onDismissListener)
        }
        return this
    }

    fun setPositiveButton(
        @StringRes textResId: Int,
        onClickListener: DialogInterface.OnClickListener?
    ): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.setPositiveButton(context.getString(textResId), onClickListener)
        } else {
            alertDialogBuilder.setPositiveButton(textResId, onClickListener)
        }
        return this
    }

    fun setPositiveButton(
        text: CharSequence?,
        onClickListener: DialogInterface.OnClickListener?
    ): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.setPositiveButton(text, onClickListener)
        } else {
            alertDialogBuilder.setPositiveButton(text, onClickListener)
        }
        return this
    }

    /**
     * Same pattern as setMessage: the Bauhaus path resolves the id with getString, while the
     * AlertDialog path passes it through.
     */
    fun setTitle(@StringRes textResId: Int): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.setTitle(context.getString(textResId))
        } else {
            alertDialogBuilder.setTitle(textResId)
        }
        return this
    }

    fun setTitle(text: CharSequence?): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.setTitle(text)
        } else {
            alertDialogBuilder.setTitle(text)
        }
        return this
    }

    fun setView(view: View?): BauhausDialogBuilder {
        if (isBauhausDialogEnabled()) {
            bauhausDialogBuilder?.setView(view)
        } else {
            alertDialogBuilder.setView(view)
        }
        return this
    }

    companion object {
        private val TAG: String? = BauhausDialogBuilder::class.simpleName
        /**
         * Read once when the companion initializes, so a capability change later in the process is
         * not seen by any builder.
         */
        private val isBauhausIAMEnabled: Boolean = AmazonApplication.getCapabilities().isBauhausInAppMessagingEnabled

        /**
         * Static check that callers can make before constructing a builder; it reads the current
         * style sheet state but ignores the context type, so an instance can still fall back to
         * AlertDialog when this returns true.
         */
        fun isBauhausDialogEnabled(): Boolean = isBauhausIAMEnabled &&
                StyleSheetProvider.getStyleSheet().value?.isInitCompleted == true
    }
}
