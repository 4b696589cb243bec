/*
 * Maps a gallery-template see-more element to the client-interface see-more type by copying its
 * selection action and text; a null input yields null, so a row without a see-more entry stays
 * without one.
 */
package com.amazon.podcast.views.galleryTemplate.clientInterfaceConverters;

import Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElement;

final class VerticalSeeMoreItemElementConverter {

    static final VerticalSeeMoreItemElement convert(final Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElement verticalSeeMoreItemElement) {
        if (verticalSeeMoreItemElement == null) {
            return null;
        }

        return VerticalSeeMoreItemElement.builder()
                .withOnItemSelected(verticalSeeMoreItemElement.getOnItemSelected())
                .withText(verticalSeeMoreItemElement.getText())
                .build();
    }

}
