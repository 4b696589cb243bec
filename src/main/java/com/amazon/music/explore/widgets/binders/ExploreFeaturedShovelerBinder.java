/*
 * Sets up a horizontal shoveler of featured items inside a SectionWidget whose content is a
 * RecyclerView. bind is the entry point and does nothing when the model has no children. Otherwise
 * it hands the children to an adapter, sets the header texts, and then calls showView. showView
 * picks the grid layout, applies the peek styling and sets the tile width on that adapter. It
 * finishes by firing the element's onViewed methods through ViewTriggerUtility. Because showView
 * reads the adapter back from the section view, bindModels has to run before it.
 */
package com.amazon.music.explore.widgets.binders;

import Touch.WidgetsInterface.v1_0.FeaturedHorizontalShovelerElement;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.explore.widgets.models.FeaturedShovelerModel;
import com.amazon.music.views.library.binders.GridLayoutUtils;
import com.amazon.music.views.library.binders.HorizontalTileBinder;
import com.amazon.music.views.library.binders.UniversalBinder;
import com.amazon.music.views.library.models.base.BaseViewModel;
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider;
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.SpacerKey;
import com.amazon.music.views.library.views.SectionWidget;
import com.amazon.ui.foundations.styles.GridSize;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Binds the ViewModels received from the VMF for the Featured Horizontal Shovelers
 */
public class ExploreFeaturedShovelerBinder implements UniversalBinder<SectionWidget, FeaturedShovelerModel> {
    /**
     * Layout type passed to every GridLayoutUtils call here. It is the same value that
     * ExploreHorizontalItemBinder and ShovelerElementBinder pass, so all three compute the same
     * widths and layouts.
     */
    private static int TILE_LAYOUT_TYPE = 9;

    private final Context context;
    private final StyleSheet styleSheet;
    private final BaseViewModelAdapterProvider adapterProvider;
    private final HorizontalTileBinder horizontalTileBinder;
    private final GridLayoutUtils gridLayoutUtils;
    private final ExploreHorizontalItemBinder horizontalItemBinder;

    public ExploreFeaturedShovelerBinder(Context context,
                                         StyleSheet styleSheet,
                                         BaseViewModelAdapterProvider adapterProvider,
                                         HorizontalTileBinder horizontalTileBinder, ExploreHorizontalItemBinder horizontalItemBinder) {
        this.context = context;
        this.styleSheet = styleSheet;
        this.adapterProvider = adapterProvider;
        this.horizontalTileBinder = horizontalTileBinder;
        // Built from the same context and style sheet this binder was given, so all widths and
        // spacing come from one grid definition.
        gridLayoutUtils = new GridLayoutUtils(context, styleSheet);
        this.horizontalItemBinder = horizontalItemBinder;
    }

    /**
     * Generates an adapter from the given list of models.
     * @param sectionView the view where the adapter will exist
     * @param models list of children models that will be converted into tiles
     */

    private void bindModels(SectionWidget sectionView, List<BaseViewModel> models) {
        // Both tile binders go to the provider so the adapter can bind whichever child model type
        // appears.
        sectionView.setAdapter(adapterProvider.getAdapter(models, horizontalTileBinder, horizontalItemBinder));
    }

    /**
     * Adjusts the style of the shoveler to show a partial tile view if the featured shoveler is a certain size
     */
    private void bindStyle(SectionWidget sectionView, FeaturedShovelerModel viewModel) {
        // All peek styling depends on the child count and the layout type. When GridLayoutUtils
        // says no peek, the section keeps the margins and padding it already had.
        if (gridLayoutUtils.shouldDisplayPeek(viewModel.getChildrenModels().size(), TILE_LAYOUT_TYPE)) {
            sectionView.setMargins(0, null, 0, null, sectionView, null, null);
            sectionView.setContentMargins(0, null, 0, null, null, null);

            // With no grid size there is nothing to compute padding from. The early return also
            // skips the header text margin below.
            GridSize gridSize = styleSheet.getGridSize();
            if (gridSize == null) {
                return;
            }

            RecyclerView recyclerView = sectionView.getRecyclerView();
            if (recyclerView != null) {
                recyclerView.setClipToPadding(false);
                // Clip-to-padding is off, so tiles scroll through the left inset instead of being
                // cut off at it. The inset is the margin plus half a column gap in whole pixels: a
                // margin of 16 and a column space of 8 give 20, and a column space of 7
                // contributes only 3.
                recyclerView.setPadding(gridSize.getMarginSpace() + gridSize.getColumnSpace()/2, 0, 0, 0);
            }

            // A missing SMALL spacer counts as 0 pixels.
            int textSpacerSize = styleSheet.getSpacerInPixels(SpacerKey.SMALL) != null ? styleSheet.getSpacerInPixels(SpacerKey.SMALL) : 0;
            // The spacer becomes the fourth text margin only when a header is shown, so a section
            // without headers gets no extra gap.
            sectionView.setTextMargins(null, null, null, displayingHeaderText(viewModel.getWidget()) ? textSpacerSize : 0);
        }
    }

