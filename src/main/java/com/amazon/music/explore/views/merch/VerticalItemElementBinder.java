/*
 * Converts a VerticalItemElement into the VerticalTileModel that tile views draw. The element's
 * subtype picks one shape that goes into both the model and its artwork frame, the text, rating
 * and review count are copied straight across, and the selection methods are wrapped with the
 * owner id and dispatcher in ExploreMetadata.
 */
package com.amazon.music.explore.views.merch;

import Touch.WidgetsInterface.v1_0.CircleVerticalItemElement;
import Touch.WidgetsInterface.v1_0.VerticalItemElement;

import com.amazon.music.explore.widgets.metadata.ExploreMetadata;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.models.ArtworkFrameModel;
import com.amazon.music.views.library.models.VerticalTileModel;

public class VerticalItemElementBinder {

    /**
     * Private so the class is used only through its static bind method.
     */
    private VerticalItemElementBinder() {
    }

    public static VerticalTileModel bind(
            final VerticalItemElement verticalItemElement,
            final String ownerId,
            final MethodsDispatcher dispatcher) {
        // Circle items use shape 4, all others 0.
        final int shape = verticalItemElement instanceof CircleVerticalItemElement ? 4 : 0;
        // Arguments are positional; every slot not taken from the element is filled with null or
        // false.
        return new VerticalTileModel(
                null,
                verticalItemElement.primaryText(),
                verticalItemElement.secondaryText(),
                verticalItemElement.tertiaryText(),
                createArtworkFrameModel(verticalItemElement, shape),
                null,
                shape,
                createExploreMetadata(verticalItemElement, ownerId, dispatcher),
                false,
                false,
                false,
                null,
                null,
                null,
                false,
                false,
                null,
                verticalItemElement.rating(),
                verticalItemElement.reviewCount()
        );
    }

    private static ArtworkFrameModel createArtworkFrameModel(
            final VerticalItemElement verticalItemElement,
            final int shape
    ) {
        // Only the image, its description and the shape are set; every other frame slot is null.
        return new ArtworkFrameModel(
                null,
                verticalItemElement.image(),
                shape,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                verticalItemElement.imageDescription()
        );
    }

    private static ExploreMetadata createExploreMetadata(
            final VerticalItemElement verticalItemElement,
            final String ownerId,
            final MethodsDispatcher dispatcher
    ) {
        // Carries the owner id and dispatcher alongside the element's onItemSelected methods.
        return new ExploreMetadata(
                ownerId,
                dispatcher,
                verticalItemElement.onItemSelected()
        );
    }
}
