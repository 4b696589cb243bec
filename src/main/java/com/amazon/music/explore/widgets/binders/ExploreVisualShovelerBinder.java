/*
 * Builds a horizontal shoveler of vertical tiles inside a SectionWidget. bind first picks a tile
 * layout from the element's compact flag and derives the tile width from that layout. It then
 * installs an adapter with that width and sets the headers and an optional see-more button. Next
 * it applies the grid layout, then bindStyle, and finally fires the onViewed trigger. bindStyle
 * runs after the layout manager is set. It adjusts margins and padding from the style sheet's grid
 * size.
 */
package com.amazon.music.explore.widgets.binders;

import Touch.WidgetsInterface.v1_0.SeeMoreItemElement;
import Touch.WidgetsInterface.v1_0.VisualShovelerElement;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.explore.widgets.models.VisualShovelerModel;
import com.amazon.music.views.library.binders.GridLayoutUtils;
import com.amazon.music.views.library.binders.UniversalBinder;
import com.amazon.music.views.library.binders.VerticalTileBinder;
import com.amazon.music.views.library.models.base.BaseViewModel;
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider;
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.SpacerKey;
import com.amazon.music.views.library.views.SectionWidget;
import com.amazon.ui.foundations.styles.GridSize;

import java.util.List;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Binds the ViewModels received from the VMF for the Visual Shovelers
 */
public class ExploreVisualShovelerBinder implements UniversalBinder<SectionWidget, VisualShovelerModel> {
    private final Context context;
    private StyleSheet styleSheet;
    private final BaseViewModelAdapterProvider adapterProvider;
    private final VerticalTileBinder verticalTileBinder;
    private final GridLayoutUtils gridLayoutUtils;

    public ExploreVisualShovelerBinder(Context context,
                                       StyleSheet styleSheet,
                                       BaseViewModelAdapterProvider adapterProvider,
                                       VerticalTileBinder verticalTileBinder)
    {
        this.context = context;
        this.styleSheet = styleSheet;
        this.adapterProvider = adapterProvider;
        this.verticalTileBinder = verticalTileBinder;
        // Built from the constructor's context and style sheet, and shared by every bind call on
        // this binder.
        gridLayoutUtils = new GridLayoutUtils(context, styleSheet);
    }

    private void bindStyle(SectionWidget sectionView, VisualShovelerElement element) {
        // A missing LARGE spacer counts as 0 pixels.
        int topMargin = styleSheet.getSpacerInPixels(SpacerKey.LARGE) != null ? styleSheet.getSpacerInPixels(SpacerKey.LARGE) : 0 ;
        sectionView.setMargins(0, null, 0, null, sectionView, null, null);
        // The content gets a top margin only when a header is shown, keeping tiles off the header
        // text.
        sectionView.setContentMargins(0, hasHeaderContent(element) ? topMargin : 0, 0, null, null, null);

        GridSize gridSize = styleSheet.getGridSize();
        RecyclerView recyclerView = sectionView.getRecyclerView();
        // A missing grid size or RecyclerView ends styling here. The margins above are already
        // applied, but the padding and text margins are not.
        if (gridSize == null || recyclerView == null) {
            return;
        }

        recyclerView.setClipToPadding(false);
        // Clip-to-padding is off, so tiles can scroll under the left inset. The inset is margin
        // plus half a column gap, in whole pixels: 16 and 8 give 20.
        recyclerView.setPadding(gridSize.getMarginSpace() + gridSize.getColumnSpace()/2, 0, 0, 0);
        // The text is indented by a full column gap rather than a half. With 16 and 8 the headers
        // start at 24 while the first tile starts at 20.
        sectionView.setTextMargins(gridSize.getMarginSpace() + gridSize.getColumnSpace(), null, null, null);
    }

    private boolean hasHeaderContent(VisualShovelerElement visualShoveler) {
        // True when either header has text. TextUtils.isEmpty treats null and "" alike.
        return !(TextUtils.isEmpty(visualShoveler.primaryHeader()) &&
                 TextUtils.isEmpty(visualShoveler.secondaryHeader()));
    }

    @Override public void bind(@NonNull SectionWidget sectionView, @NonNull VisualShovelerModel viewModel) {
        VisualShovelerElement visualShoveler = viewModel.getWidget();
        List<BaseViewModel> children = viewModel.getVerticalTileModels();
        // The compact flag alone chooses between the two layout types used for both width and
        // layout.
        int tileLayout = visualShoveler.isCompact() ? 17 : 5;
        // The width is based on the element's item count, not on the size of the converted child
        // list.
        int tileWidth = gridLayoutUtils.getShovelerItemWidth(visualShoveler.items().size(), tileLayout);

        // With no provider the section gets no adapter, but the headers, layout and style below
        // are still applied.
        if (adapterProvider != null) {
            UniversalAdapter adapter = adapterProvider.getAdapter(children, verticalTileBinder);
            adapter.setTileViewWidth(tileWidth);
            sectionView.setAdapter(adapter);
        }

        String header = visualShoveler.primaryHeader() != null ? visualShoveler.primaryHeader() : "";
        String subheader = visualShoveler.secondaryHeader() != null ? visualShoveler.secondaryHeader() : "";

        sectionView.setTitle(header);
        sectionView.setSubtitle(subheader);

        SeeMoreItemElement seeMoreItemElement = visualShoveler.seeMore();
        if (seeMoreItemElement != null) {
            sectionView.setMoreButtonText(seeMoreItemElement.text());
            // Tapping the button dispatches the see-more item's onItemSelected methods under the
            // model's owner id. Without a see-more element, no button text or listener is set
            // here.
            sectionView.setMoreButtonOnClickListener(v -> viewModel.getMethodsDispatcher().dispatchMethods(viewModel.getOwnerId(), seeMoreItemElement.onItemSelected()));
        }

        // Uses the same layout type and item count as the width, so the layout and the tile size
        // match.
        gridLayoutUtils.setLayoutManager(sectionView.getRecyclerView(), tileLayout, visualShoveler.items().size());
        bindStyle(sectionView, visualShoveler);
        ViewTriggerUtility.getInstance().triggerElementView(viewModel, visualShoveler.onViewed());
    }

    @NonNull
    @Override
    public SectionWidget createView(@NonNull Context context) {
        SectionWidget sectionWidget = new SectionWidget(context, styleSheet);
        sectionWidget.setContentView(new RecyclerView(context));
        return sectionWidget;
    }

    @NonNull
    @Override
    public KClass<VisualShovelerModel> getModelClass() {
        return Reflection.createKotlinClass(VisualShovelerModel.class);
    }
}
