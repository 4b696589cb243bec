/*
 * Holds a FeatureBarkerView as the item view of one carousel entry.
 */
package com.amazon.music.views.library.views.carousel

import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.views.library.views.FeatureBarkerView

class CarouselViewHolder<View>(itemView:FeatureBarkerView):RecyclerView.ViewHolder(itemView)
