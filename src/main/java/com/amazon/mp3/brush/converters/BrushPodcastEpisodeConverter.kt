package com.amazon.mp3.brush.converters

import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PodcastTileModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.podcast.PodcastEpisode
import com.amazon.podcast.Podcast

/**
 * Converter used to convert a list of [PodcastEpisode] into a list of [PodcastTileModel] with Barker metadata.
 * Children models are applied to the container model the converter was constructed with.
 */
class BrushPodcastEpisodeConverter(private val containerModel: BaseViewContainerModel<BaseViewModel>) :
        BaseContainerModelConverter<List<PodcastEpisode>> {

    /**
     * Mutates and returns the container given at construction. Null children leave its models as
     * they were, while an empty list clears them.
     */
    override fun convert(data: List<PodcastEpisode>, children: List<BaseViewModel>?): BaseViewContainerModel<out BaseViewModel> {
        children?.let {
            containerModel.models = it
        }
        return containerModel
    }

    /**
     * One tile per episode, in input order. The barker URI is fetched again for each episode.
     */
    override fun getChildrenModels(data: List<PodcastEpisode>): MutableList<BaseViewModel> {
        return data.map {
            // With the metrics gate off, the navigation id is null. With it on, the variant id is
            // used when present, otherwise the episode id.
            val id = if (Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled) {
                it.podcastEpisodeVariantId ?: it.episodeId
            } else {
                null
            }
            val navigationMetadata = NavigationMetadata(
                    viewId = null,
                    id = id,
                    uri = ContentPlaybackUtils.getBarkerUri(),
                    target = it.deeplink)
            // Positional arguments: any reordering of the PodcastTileModel constructor would
            // silently shift title, image and the duration fields.
            PodcastTileModel(
                    null,
                    it.title,
                    null,
                    null,
                    it.image,
                    2,
                    navigationMetadata,
                    true,
                    it.totalDurationMilliseconds,
                    it.totalDurationText,
                    it.progress,
                    it.remainingDurationText
            )
        }.toMutableList()
    }

    companion object {
        /**
         * Checks if [tags] contains the "podcast-episode-progress" tag.
         * @param[tags] block tags to be checked
         * @return true: tags contain the tag,
         *         false: tags are null or do not contain the tag
         */
        fun containsPodcastEpisodeProgressTag(tags: List<String>?) = tags?.contains("podcast-episode-progress") ?: false

        /**
         * Returns the container models in [PageGridViewModel.getModels] tagged with the
         * "podcast-jump-back-in-episodes" tag, or an empty list if there are none.
         * @param[pageModel] page grid view model that might contain the jump back in podcast shoveler.
         */
        fun containsPodcastJumpBackInShoveler(pageModel: PageGridViewModel): List<BaseViewModel> =
            pageModel.models.filterIsInstance<BaseViewContainerModel<BaseViewModel>>()
                .filter {
                    containsPodcastJumpBackInTag(it.tags)
                }
        /**
         * Checks if [tags] contains the "podcast-jump-back-in-episodes" tag.
         * @param[tags] block tags to be checked
         * @return true: tags contain the tag,
         *         false: tags are null or do not contain the tag
         */
        fun containsPodcastJumpBackInTag(tags: List<String>?) = tags?.contains("podcast-jump-back-in-episodes") ?: false

        /**
         * Returns the container models in [PageGridViewModel.getModels] tagged with the
         * "podcast-saved-episodes" tag, or an empty list if there are none.
         * @param[pageModel] page grid view model that might contain the saved episodes podcast shoveler.
         */
        fun containsPodcastSavedEpisodesShoveler(pageModel: PageGridViewModel): List<BaseViewModel> =
            pageModel.models.filterIsInstance<BaseViewContainerModel<BaseViewModel>>()
                .filter {
                    containsPodcastSavedEpisodesTag(it.tags)
                }

        /**
         * Checks if [tags] contains the "podcast-saved-episodes" tag.
         * @param[tags] block tags to be checked
         * @return true: tags contain the tag,
         *         false: tags are null or do not contain the tag
         */
        fun containsPodcastSavedEpisodesTag(tags: List<String>?) = tags?.contains("podcast-saved-episodes") ?: false
    }
}
