/*
 * Converts gallery-template vertical item elements into client-interface vertical items field by
 * field, with the bookmark handed to the bookmark converter. The public list method walks the
 * input, drops null entries and converts each remaining one through the private single-item
 * method, so the returned list holds no nulls.
 */
package com.amazon.podcast.views.galleryTemplate.clientInterfaceConverters;

import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement;

import java.util.ArrayList;
import java.util.List;

public final class VerticalItemElementConverter {

    private static VerticalItemElement convert(
            final Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElement podcastVisualRowZoneEntryElement) {
        if (podcastVisualRowZoneEntryElement == null) {
            return null;
        }

        return VerticalItemElement.builder()
                .withAltText(podcastVisualRowZoneEntryElement.getAltText())
                .withBookmark(BookmarkElementConverter.convert(podcastVisualRowZoneEntryElement.getBookmark()))
                .withImage(podcastVisualRowZoneEntryElement.getImage())
                .withIsDisabled(Boolean.TRUE.equals(podcastVisualRowZoneEntryElement.isIsDisabled()))
                .withOnItemSelected(podcastVisualRowZoneEntryElement.getOnItemSelected())
                .withPrimaryText(podcastVisualRowZoneEntryElement.getPrimaryText())
                .withSecondaryText(podcastVisualRowZoneEntryElement.getSecondaryText())
                .build();
    }

    /**
     * The input list itself must not be null, because the for-each loop would throw; an empty list
     * gives an empty result. Example: [a, null, b] returns two items, in that order.
     */
    public static final List<VerticalItemElement> convert(
            final List<Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElement> podcastVisualRowZoneEntryElements) {
        final List<VerticalItemElement> podCastVerticalItemElements = new ArrayList<>();
        for (final Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElement verticalItemElement : podcastVisualRowZoneEntryElements) {
            if (verticalItemElement == null) {
                continue;
            }

            podCastVerticalItemElements.add(convert(verticalItemElement));
        }

        return podCastVerticalItemElements;
    }
}
