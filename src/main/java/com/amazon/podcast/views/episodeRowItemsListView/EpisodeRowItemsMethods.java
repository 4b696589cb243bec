/*
 * Static helpers that turn an EpisodeRowItemModel into the EpisodeRowItemElement that the row
 * views render, and that map page types to metric content names. convertEpisodeRowItemElement
 * reads the model's fields, then builds method lists for selecting, playing, pausing, resuming and
 * downloading. In each list the action comes first and a click metric from
 * UiMetricMethods.onClicked follows. Whether the episode is playable decides if the bookmark,
 * download and episode-options elements exist. The upsell button and badges are derived from a
 * filtered copy of the content traits.
 */
package com.amazon.podcast.views.episodeRowItemsListView;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.MelviVo.v1_0.PauseMediaMethod;
import Podcast.MelviVo.v1_0.ResumeMediaMethod;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.redhoodPlus.Playable;
import com.amazon.podcast.redhoodPlus.PlaybackModes;
import com.amazon.podcast.redhoodPlus.RedhoodPlusClientInterfaces;
import com.amazon.podcast.skills.EpisodeOptionsElements;
import com.amazon.podcast.views.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.amazon.podcast.deeplinks.DeeplinkMethods.download;
import static com.amazon.podcast.deeplinks.DeeplinkMethods.episodePlay;
import static com.amazon.podcast.metrics.UiMetricAttributes.ActionType.DOWNLOAD_PODCAST_EPISODE;
import static com.amazon.podcast.metrics.UiMetricAttributes.ActionType.PLAY_PAUSE_PODCAST_EPISODE;
import static com.amazon.podcast.metrics.UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE;
import static com.amazon.podcast.metrics.UiMetricAttributes.ActionType.SELECT_PODCAST_EPISODE;
import static com.amazon.podcast.metrics.UiMetricMethods.onClicked;
import static com.amazon.podcast.views.compactDetailTemplate.CompactDetailTemplateMethods.createAndBindCompactDetailTemplate;

public final class EpisodeRowItemsMethods {

