/*
 * Implements the bootstrap SharingProvider for podcast episodes and shows. Each call reads the
 * current music domain from EndpointsProvider and builds a share provider from the element's id,
 * title, description, label, prompt, deeplink, image and metrics entity type. It then starts the
 * share immediately. Nothing is kept between calls.
 */
package com.amazon.podcast;

import android.content.Context;

import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.music.share.PodcastEpisodeShareProvider;
import com.amazon.music.share.PodcastShowShareProvider;
import com.amazon.podcast.bootstrap.SharingProvider;
import com.amazon.podcast.sharing.SharePodcastEpisodeElement;
import com.amazon.podcast.sharing.SharePodcastShowElement;

public class PodcastSharingProvider extends SharingProvider {
  @Override
  public void sharePodcastEpisode(final Context context, final SharePodcastEpisodeElement element) {
    // The domain is fetched on each share rather than cached, so an endpoint change applies to the
    // next share.
    final String musicDomain = EndpointsProvider.get().getMusicDomain();
    final PodcastEpisodeShareProvider shareProvider = new PodcastEpisodeShareProvider(context, musicDomain, element.getId(),
        element.getTitle(), element.getDescription(), element.getLabel(), element.getPrompt(), element.getDeeplinkUrl(),
        element.getImageUrl(), element.getMetricsEntityType());

    shareProvider.startShare();
  }

  @Override
  public void sharePodcastShow(Context context, SharePodcastShowElement element) {
    final String musicDomain = EndpointsProvider.get().getMusicDomain();
    final PodcastShowShareProvider shareProvider = new PodcastShowShareProvider(context, musicDomain, element.getId(),
        element.getTitle(), element.getDescription(), element.getLabel(), element.getPrompt(), element.getDeeplinkUrl(),
        element.getImageUrl(), element.getMetricsEntityType());

    shareProvider.startShare();
  }
}
