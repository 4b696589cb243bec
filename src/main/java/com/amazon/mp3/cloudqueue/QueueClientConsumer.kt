/*
 * Receives a client emitted by an RxJava stream and passes it, cast to CloudQueueClient, along
 * with the captured lists, seed, index, labels and playback context to
 * CloudQueuePlaybackUtil.onCloudQueueClient. The consumer keeps no state of its own; all work
 * happens in that single util call.
 */
package com.amazon.mp3.cloudqueue

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.types.QueueSeed
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import io.reactivex.functions.Consumer

class QueueClientConsumer(
	private val handler: NoOpCloudQueueClientHandler,
	private val list: List<*>,
	private val seed: QueueSeed,
	private val otherList: List<*>,
	private val uri: Uri,
	private val context: Context,
	private val flag: Boolean,
	private val index: Int,
	private val pageType: PlaybackPageType,
	private val source: ControlSource,
	private val secondFlag: Boolean,
	private val label: String,
	private val mediaId: MediaCollectionId,
	private val listener: PlaybackListener,
	private val otherLabel: String
	) : Consumer<Any>
{
    override fun accept(client: Any) {
        // Any emitted object that is not a CloudQueueClient makes this cast throw
        // ClassCastException.
        CloudQueuePlaybackUtil.onCloudQueueClient(handler, list, seed, otherList, uri, context, flag, index, pageType, source, secondFlag, label, mediaId, listener, otherLabel, client as CloudQueueClient)
	}
}