	/**
	 * Converts an EpisodeRowItemModel into an EpisodeRowItemElement
	 *
	 * @param episodeRowItemModel Model
	 * @param pageType            PageType
	 * @param resources           Resources
	 * @return EpisodeRowItemElement
	 */
	public static EpisodeRowItemElement convertEpisodeRowItemElement(EpisodeRowItemModel episodeRowItemModel,
			UiMetricAttributes.PageType pageType,
			Resources resources,
			Context context) {

		final String viewReferenceId = episodeRowItemModel.getViewReferenceId();
		// The preset comes from the view reference id and is reused by every click metric below,
		// so all actions of one row report under the same preset.
		final String metricsPreset = UiMetricMethods.getMetricsPreset(viewReferenceId);

		final String catalogId = episodeRowItemModel.getCatalogId();
		final String podcastShowCatalogId = episodeRowItemModel.getPodcastShowCatalogId();
		final String title = episodeRowItemModel.getTitle();
		final String subTitle = episodeRowItemModel.getSubTitle();
		final String imageUrl = episodeRowItemModel.getImageUrl();
		final String playbackMode = episodeRowItemModel.getPlaybackMode();

		final long durationSeconds = episodeRowItemModel.getDurationSeconds();
		// Bookmark and episode options work in milliseconds; for example, an 1800-second episode
		// becomes 1,800,000 ms.
		final long durationMilliseconds = TimeUnit.SECONDS.toMillis(durationSeconds);
		final String dateRelativeString = Strings.getReadablePublishDate(episodeRowItemModel.getPublishDate(), resources);
		final String availabilityDate = episodeRowItemModel.getAvailabilityDate();
		final List<String> contentTraits = episodeRowItemModel.getContentTraits();
		final List<String> availableUpsellOptions = episodeRowItemModel.getAvailableUpsells();

		// The marketplace id comes from the global user info provider rather than the model, and
		// it is passed to the compact detail template.
		final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();

		// episode selection
		final List<Method> itemSelectedMethods = new ArrayList<>();
		// Selecting the row runs the compact detail template methods first, followed by the
		// SELECT_PODCAST_EPISODE click metric.
		itemSelectedMethods.addAll(createAndBindCompactDetailTemplate(marketplaceId, catalogId, podcastShowCatalogId, title, subTitle, imageUrl, resources));
		itemSelectedMethods.addAll(onClicked(metricsPreset, SELECT_PODCAST_EPISODE, pageType, null));

		// bookmark
		final boolean isRedhoodPlusEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled();
		// The element carries this normalized mode. The isPlayable check below instead uses the
		// raw playbackMode together with the traits and the availability date.
		final String normalizedPlaybackMode = PlaybackModes.normalizeWithAvailabilityDate(episodeRowItemModel.getContentTraits(),
				availabilityDate, playbackMode);
		final boolean isPlayable = Playable.isPlayable(contentTraits,
				playbackMode,
				availabilityDate);

		// A separate list, so removing PRE_RELEASE below leaves the model's own traits untouched;
		// a null traits list yields an empty list.
		final List<String> overlayTraits = new ArrayList<>();
		if (episodeRowItemModel.getContentTraits() != null) {
			overlayTraits.addAll(episodeRowItemModel.getContentTraits());
		}
		if (RedhoodPlusClientInterfaces.hasAvailabilityDatePassed(episodeRowItemModel.getAvailabilityDate())) {
			// Once the availability date has passed, the button and badges are computed without
			// the pre-release trait. List.remove drops only its first occurrence.
			overlayTraits.remove("PRE_RELEASE");
		}

		// Bookmark, download and episode options are each null for a non-playable episode. The
		// completed element is built either way. The episode options use entity ids whose form
		// depends on the Redhood Plus metrics gate.
		final BookmarkElement bookmark = isPlayable ? BookmarkElement.builder()
				.withId(catalogId)
				.withTotalDurationMilliseconds(durationMilliseconds)
				.build() : null;

		// download
		final List<Method> downloadMethods = new ArrayList<>();
		// The download deeplink methods come before the DOWNLOAD_PODCAST_EPISODE click metric.
		downloadMethods.addAll(download(catalogId));
		downloadMethods.addAll(onClicked(metricsPreset, DOWNLOAD_PODCAST_EPISODE, pageType, null));

		// Receives the same download method list built above; it is only built when the episode is
		// playable.
		final DownloadElement download = isPlayable ? DownloadElement.builder()
				.withId(catalogId)
				.withOnDownload(downloadMethods)
				.build() : null;

		// completed
		final CompletedElement completed = CompletedElement.builder()
				.withId(catalogId).build();

		// episode options
		final EpisodeOptionsElement episodeOptions = isPlayable ? new EpisodeOptionsElements()
				.episodeOptionsElementsWithHeader(metricsPreset,
						catalogId,
						podcastShowCatalogId,
						MetricsEntityIds.podcastEpisode(Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(), catalogId, episodeRowItemModel.getPodcastEpisodeVariantId()),
						MetricsEntityIds.podcastShow(Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(), podcastShowCatalogId, episodeRowItemModel.getPodcastShowVariantId()),
						imageUrl,
						title,
						subTitle,
						pageType,
						durationMilliseconds,
						dateRelativeString,
						resources)
				: null;

		// playback
		final List<Method> playMethods = playEpisode(catalogId, podcastShowCatalogId, title, subTitle, metricsPreset, resources, pageType);


		// Upsell actions target this episode's deeplink and the model's available upsell options.
		// The same list is handed to the button and to both badges.
		final List<Method> upsellMethods = RedhoodPlusClientInterfaces.upsellMethods(context,
				Deeplinks.episode(podcastShowCatalogId, catalogId, subTitle, title),
				availableUpsellOptions,
				metricsPreset,
				pageType);
		// The button and both badges read overlayTraits, so they never see PRE_RELEASE once the
		// availability date has passed.
		final ButtonElement upsellButton = RedhoodPlusClientInterfaces.episodeRowItemUpsellButton(context, overlayTraits, upsellMethods);
		final BadgeElement imageBadge = RedhoodPlusClientInterfaces.episodeRowItemImageBadge(context, overlayTraits, upsellMethods);
		final BadgeElement descriptionBadge = RedhoodPlusClientInterfaces.episodeRowItemDescriptionBadge(context, overlayTraits, upsellMethods);

		// Pause and resume lists are built fresh for each element. The playback mode set here is
		// the normalized value, not the raw one.
		return EpisodeRowItemElement.builder()
				.withMediaId(catalogId)
				.withImage(imageUrl)
				.withPrimaryText(title)
				.withSecondaryText(subTitle)
				.withTertiaryText(dateRelativeString)
				.withOnItemSelected(itemSelectedMethods)
				.withBookmark(bookmark)
				.withOnPlaySelected(playMethods)
				.withOnPauseSelected(pauseEpisode(metricsPreset, pageType))
				.withOnResumeSelected(resumeEpisode(metricsPreset, pageType))
				.withCompleted(completed)
				.withDownload(download)
				.withEpisodeOptions(episodeOptions)
				.withButton(upsellButton)
				.withImageBadge(imageBadge)
				.withDescriptionBadge(descriptionBadge)
				.withPlaybackMode(normalizedPlaybackMode)
				.build();
	}

