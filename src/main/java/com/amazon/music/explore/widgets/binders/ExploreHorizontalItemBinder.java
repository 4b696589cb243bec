/*
 * Binds a single featured-shoveler item. It converts the item into a horizontal tile model and
 * sizes the tile from the number of items in its parent shoveler. createView must run on this
 * instance before bind, because createView is what builds the GridLayoutUtils that bind uses for
 * the width. Every bind builds a fresh HorizontalTileBinder from the stored providers and
 * delegates the drawing to it.
 */
package com.amazon.music.explore.widgets.binders;

import android.content.Context;

import com.amazon.music.explore.widgets.models.HorizontalItemModel;
import com.amazon.music.subscription.UserSubscription;
import com.amazon.music.views.library.binders.ArtworkFrameBinder;
import com.amazon.music.views.library.binders.GridLayoutUtils;
import com.amazon.music.views.library.binders.HorizontalTileBinder;
import com.amazon.music.views.library.binders.UniversalBinder;
import com.amazon.music.views.library.click.ClickListenerFactory;
import com.amazon.music.views.library.providers.ContentEnabilityProvider;
import com.amazon.music.views.library.providers.MetadataContextMenuProvider;
import com.amazon.music.views.library.providers.RowButtonOnClickProvider;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.views.HorizontalTileView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Binds the ViewModels received from the VMF for the HorizontalItemModels used in the Featured Horizontal Shovelers
 */

public class ExploreHorizontalItemBinder implements UniversalBinder<HorizontalTileView, HorizontalItemModel> {
    private final StyleSheet styleSheet;
    private final UserSubscription userSubscription;
    private final ArtworkFrameBinder artworkFrameBinder;
    private final RowButtonOnClickProvider rowButtonOnClickProvider;
    private final MetadataContextMenuProvider contextMenuProvider;
    private final ClickListenerFactory clickListenerFactory;
    private final ContentEnabilityProvider contentEnabilityProvider;

    /**
     * Left unset by the constructor and created in createView, where a Context is available. Each
     * createView call replaces it with one for the latest context.
     */
    private GridLayoutUtils gridLayoutUtils;

    public ExploreHorizontalItemBinder (StyleSheet styleSheet, UserSubscription userSubscription,
                                        ArtworkFrameBinder artworkFrameBinder,
                                        RowButtonOnClickProvider rowButtonOnClickProvider,
                                        MetadataContextMenuProvider contextMenuProvider,
                                        ClickListenerFactory clickListenerFactory,
                                        ContentEnabilityProvider contentEnabilityProvider) {
        this.styleSheet = styleSheet;
        this.userSubscription = userSubscription;
        this.artworkFrameBinder = artworkFrameBinder;
        this.rowButtonOnClickProvider = rowButtonOnClickProvider;
        this.contextMenuProvider = contextMenuProvider;
        this.clickListenerFactory = clickListenerFactory;
        this.contentEnabilityProvider = contentEnabilityProvider;
    }
    @Override
    public void bind(@NotNull HorizontalTileView view, @NotNull HorizontalItemModel model) {
        // The width depends on the parent shoveler's size and layout type 9. This matches the
        // width ExploreFeaturedShovelerBinder sets on the adapter, so the two binders agree on
        // tile size.
        int width = gridLayoutUtils.getShovelerItemWidth(model.getParentModelSize(), 9);

        // A new delegate is built on every bind from the injected providers, with null for the
        // third and last two constructor arguments.
        HorizontalTileBinder horizontalTileBinder = new HorizontalTileBinder(styleSheet,
                userSubscription,
                null,
                artworkFrameBinder,
                rowButtonOnClickProvider,
                contextMenuProvider,
                clickListenerFactory,
                contentEnabilityProvider,
                null, null);
        // The model is converted to the shared tile model so HorizontalTileBinder can draw it at
        // the computed width.
        horizontalTileBinder.bind(view, model.convertToHorizontalTileModel(), width);
    }

    @NotNull
    @Override
    public HorizontalTileView createView(@NotNull Context context) {
        // This is the only place gridLayoutUtils is assigned.
        gridLayoutUtils = new GridLayoutUtils(context, styleSheet);
        return new HorizontalTileView(context, styleSheet);
    }

    @NotNull
    @Override
    public KClass<HorizontalItemModel> getModelClass() {
        return Reflection.createKotlinClass(HorizontalItemModel.class);
    }
}
