/*
 * Returns a new mutable list holding only the canonical class name of AddEpisodeRowItemsMethod, so
 * each caller gets its own list.
 */
package com.amazon.podcast.views.episodeRowTemplate;

import Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethod;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeRowTemplateMethods {
    public static List<String> methodsForRegistry() {
        List<String> methods = new ArrayList<>();
        methods.add(AddEpisodeRowItemsMethod.class.getCanonicalName());
        return methods;
    }
}
