package com.amazon.music.curate.model

/**
 * Header for a row.
 *
 * @property title title of the row
 * @property subTitle optional subtitle of the row
 * @property button optional button shown in the header
 */
data class VisualRowHeader(val title: String, val subTitle: String?, val button: Button?) : VisualModel {

    /**
     * Compares the same three fields the data class would, so equal headers still require equal
     * buttons; see Button.equals for how that comparison behaves.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VisualRowHeader

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (button != other.button) return false

        return true
    }

    /**
     * This is a class for a button represented in the VisualRowHeader.
     *
     * @property text that appears on the button
     * @property onClick lambda function to invoke when the button is clicked
     */
    data class Button(val text: String, val onClick: () -> Unit) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Button

            if (text != other.text) return false
            // Lambdas compare by reference, so two buttons with the same text are equal only when
            // they hold the same onClick instance; a freshly created lambda makes otherwise
            // identical headers unequal.
            if (onClick != other.onClick) return false

            return true
        }
    }
}