    private boolean displayingHeaderText(FeaturedHorizontalShovelerElement featuredShoveler) {
        // True when either header has text. TextUtils.isEmpty treats null the same as "", so this
        // is false only when both headers are null or empty.
        return !(TextUtils.isEmpty(featuredShoveler.primaryHeader()) &&
                 TextUtils.isEmpty(featuredShoveler.secondaryHeader()));
    }

    private void showView(SectionWidget sectionView, FeaturedShovelerModel viewModel) {
        RecyclerView recyclerView = sectionView.getRecyclerView();
        if (recyclerView != null) {
            // The layout manager is set before bindStyle, so the styling works on a RecyclerView
            // that already has its grid layout.
            gridLayoutUtils.setLayoutManager(recyclerView, TILE_LAYOUT_TYPE, viewModel.getChildrenModels().size());
        }

        bindStyle(sectionView, viewModel);

        // Same test as in bindStyle, with the same inputs, so the tile width is only forced when
        // peek styling was applied.
        if (gridLayoutUtils.shouldDisplayPeek(viewModel.getChildrenModels().size(), TILE_LAYOUT_TYPE)) {
            int tileWidth = gridLayoutUtils.getShovelerItemWidth(viewModel.getChildrenModels().size(), TILE_LAYOUT_TYPE);
            // This is the adapter that bindModels installed earlier in the same bind call. If it
            // is null, the width is skipped.
            UniversalAdapter adapter = sectionView.getAdapter();
            if (adapter != null) {
                adapter.setTileViewWidth(tileWidth);
            }
        }
    }

    @Override
    public void bind(@NonNull SectionWidget sectionView, @NonNull FeaturedShovelerModel viewModel) {
        FeaturedHorizontalShovelerElement element = viewModel.getWidget();
        List<BaseViewModel> childrenModels = viewModel.getChildrenModels();

        // An empty child list leaves the view untouched. Its title, adapter and view trigger stay
        // as they were.
        if (!(CollectionUtils.isEmpty(childrenModels))) {
            bindModels(sectionView, childrenModels);

            // Null headers become "" so the section gets an empty title rather than a null one.
            String header = element.primaryHeader() != null ? element.primaryHeader() : "";
            String subHeader = element.secondaryHeader() != null ? element.secondaryHeader() : "";

            sectionView.setTitle(header);
            sectionView.setSubtitle(subHeader);
            showView(sectionView, viewModel);
            // Fires the element's onViewed methods at most once per model instance while its owner
            // id is cached.
            ViewTriggerUtility.getInstance().triggerElementView(viewModel, viewModel.getWidget().onViewed());
        }
    }

    @NonNull
    @Override
    public SectionWidget createView(@NonNull Context context) {
        SectionWidget widget = new SectionWidget(context, styleSheet);
        // Each new widget gets its own RecyclerView as content, so section views never share a
        // list.
        widget.setContentView(new RecyclerView(context));
        return widget;
    }

    @NonNull
    @Override
    public KClass<FeaturedShovelerModel> getModelClass() {
        // Gives the Kotlin class object for the model type, created from Java through
        // Reflection.createKotlinClass.
        return Reflection.createKotlinClass(FeaturedShovelerModel.class);
    }
}
