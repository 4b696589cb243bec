/*
 * Holds an item view along with the model bound to it, which starts as null.
 */
package com.amazon.music.views.library.recyclerview.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.views.library.models.base.BaseViewModel

class UniversalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var model: BaseViewModel? = null
        /**
         * Only code in this module can assign the model.
         */
        internal set

}
