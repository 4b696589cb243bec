/*
 * A TextView that turns annotation spans in SpannedString text into visible styling. A clickable
 * key adds a click that shows the annotation's value as a long toast, plus a blue text color. A
 * textStyle key adds bold, italic or underline. The rewrite happens in setText, which passes
 * annotated text to getSpannableString and lets everything else through unchanged; the enums hold
 * the exact key and value strings recognized.
 */
package com.amazon.mp3.view

import android.content.Context
import android.graphics.Typeface
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp4.R

/**
 * There is no context-only constructor, so an AttributeSet must always be supplied.
 */
class SpannableTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {

    /**
     * Builds a copy of the text and adds new spans over the same ranges as each Annotation. For
     * example, with the text "Read Terms" and a bold textStyle annotation covering 5 to 10, a bold
     * StyleSpan is set on 5 to 10 of the copy. Keys and values not listed in the enums are
     * skipped.
     */
    private fun getSpannableString(annotatedText: SpannedString?): SpannableString {
        val spannableString = SpannableString(annotatedText)

        // now we look for the annotations to apply styling accordingly
        if (annotatedText != null) {
            val annotations: Array<Annotation> =
                annotatedText.getSpans(0, annotatedText.length, Annotation::class.java)
            annotations.forEach { annotation ->
                when(annotation.key) {
                    SpannableTextView.SupportedAnnotations.CLICKABLE.entry -> {
                        spannableString.setSpan(object : ClickableSpan() {
                            override fun onClick(view: View) {
                                // The annotation's value is what the toast displays, so a
                                // clickable annotation's value carries the message to show.
                                BauhausToastUtils.showTextToast(context, annotation.value, Toast.LENGTH_LONG)
                            }
                        }, annotatedText.getSpanStart(annotation),
                            annotatedText.getSpanEnd(annotation),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        // we set the color style so we give the users their expected affordance
                        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.vivace_blue)),
                            annotatedText.getSpanStart(annotation),
                            annotatedText.getSpanEnd(annotation),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    SpannableTextView.SupportedAnnotations.TEXT_STYLE.entry -> {
                        // Matching is exact, case-sensitive string equality against the enum
                        // entries.
                        when (annotation.value) {
                            SpannableTextView.SupportedTextStyles.BOLD.entry -> {
                                spannableString.setSpan(StyleSpan(Typeface.BOLD),
                                    annotatedText.getSpanStart(annotation),
                                    annotatedText.getSpanEnd(annotation),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            SpannableTextView.SupportedTextStyles.UNDERLINE.entry -> {
                                spannableString.setSpan(UnderlineSpan(),
                                    annotatedText.getSpanStart(annotation),
                                    annotatedText.getSpanEnd(annotation),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            SpannableTextView.SupportedTextStyles.ITALIC.entry -> {
                                spannableString.setSpan(StyleSpan(Typeface.ITALIC),
                                    annotatedText.getSpanStart(annotation),
                                    annotatedText.getSpanEnd(annotation),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        return spannableString
    }

    // we override this method to manipulate the text accordingly if needed
    override fun setText(text: CharSequence?, type: BufferType) {
        // Only non-empty SpannedString text requested as SPANNABLE is rewritten; the new text is passed on
        // without the buffer type. Everything else goes through unchanged.
        if (!TextUtils.isEmpty(text) && BufferType.SPANNABLE == type && text is SpannedString) {
            // The result is a SpannableString, not a SpannedString, so if this call re-enters the
            // override it takes the else branch and is not rewritten a second time.
            super.setText(getSpannableString(text))
        } else {
            super.setText(text, type)
        }
    }

    /**
     * An annotation key must equal one of these entry strings to be handled.
     */
    enum class SupportedAnnotations(val entry: String){
        TEXT_STYLE("textStyle"),
        CLICKABLE("clickable")
    }

    /**
     * A textStyle annotation value must equal one of these entry strings to be applied.
     */
    enum class SupportedTextStyles(val entry: String) {
        BOLD("bold"),
        ITALIC("italic"),
        UNDERLINE("underline")
    }
}
