/*
 * Builds the starting shard for the latest tab. It makes a LatestTemplate with standard launch
 * mode, empty bound and viewed method lists, an empty featured pinned element and the latest
 * deeplink methods as its created handler. The template is wrapped as the create payload of a
 * Shard, which is paired with the localized tab label as the header.
 */
package com.amazon.podcast.views.latestTemplate;

import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElement;
import Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedPinnedElement;
import Podcast.Touch.LatestTemplateInterface.v2_0.LatestTemplate;

import BrabeNix.v1_0.Shard;

import android.content.res.Resources;

import com.amazon.podcast.R;
import com.amazon.podcast.deeplinks.DeeplinkMethods;

import java.util.Collections;

public class LatestTemplateV2Methods {
    public static ChromeTemplateShardElement bootstrapLatestShard(Resources resources) {
        final LatestTemplate latestTemplate =
                LatestTemplate.builder()
                        .withLaunchMode("standard")
                        .withOnBound(Collections.emptyList())
                        .withFeaturedPinnedElement(FeaturedPinnedElement.builder().build())
                        .withOnCreated(DeeplinkMethods.latest(resources))
                        .withOnViewed(Collections.emptyList())
                        .build();

        final Shard shard = Shard.builder().withCreate(latestTemplate).build();

        return ChromeTemplateShardElement.builder()
                .withHeader(resources.getString(R.string.podcast_latest_tab_label))
                .withShard(shard)
                .build();
    }
}
