/*
 * Shows hint strings as styled buttons in a RecyclerView and passes the tapped button's text to
 * itemClickListener.
 */
package com.amazon.music.voice.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.voice.R
import com.amazon.ui.foundations.views.BaseButton

class AlexaHintsAdapter(
  val alexaUIStyleProvider: AlexaUIStyleProvider,
  val itemClickListener: (String) -> Unit
) : RecyclerView.Adapter<AlexaHintsAdapter.ViewHolder>() {

  /**
   * Setting a new list redraws every row through notifyDataSetChanged, with no diffing, so even an
   * unchanged list rebinds all items.
   */
  var hints: List<String> = emptyList()
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  override fun getItemCount(): Int = hints.size

  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    viewHolder.bind(hints[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val itemView = LayoutInflater.from(parent.context)
      .inflate(R.layout.alexa_hint_item_view, parent, false)
    return ViewHolder(itemView)
  }

  inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val hintButton: BaseButton = itemView.findViewById(R.id.hint_button)

    init {
      alexaUIStyleProvider.getHintButtonStyleBuilder()?.applyStyle(hintButton)
      // The style and click handler are set once per holder, not in bind; the handler reads the
      // button's current text, so it reports whichever hint was bound last.
      hintButton.setOnClickListener {
        itemClickListener.invoke(hintButton.button.text.toString())
      }
    }

    fun bind(hintText: String) {
      hintButton.setText(hintText)
    }

  }
}
