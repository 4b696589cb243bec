/*
 * Shows a list of MenuItem rows in a RecyclerView and sends clicks on enabled rows to the
 * clickAction passed in. The adapter owns the entry list and one CompositeSubscription that every
 * view holder it creates shares. Each bind clears the holder, removes its old click subscription
 * and builds a new one, which is added to the shared composite. Title colours arrive from the
 * StyleSheetProvider observable, and each bind uses only one emission. Detaching the adapter from
 * its RecyclerView unsubscribes the composite, which ends every click stream.
 */
package com.amazon.mp3.playback.fragment.contextmenu

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey

import rx.Observable
import rx.Subscription
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class NowPlayingContextMenuAdapter(
    private val clickAction: Action1<MenuItem>
) :
    RecyclerView.Adapter<NowPlayingContextMenuAdapter.MenuItemViewHolder>() {

    /**
     * Rows appear in list order, and a binding position indexes straight into this list.
     */
    private val menuEntries = mutableListOf<MenuItem>()
    /**
     * Holds the click subscriptions of all holders so that onDetachedFromRecyclerView can release
     * them together.
     */
    private val compositeSubscription = CompositeSubscription()

    /**
     * Read again on every access, so each newly created holder follows the current capability
     * value.
     */
    private val isStage: Boolean
        get() = AmazonApplication.getCapabilities().isYAImmerseEnabled

    public override fun getItemCount(): Int {
        return menuEntries.size
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        holder.bindTo(menuEntries[position])
        // Only the last row hides its divider line.
        if (position == itemCount - 1) {
            holder.removeDivider()
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.context_menu_item, parent, false)
        val icon = itemView.findViewById<ImageView>(R.id.section_icon)
        val layoutParams = icon.layoutParams as ConstraintLayout.LayoutParams

        // In stage mode the row shows a right caret and gives the icon the small spacer as its
        // left margin; otherwise it uses the medium spacer.
        if (isStage) {
            val caretRight = itemView.findViewById<ImageView>(R.id.caret_right)
            caretRight.visibility = View.VISIBLE
            layoutParams.leftMargin =
                parent.context.resources.getDimension(R.dimen.bauhaus_spacer_small).toInt()
        } else {
            layoutParams.leftMargin =
                parent.context.resources.getDimension(R.dimen.bauhaus_spacer_medium).toInt()
        }

        // Assigning the params back applies the changed margin to the icon.
        icon.layoutParams = layoutParams

        return MenuItemViewHolder(
            itemView,
            clickAction,
            compositeSubscription
        )
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        compositeSubscription.unsubscribe()
    }

    fun updateMenuEntries(items: List<MenuItem>) {
        menuEntries.clear()
        // Copies the items into the adapter's own list, so later changes to the caller's list do
        // not alter the rows.
        menuEntries.addAll(items)
    }

    /**
     * ViewHolder that binds itself to the given menu item and sets its click listener.
     * The listener sends the MenuItem that was clicked to the given clickAction stream upon click.
     */
    class MenuItemViewHolder(
        view: View,
        val clickAction: Action1<MenuItem>,
        val compositeSubscription: CompositeSubscription
    ) : RecyclerView.ViewHolder(view) {

        private val icon: ImageView by lazy {
            view.findViewById(R.id.section_icon) as ImageView
        }

        private val title: TextView by lazy {
            view.findViewById(R.id.section_name) as TextView
        }

        private val divider: View by lazy {
            view.findViewById(R.id.divider)
        }

        private var clickSubscription: Subscription? = null
        private var colorSubscription: Subscription? = null
        /**
         * Set only when bindTo gets a non-null item. The click listener reads this field when the
         * click happens, so it emits whichever item was bound last.
         */
        private lateinit var menuItem: MenuItem

        fun bindTo(menuItem: MenuItem?) {
            cleanViewHolder()
            // In RxJava 1, removing a subscription from a CompositeSubscription also unsubscribes
            // it, which stops clicks from the previous bind.
            clickSubscription?.let { compositeSubscription.remove(it) }
            menuItem?.let { item ->
                this.menuItem = item
                title.text = item.title
                // An icon is shown only when the item has one; cleanViewHolder has already cleared
                // any earlier drawable.
                item.icon?.let {
                    icon.setImageDrawable(item.icon)
                    icon.visibility = View.VISIBLE
                }

                if (item.isEnabled) {
                    colorSubscription = StyleSheetProvider.getStyleSheetObservable().subscribe { styleSheet ->
                        styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let { color ->
                            title.setTextColor(color)
                        }

                        // Unsubscribes after handling a stylesheet emission, so the colour is
                        // applied once and not on each later emission.
                        colorSubscription?.unsubscribe()
                    }
                    // Installs a listener on the title's parent view, and each click emits the
                    // bound item to clickAction.
                    clickSubscription = Observable.create<MenuItem> { subscriber ->
                        (title.parent as View?)?.setOnClickListener {
                            subscriber.onNext(this.menuItem)
                        }
                    }
                        .subscribe(clickAction)
                    compositeSubscription.add(clickSubscription)
                } else {
                    (title.parent as View?)?.setOnClickListener(null)
                    // Disabled rows get the primary colour with GLASS_3 alpha. The icon and title
                    // are disabled only when that colour resolves.
                    colorSubscription = StyleSheetProvider.getStyleSheetObservable().subscribe { styleSheet ->
                        styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3)?.let { color ->
                            title.setTextColor(color)
                            icon.isEnabled = false
                            title.isEnabled = false
                        }
                        colorSubscription?.unsubscribe()
                    }
                }
            }
        }

        /**
         * Resets the enabled state of the title and icon and clears the icon drawable, so a recycled
         * view holder doesn't keep state from its previous bind.
         */
        fun cleanViewHolder() {
            title.isEnabled = true
            icon.isEnabled = true
            icon.setImageDrawable(null)
        }

        fun removeDivider() {
            // GONE also removes the space the divider took up.
            divider.visibility = View.GONE
        }
    }
}
