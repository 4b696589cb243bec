/*
 * Builds a client-interface compact visual shoveler from its gallery-template counterpart. It
 * copies the id, header and view callbacks directly and passes items and see-more through their
 * own converters; a null element yields null.
 */
package com.amazon.podcast.views.galleryTemplate.clientInterfaceConverters;

import Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement;

public final class VisualShovelerCompactElementConverter {

    public static final VisualShovelerCompactElement convert(
            final Podcast.Touch.GalleryTemplateInterface.v1_0.VisualShovelerCompactElement podcastVisualShovelerCompactElement) {
        if (podcastVisualShovelerCompactElement == null) {
            return null;
        }

        return VisualShovelerCompactElement.builder()
                .withId(podcastVisualShovelerCompactElement.getId())
                .withHeader(podcastVisualShovelerCompactElement.getHeader())
                .withItems(VerticalItemElementConverter.convert(podcastVisualShovelerCompactElement.getItems()))
                .withOnViewed(podcastVisualShovelerCompactElement.getOnViewed())
                .withOnContentFirstViewed(podcastVisualShovelerCompactElement.getOnContentFirstViewed())
                .withSeeMore(VerticalSeeMoreItemElementConverter.convert(podcastVisualShovelerCompactElement.getSeeMore()))
                .build();
    }
}