	/**
	 * Gets Content Name for UI Metrics.
	 * Returns Null when the PageType is not found.
	 *
	 * @param pageType PageType
	 * @return Content Name
	 */
	public static UiMetricAttributes.ContentName getContentName(UiMetricAttributes.PageType pageType) {
		// pageType must be non-null, because switching on a null enum throws NullPointerException.
		// Seven page types map to the content name of the same name. Any other type, such as
		// BROWSE_HOME, returns null, and the adapter passes that null to its footer holder.
		switch (pageType) {
			case PODCASTS_LIBRARY_DOWNLOADS:
				return UiMetricAttributes.ContentName.PODCASTS_LIBRARY_DOWNLOADS;
			case PODCASTS_LIBRARY_PLAYLIST:
				return UiMetricAttributes.ContentName.PODCASTS_LIBRARY_PLAYLIST;
			case PODCASTS_JUMP_BACK_IN_EPISODES:
				return UiMetricAttributes.ContentName.PODCASTS_JUMP_BACK_IN_EPISODES;
			case PODCASTS_SAVED_EPISODES:
				return UiMetricAttributes.ContentName.PODCASTS_SAVED_EPISODES;
			case PODCASTS_LIBRARY_LATEST:
				return UiMetricAttributes.ContentName.PODCASTS_LIBRARY_LATEST;
			case PODCAST_SHOW_DETAIL:
				return UiMetricAttributes.ContentName.PODCAST_SHOW_DETAIL;
			case PODCASTS_HOME:
				return UiMetricAttributes.ContentName.PODCASTS_HOME;
			default:
				return null;
		}
	}

	/**
	 * Methods to get called when episode is paused
	 */
	private static List<Method> pauseEpisode(final String metricsPreset, final UiMetricAttributes.PageType pageType) {
		final List<Method> pauseMethods = new ArrayList<>();
		// Pause targets the playback queue with forced set to false, and the
		// PLAY_PAUSE_PODCAST_EPISODE metric follows it.
		pauseMethods.add(PauseMediaMethod.builder().withQueue(Queues.playback()).withForced(false).build());
		pauseMethods.addAll(onClicked(metricsPreset, PLAY_PAUSE_PODCAST_EPISODE, pageType, null));
		return pauseMethods;
	}

	/**
	 * Methods to get called when episode is played
	 */
	private static List<Method> playEpisode(final String catalogId, final String podcastShowCatalogId, final String title,
	                                        final String subTitle, final String metricsPreset, final Resources resources, final UiMetricAttributes.PageType pageType) {
		final List<Method> playMethods = new ArrayList<>();
		// The episode play deeplink methods come before the PLAY_PODCAST_EPISODE click metric.
		playMethods.addAll(episodePlay(catalogId, podcastShowCatalogId, title, subTitle, resources));
		playMethods.addAll(onClicked(metricsPreset, PLAY_PODCAST_EPISODE, pageType, null));
		return playMethods;
	}

	/**
	 * Methods to get called when episode is resumed
	 */
	private static List<Method> resumeEpisode(final String metricsPreset, final UiMetricAttributes.PageType pageType) {
		final List<Method> resumeMethods = new ArrayList<>();
		// Resume mirrors pause on the playback queue, but it records PLAY_PODCAST_EPISODE rather
		// than the play/pause action type.
		resumeMethods.add(ResumeMediaMethod.builder().withQueue(Queues.playback()).withForced(false).build());
		resumeMethods.addAll(onClicked(metricsPreset, PLAY_PODCAST_EPISODE, pageType, null));
		return resumeMethods;
	}
}
