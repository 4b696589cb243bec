/*
 * Receives a client emitted by an RxJava stream and forwards it, cast to CloudQueueAppClient, with
 * every captured argument to CloudQueuePlaybackUtil.onCloudQueueAppClient. The two Ref.ObjectRef
 * holders are shared by reference, so whatever other code has placed in their element by the time
 * accept runs is what the util sees.
 */
package com.amazon.mp3.cloudqueue

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.clients.CloudQueueAppClient
import com.amazon.digitalmusicxp.types.QueueSeed
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class QueueAppClientConsumer(
	private val flag: Boolean,
	private val queueRef: Ref.ObjectRef<*>,
	private val handler: NoOpCloudQueueClientHandler,
	private val uri: Uri,
	private val sliceRef: Ref.ObjectRef<*>,
	private val label: String,
	private val context: Context,
	private val pageType: PlaybackPageType,
	private val listener: PlaybackListener,
	private val source: ControlSource,
	private val secondFlag: Boolean,
	private val mediaId: MediaCollectionId,
	private val thirdFlag: Boolean,
	private val seed: QueueSeed
	) : Consumer<Any>
{
    override fun accept(client: Any) {
    	// A client of any other type makes the cast throw ClassCastException inside accept.
    	CloudQueuePlaybackUtil.onCloudQueueAppClient(flag, queueRef, handler, uri, sliceRef, label, context, pageType, listener, source, secondFlag, mediaId, thirdFlag, seed, client as CloudQueueAppClient)
    }
}
