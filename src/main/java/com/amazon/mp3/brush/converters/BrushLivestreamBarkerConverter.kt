/*
 * Converts a LiveStream entity into a LivestreamBarkerModel and returns null for any other entity.
 * Artist metadata comes from the first listed artist when there is one. The primary title and
 * first image are required, while the secondary and tertiary titles, viewer count and the stream
 * provider's first wordmark image are optional. The block reference serves as the view id of the
 * model and both metadata objects.
 */
package com.amazon.mp3.brush.converters

import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.LivestreamMetadata
import com.amazon.music.views.library.models.LivestreamBarkerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.LiveStream

class BrushLivestreamBarkerConverter : SingleBaseModelConverter<Entity> {
	private fun convertLivestream(livestream: LiveStream): LivestreamBarkerModel? {

		// A null or empty artist list both give null artist metadata; only the first artist is
		// used and the rest are ignored.
		val primaryArtistMetadata: ArtistMetadata? = livestream.artists?.let {
			if (it.isEmpty()) {
				null
			} else {
				ArtistMetadata(
					viewId = livestream.blockRef,
					uri = ContentPlaybackUtils.getArtistUri(),
					asin = it.first().asin,
					name = it.first().primaryTitle,
					imageUrl = it.first().image?.url,
				)
			}
		}

		// A livestream without a primary title or an image produces no model.
		livestream.primaryTitle ?: return null
		// Only the first image is used, so an empty image list also ends the conversion.
		val imageUrl = livestream.images.firstOrNull()?.url ?: return null

		// The stream id comes from the livestream's own id, not from its block reference.
		val livestreamMetadata = LivestreamMetadata(
			viewId = livestream.blockRef,
			uri = ContentPlaybackUtils.getLivestreamUri(),
			streamId = livestream.id
		)

		return LivestreamBarkerModel(
			viewId = livestream.blockRef,
			imageUrl = imageUrl,
			primaryTitle = livestream.primaryTitle,
			secondaryTitle = livestream.secondaryTitle,
			tertiaryTitle = livestream.tertiaryTitle,
			contentType = 9,
			metadata = livestreamMetadata,
			viewerCount = livestream.viewers,
			artistMetadata = primaryArtistMetadata,
			sourceLogoUrl = livestream.streamProvider?.wordmarkImages?.firstOrNull()?.url
		)
	}

	override fun convert(data: Entity): BaseViewModel? {
		return if(data is LiveStream) {
			convertLivestream(data)
		} else {
			null
		}
	}
}
