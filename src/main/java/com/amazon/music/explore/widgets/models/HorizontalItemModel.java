/*
 * Models one item of a featured shoveler and converts it into the view library's
 * HorizontalTileModel. The tile gets the item's label and texts, an artwork frame built from the
 * item image, the FEATURED type, and an ExploreMetadata so that a click dispatches the item's
 * onItemSelected methods under this model's owner id.
 */
package com.amazon.music.explore.widgets.models;

import Touch.WidgetsInterface.v1_0.HorizontalItemElement;
import Touch.WidgetsInterface.v1_0.RectangleHorizontalItemElement;

import com.amazon.music.explore.widgets.metadata.ExploreMetadata;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.models.ArtworkFrameModel;
import com.amazon.music.views.library.models.HorizontalTileModel;
import com.amazon.music.views.library.models.enums.HorizontalTileType;

public class HorizontalItemModel extends ExploreModel {
    private final HorizontalItemElement item;
    private int parentModelSize;

    public HorizontalItemModel(
            final String ownerId,
            final MethodsDispatcher methodsDispatcher,
            final HorizontalItemElement item) {
        super(ownerId, methodsDispatcher);
        this.item = item;
        // Stays 1 until setParentModelSize is called.
        this.parentModelSize = 1;
    }

    private ArtworkFrameModel createArtworkFrameModel() {
        return new ArtworkFrameModel(
                null,
                item.image(),
                0,
                null,
                null,
                null,
                null,
                null,
                null);
    }

    private ExploreMetadata createExploreMetadata() {
        return new ExploreMetadata(
                getOwnerId(),
                getMethodsDispatcher(),
                item.onItemSelected());
    }

    /**
     * Every call builds a new tile with its own artwork frame and metadata, with nothing cached;
     * the final argument is true only when the item is a RectangleHorizontalItemElement, so other
     * item kinds get false.
     */
    public HorizontalTileModel convertToHorizontalTileModel() {
        return new HorizontalTileModel(
                null,
                item.label(),
                item.primaryText(),
                item.secondaryText(),
                item.tertiaryText(),
                createArtworkFrameModel(),
                null,
                false,
                null,
                null,
                false,
                false,
                null,
                false,
                false,
                HorizontalTileType.FEATURED,
                0,
                createExploreMetadata(),
                null,
                item instanceof RectangleHorizontalItemElement);
    }

    public int getParentModelSize() {
        return parentModelSize;
    }

    public void setParentModelSize(final int parentModelSize) {
        this.parentModelSize = parentModelSize;
    }
}
