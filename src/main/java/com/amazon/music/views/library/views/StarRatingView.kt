package com.amazon.music.views.library.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amazon.music.views.library.R

import java.text.NumberFormat

/**
 * This view will show the text number of a ratings and star icons that represent roughly where
 * the rating sits between 0 stars, 5 stars or any value in between. The number of ratings is the total number of ratings.
 */
class StarRatingView: LinearLayout {
    private val iconList: MutableList<ImageView> = mutableListOf()
    lateinit var countView: TextView
        private set
    private var numberFormat: NumberFormat =
        NumberFormat.getInstance()

    /**
     * Only the XML inflation constructor exists, so the view is always built from a layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * The current number of stars to rate this item, 0-5, shows partial icons when you have 3.5 ratings.
     * If null, the view is omitted.
     */
    var rating: Float? = null
        set(value) {
            field = if (null == value) {
                null
            } else {
                // The rating is clamped to the range 0 to 5. For example, -1 becomes 0 and 7.2
                // becomes 5.
                Math.min(Math.max(0f, value), 5f)
            }
            updateView()
            updateContentDescription()
        }

    /**
     * The number of ratings people have submitted. The text will reflect this count.
     * If null, the view is omitted.
     */
    var ratingCount: Int? = null
        set(value) {
            field = if (null == value) {
                null
            } else {
                // A negative count is clamped to 0, which is then shown as "0".
                Math.max(0, value)
            }
            updateView()
            updateContentDescription()
        }

    private fun init(context: Context) {
        // Inflate the star icons and the count text
        inflate(context, R.layout.dmmviewlibrary_star_rating_view, this)

        // The stars are added in display order because the list index is the star's threshold
        // position in updateView.
        iconList.add(findViewById(R.id.star_one))
        iconList.add(findViewById(R.id.star_two))
        iconList.add(findViewById(R.id.star_three))
        iconList.add(findViewById(R.id.star_four))
        iconList.add(findViewById(R.id.star_five))
        this.countView = findViewById(R.id.count)
    }

    private fun updateContentDescription() {
        // The rating and count are formatted even when they are null, so the description is
        // rebuilt on every setter call.
        contentDescription = context.getString(R.string.explore_star_rating, rating, ratingCount)
    }

    private fun updateView() {
        if (null == rating) {
            for (icon in iconList) {
                icon.visibility = View.GONE
            }
        } else {
            val ratingValue = rating!!
            iconList.forEachIndexed { index, icon ->
                val iconResource = when {
                    // Each star at index i is full when the rating is at least i + 0.75, half when
                    // it is at least i + 0.25, and otherwise off. For example, 3.5 gives three
                    // full stars, then a half star (3.5 ≥ 3.25), then one empty star.
                    ratingValue.toDouble() >= index.toDouble() + 0.75 -> {
                        R.drawable.ic_star_on
                    }
                    ratingValue.toDouble() >= index.toDouble() + 0.25 -> {
                        R.drawable.ic_star_half
                    }
                    else -> {
                        R.drawable.ic_star_off
                    }
                }
                icon.setImageResource(iconResource)
                icon.visibility = View.VISIBLE
            }
        }
        if (null == ratingCount) {
            countView.visibility = View.GONE
        } else {
            // The count is formatted with the default locale's NumberFormat, which adds grouping
            // separators, for example 12,345.
            countView.text = numberFormat.format(ratingCount)
            countView.visibility = View.VISIBLE
        }
    }
}
