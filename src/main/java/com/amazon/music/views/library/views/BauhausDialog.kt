/*
 * Builds a full-window, borderless dialog around a styled container view and gives it an
 * alert-dialog style builder. The Builder only records settings; each create() call makes a new
 * BauhausDialog, copies the texts and content into its container, and wraps the button listeners
 * so each click is reported with the dialog and its button constant before dismissing.
 * Cancelability decides both whether the container offers a close button and how the dialog treats
 * the back key.
 */
package com.amazon.music.views.library.views

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.amazon.music.views.library.styles.StyleSheet

/**
 * A dialog drawn with [BauhausDialogContainerView]: title, message, a content view and up to two
 * buttons, styled from the style sheet. The positive button is the primary one and the negative
 * button the secondary one; either click reports to its listener and then dismisses, as an alert
 * dialog does.
 */
class BauhausDialog(context: Context, themeResId: Int, private val styleSheet: StyleSheet) :
    Dialog(context, themeResId) {

    val containerView: BauhausDialogContainerView = BauhausDialogContainerView(context, styleSheet)

    init {
        // The window feature has to be requested before setContentView, or Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(containerView)
        // A transparent window background with a match-parent layout lets the container draw its
        // own backdrop and card over the whole window instead of the theme's framed dialog.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * JvmOverloads lets Java callers leave out themeResId; with 0, Dialog falls back to the
     * context's default dialog theme.
     */
    class Builder @JvmOverloads constructor(
        private val context: Context,
        private val styleSheet: StyleSheet,
        private val themeResId: Int = 0
    ) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var view: View? = null
        /**
         * Starts true, so a dialog built without setCancelable shows the close button and cancels
         * on the back key.
         */
        private var cancelable = true
        private var positiveText: CharSequence? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeText: CharSequence? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var onCancelListener: DialogInterface.OnCancelListener? = null
        private var onDismissListener: DialogInterface.OnDismissListener? = null

        fun setTitle(title: CharSequence?): Builder = apply { this.title = title }

        fun setMessage(message: CharSequence?): Builder = apply { this.message = message }

        fun setView(view: View?): Builder = apply { this.view = view }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder = apply {
            positiveText = text
            positiveListener = listener
        }

        fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder = apply {
            negativeText = text
            negativeListener = listener
        }

        fun setOnCancelListener(listener: DialogInterface.OnCancelListener?): Builder = apply { onCancelListener = listener }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): Builder = apply { onDismissListener = listener }

        /**
         * A button is added only when its text is non-null; a listener given with null text is
         * never attached.
         */
        fun create(): Dialog {
            val dialog = BauhausDialog(context, themeResId, styleSheet)
            val container = dialog.containerView
            container.setTitle(title)
            container.setMessage(message)
            container.setContent(view)
            positiveText?.let { text ->
                container.setPrimaryButton(text) {
                    // The listener runs first, while the dialog is still showing; dismiss follows
                    // even when no listener was set.
                    positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                    dialog.dismiss()
                }
            }
            negativeText?.let { text ->
                container.setSecondaryButton(text) {
                    negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                    dialog.dismiss()
                }
            }
            // Only a cancelable dialog offers the close button; closing counts as a cancel.
            container.setOnCloseButtonClickListener(if (cancelable) View.OnClickListener { dialog.cancel() } else null)
            dialog.setCancelable(cancelable)
            // Dialog.cancel also dismisses, so closing or backing out calls the cancel listener
            // and then the dismiss listener.
            dialog.setOnCancelListener(onCancelListener)
            dialog.setOnDismissListener(onDismissListener)
            return dialog
        }
    }
}
