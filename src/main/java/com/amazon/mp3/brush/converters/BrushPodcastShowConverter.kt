package com.amazon.mp3.brush.converters

import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PodcastTileModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.podcast.PodcastShow

/**
 * Same container-reuse pattern as the episode converter, but tiles carry only image and deeplink,
 * with no title and no id.
 */
class BrushPodcastShowConverter(private val containerModel: BaseViewContainerModel<BaseViewModel>) :
    BaseContainerModelConverter<List<PodcastShow>> {

    /**
     * Null children keep the container's existing models, while an empty list clears them. The
     * same shared instance is always returned.
     */
    override fun convert(data: List<PodcastShow>, children: List<BaseViewModel>?)
            : BaseViewContainerModel<out BaseViewModel> {
        children?.let {
            containerModel.models = it
        }
        return containerModel
    }

    override fun getChildrenModels(data: List<PodcastShow>): MutableList<BaseViewModel> {
        return data.map {
            val navigationMetadata = NavigationMetadata(
                    viewId = null,
                    uri = ContentPlaybackUtils.getBarkerUri(),
                    target = it.deeplink
            )
            // Positional arguments: title and the other null slots depend on the PodcastTileModel
            // parameter order.
            PodcastTileModel(
                null,
                null,
                null,
                null,
                it.image,
                2,
                navigationMetadata
            )
        }.toMutableList()
    }

    companion object {
        /**
         * Returns the container models in [PageGridViewModel.getModels] tagged with the
         * "podcast-followed-shows" tag, or an empty list if there are none.
         */
        fun containsPodcastFollowedShowsShoveler(pageModel: PageGridViewModel): List<BaseViewModel> =
            pageModel.models.filterIsInstance<BaseViewContainerModel<BaseViewModel>>()
                .filter {
                    containsPodcastShowTag(it.tags)
                }

        /**
         * Checks if [tags] contains the "podcast-followed-shows" tag.
         * @param[tags] block tags to be checked
         * @return true: tags contain the tag,
         *         false: tags are null or do not contain the tag
         */
        fun containsPodcastShowTag(tags: List<String>?) = tags?.contains("podcast-followed-shows") ?: false
    }
}
