/*
 * Shows the currently playing cloud queue as a list the user can reorder by dragging, for
 * debugging. onCreateView finds the list view and calls initData. initData takes the sequencer
 * from the playback provider and asks the DAO for metadata about the current queue slice. The
 * first result arrives on the main thread, and initRecyclerView then builds the adapter and
 * attaches the drag helper. Each drag step applies the same move to the adapter's list, the
 * sequencer and the DAO, so all three keep matching positions.
 */
package com.amazon.mp3.cloudqueue.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.mp3.catalog.fragment.datasource.dao.AmplifyPageModelDAO
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp4.R
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.impl.DefaultPlaybackProvider
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections

class DebugCloudQueueFragment : Fragment() {

    /**
     * Set only in initRecyclerView, after metadata arrives. The touch helper is attached after
     * that, so its callbacks never see this unset.
     */
    private lateinit var adapter: DebugQueueItemAdapter
    private lateinit var playQueueRecylerView: RecyclerView
    /**
     * Stays null unless the provider is a DefaultPlaybackProvider whose sequencer is a
     * CloudQueueSequencer. When null, moves reach only the adapter and the DAO.
     */
    private var sequencer : CloudQueueSequencer? = null
    private var compositeDisposable : CompositeDisposable = CompositeDisposable()
    val amplifyDao = AmplifyPageModelDAO()

    private fun attachRecyclerViewTouchHelper(recyclerView: RecyclerView) {
        val itemTouchCallback = object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean = true

            // Items can only be dragged up and down. Swipe flags are zero, so no swipe gesture is
            // offered.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val sourceIndex = source.adapterPosition
                val targetIndex = target.adapterPosition

                with(adapter) {
                    // Swapping neighbours one at a time moves the dragged item without disturbing
                    // the others' order. For example, moving 1 to 3 swaps (1,2) and then (2,3):
                    // the item ends at 3, and the old items 2 and 3 shift up by one.
                    if (sourceIndex < targetIndex) {
                        for (i in sourceIndex until targetIndex) {
                            Collections.swap(data, i, i + 1)
                        }
                    } else {
                        // This is the reverse walk. Moving 3 to 1 swaps (3,2) and then (2,1).
                        for (i in sourceIndex downTo targetIndex + 1) {
                            Collections.swap(data, i, i - 1)
                        }
                    }
                    // Notifying a single move lets the RecyclerView animate the change instead of
                    // rebinding the whole list.
                    notifyItemMoved(sourceIndex, targetIndex)
                }

                // The same indices go to the sequencer and the DAO, in the same order, so their
                // queues track the displayed list.
                sequencer?.move(sourceIndex, targetIndex)
                amplifyDao.reorderItem(sourceIndex, targetIndex)

                // Returning true tells ItemTouchHelper the move was applied.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                TODO("Not yet implemented")
            }

        }

        ItemTouchHelper(itemTouchCallback).attachToRecyclerView(recyclerView)
    }

    private fun initData() {
        if (Playback.getInstance().playbackProvider is DefaultPlaybackProvider) {
            val defaultPlaybackProvider =  Playback.getInstance().playbackProvider as DefaultPlaybackProvider
            sequencer = defaultPlaybackProvider.sequencer as? CloudQueueSequencer
        }

        val queueSequenceSlice = CloudQueueSequencer.getCurrentPlayingQueueSequenceSlice()
        // The identifiers keep the slice's order, and that order becomes the order of the rows.
        val reference = queueSequenceSlice!!.entityReferences.map { it.identifier }
        // The fetch runs on the computation scheduler. Results are delivered on the main thread
        // because initRecyclerView touches views. singleElement keeps only the first emission.
        compositeDisposable.add(amplifyDao.fetchItemsObservable(reference)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .singleElement()
            .subscribe({ playQueueMetadata -> initRecyclerView(playQueueMetadata)}, { })
        )
    }

    private fun initRecyclerView(data: List<QueueEntityMetadata>) {
        adapter = DebugQueueItemAdapter().apply { addData(data)}
        playQueueRecylerView.adapter = adapter
        playQueueRecylerView.layoutManager = LinearLayoutManager(context)
        attachRecyclerViewTouchHelper(playQueueRecylerView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_debug_cloudqueue, container, false)
        // This must be assigned before initData runs, because the fetch callback uses it.
        playQueueRecylerView = rootView.findViewById(R.id.queueList)
        initData()
        return rootView
    }

    /**
     * Adapter to display the cloud queue items
     */
    class DebugQueueItemAdapter : RecyclerView.Adapter<DebugQueueItemAdapter.QueueItemViewHolder>() {

        /**
         * The list is public and mutable so that onMove can swap entries in place.
         */
        val data = mutableListOf<QueueEntityMetadata>()

        /**
         * This appends without notifying, which is only correct because it is called before the
         * adapter is attached.
         */
        fun addData(entities: List<QueueEntityMetadata>) {
            data.addAll(entities)
        }

        override fun getItemCount(): Int  = data.size

        override fun onBindViewHolder(viewHolder: QueueItemViewHolder, index: Int) {
            val item = data[index]
            viewHolder.titleTextView.text = item.title
            Picasso.get().load(item.imageMetadata?.fixedSizeImage?.imageUrl).into(viewHolder.trackImageView)
        }

        override fun onCreateViewHolder(
            viewG: ViewGroup,
            index: Int
        ) = QueueItemViewHolder(
            LayoutInflater.from(viewG.context).inflate(R.layout.cloudqueue_item_row, viewG, false)
        )

        class QueueItemViewHolder(root: View) : RecyclerView.ViewHolder(root) {
            lateinit var titleTextView : TextView
            lateinit var trackImageView : ImageView

            // Each view is looked up once per holder and then reused on every bind.
            init {
                titleTextView = root.findViewById(R.id.queueTitle)
                trackImageView = root.findViewById(R.id.queueImageView)
            }
        }

    }
}
