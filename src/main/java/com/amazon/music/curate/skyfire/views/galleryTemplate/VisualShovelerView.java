/*
 * Renders one horizontally scrolling row of vertical items: a header, an optional see-more
 * control, an optional new-playlist text button or icon, and a RecyclerView filled by a
 * VisualShovelerAdapter. The constructor inflates the layout and looks up the child views, and
 * init also starts turning a StyleSheet from the bootstrap providers into a GridLayoutUtils. Each
 * call to bind sets the header and decides which action controls show, based on the item count and
 * the element's actions. It then sizes the items and hands them to a new adapter. Every click
 * sends the element's Method lists through the MethodsDispatcher under this view's ownerId.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import CoreInterface.v1_0.Method;

import Touch.WidgetsInterface.v1_0.ButtonElement;
import Touch.WidgetsInterface.v1_0.IngressButtonElement;
import Touch.WidgetsInterface.v1_0.VerticalItemElement;
import Touch.WidgetsInterface.v1_0.VisualShovelerElement;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.account.SonicRushFeature;
import com.amazon.music.curate.R;
import com.amazon.music.curate.skyfire.FontFaceUtil;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.views.EmberTextView;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.binders.GridLayoutUtils;
import com.amazon.music.views.library.styles.StyleSheet;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

final class VisualShovelerView extends LinearLayout {
    private final CurateBootstrapProviders curateBootstrapProviders;
    private final Context context;
    private final String ownerId;
    /**
     * Receives the Method list chosen by each click, always paired with ownerId.
     */
    private final MethodsDispatcher methodsDispatcher;
    private final LifecycleOwner lifecycleOwner;
    private EmberTextView header;
    private EmberTextView seeMoreButton;
    private RecyclerView recyclerView;
    private EmberTextView newPlaylistButton;
    private ImageView newPlaylistIcon;
    private Integer visibleVerticalItemCount;
    /**
     * Stays null until a StyleSheet is available, so bind checks it before sizing items or setting
     * a layout manager.
     */
    private GridLayoutUtils gridLayoutUtils;
    private StyleSheet styleSheet;

    public VisualShovelerView(
            Context context,
            String ownerId,
            MethodsDispatcher methodsDispatcher,
            LifecycleOwner lifecycleOwner,
            CurateBootstrapProviders curateBootstrapProviders) {
        super(context);
        this.context = context;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        this.curateBootstrapProviders = curateBootstrapProviders;
        // init must run after the fields above are set, because initViewStyling reads
        // curateBootstrapProviders, lifecycleOwner and context.
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children here, which must happen
        // before any findViewById below.
        inflate(getContext(), R.layout.visual_shoveler, this);
        initViewStyling();
        visibleVerticalItemCount = getResources().getInteger(R.integer.vertical_item_count);
        header = findViewById(R.id.visual_shoveler_header);
        seeMoreButton = findViewById(R.id.visual_shoveler_see_all_button);
        seeMoreButton.applyFontChangesAsPerSizeKey(FontFaceUtil.FontSizeKey.INDEX);
        // Controls start INVISIBLE rather than GONE, so they keep their space in the layout until
        // bind decides to show them.
        seeMoreButton.setVisibility(INVISIBLE);
        recyclerView = findViewById(R.id.visual_shoveler_recycler_view);
        recyclerView.setHasFixedSize(false);
        newPlaylistButton = findViewById(R.id.visual_shoveler_new_playlist_button);
        // findViewById returns null when the inflated layout has no view with this id, so this
        // button and the icon below are null-checked wherever they are used.
        if (newPlaylistButton != null) {
            newPlaylistButton.applyFontChangesAsPerSizeKey(FontFaceUtil.FontSizeKey.INDEX);
            newPlaylistButton.setVisibility(INVISIBLE);
        }
        newPlaylistIcon = findViewById(R.id.visual_shoveler_new_playlist_icon);
        if (newPlaylistIcon != null) {
            newPlaylistIcon.setVisibility(INVISIBLE);
        }
    }

    private void initViewStyling() {
        // With no style sheet yet, observe the provider's LiveData; when a value arrives, the
        // callback stores it and runs this method again, which then takes the branch that builds
        // GridLayoutUtils.
        if (styleSheet == null) {
            curateBootstrapProviders.getStyleSheetProvider().getStyleSheet()
                    .observe(lifecycleOwner, style -> {
                        styleSheet = style;
                        initViewStyling();
                    });
        }
        if (styleSheet != null) {
            gridLayoutUtils = new GridLayoutUtils(context, styleSheet);
        } else {
            // This local styleSheet shadows the field and holds the LiveData, not a StyleSheet; if
            // the LiveData already holds a value, bind can size items right away instead of
            // waiting for the observer.
            MutableLiveData<StyleSheet> styleSheet = curateBootstrapProviders.getStyleSheetProvider().getStyleSheet();
            if (styleSheet != null && styleSheet.getValue() != null) {
                gridLayoutUtils = new GridLayoutUtils(context, styleSheet.getValue());
            }
        }
    }

    public void bind(VisualShovelerElement visualShovelerElement) {
        header.setText(visualShovelerElement.primaryHeader());
        Resources resources = getContext().getResources();
        // When SonicRushFeature is enabled the header font comes from the font-size key, otherwise
        // from a bold font asset named by a string resource.
        if (new SonicRushFeature().isEnabled()) {
            header.applyFontChangesAsPerSizeKey(FontFaceUtil.FontSizeKey.HEADLINE_4);
        } else {
            header.setTypeface(Typeface.createFromAsset(resources.getAssets(),
                    resources.getString(R.string.font_amazon_ember_bold)));
        }
        List<VerticalItemElement> items = visualShovelerElement.items();
        // Fewer than 20 items: see-more stays hidden and the text action button is offered
        // instead. With 20 or more items, see-more is shown only when it has actions, and the
        // action shows as an icon rather than a button. If there are 20 or more items but no
        // see-more actions, see-more and both action controls are hidden.
        if (items.size() < 20) {
            seeMoreButton.setVisibility(View.INVISIBLE);
            // For example, with 12 items the button flag is true and the icon flag false, so a
            // valid first action shows as the text button.
            setAdditionalActionButtons(visualShovelerElement,true, false);
        } else if (visualShovelerElement.seeMore() != null
                && !CollectionUtils.isEmpty(visualShovelerElement.seeMore().onItemSelected())) {
            seeMoreButton.setVisibility(View.VISIBLE);
            // For example, with 25 items and see-more actions the flags are reversed: the icon
            // shows and the text button is hidden.
            setAdditionalActionButtons(visualShovelerElement,false, true);
            // Blank text leaves whatever text the layout or an earlier bind set.
            if (StringUtils.isNotBlank(visualShovelerElement.seeMore().text())) {
                String seeMoreText = visualShovelerElement.seeMore().text();
                seeMoreButton.setText(seeMoreText);
                seeMoreButton.setContentDescription(seeMoreText);
            }
            // The listener reads seeMore() on each click, so it dispatches the methods of the
            // element captured by this bind.
            seeMoreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Method> methods = visualShovelerElement.seeMore().onItemSelected();
                    methodsDispatcher.dispatchMethods(ownerId, methods);
                }
            });
        } else {
            seeMoreButton.setVisibility(View.INVISIBLE);
            if (newPlaylistButton != null) {
                newPlaylistButton.setVisibility(View.INVISIBLE);
            }
            if (newPlaylistIcon != null) {
                newPlaylistIcon.setVisibility(View.INVISIBLE);
            }
        }
        // Compact rows pass 17 as the span count and others pass 5; both grid calls below also
        // pass 20.
        int spanCount = visualShovelerElement.isCompact() ? 17 : 5;
        int calculatedLayoutSize = 0;
        // Without GridLayoutUtils the item width stays 0 and this method sets no layout manager on
        // the RecyclerView.
        if (gridLayoutUtils != null) {
            calculatedLayoutSize = gridLayoutUtils.getShovelerItemWidth(20, spanCount);
        }
        if (gridLayoutUtils != null) {
            gridLayoutUtils.setLayoutManager(recyclerView, spanCount, 20);
        }
        // A new adapter is created on every bind, replacing the one from any element bound earlier
        // to this recycled view.
        VisualShovelerAdapter visualShovelerAdapter = new VisualShovelerAdapter(
                getContext(), ownerId, methodsDispatcher, getResources(), calculatedLayoutSize, lifecycleOwner, curateBootstrapProviders);
        recyclerView.setAdapter(visualShovelerAdapter);
        visualShovelerAdapter.bind(items);
    }

    /**
     * Only the first additional action button is used, and only when its onItemSelected list is
     * non-empty. The flags pick which of the two controls shows; the other is hidden. If there are
     * no valid actions, both controls are hidden.
     */
    public void setAdditionalActionButtons(VisualShovelerElement visualShovelerElement, Boolean shouldbuttonNeedShow, Boolean shouldIconNeedshow) {
        if (visualShovelerElement.additionalActionButtons() != null && visualShovelerElement.additionalActionButtons().size() > 0
                && !CollectionUtils.isEmpty(visualShovelerElement.additionalActionButtons().get(0).onItemSelected())) {
            // This cast assumes the first entry is an IngressButtonElement; the check above only
            // reads it as a ButtonElement.
            IngressButtonElement ingressButtonElement = (IngressButtonElement) visualShovelerElement.additionalActionButtons().get(0);
            // The button and the icon share one listener, so both dispatch the same first action's
            // methods.
            OnClickListener onActionButtonClick = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Method> methods = ingressButtonElement.onItemSelected();
                    methodsDispatcher.dispatchMethods(ownerId, methods);
                }
            };

            if (newPlaylistButton != null) {
                if (shouldbuttonNeedShow) {
                    newPlaylistButton.setText(ingressButtonElement.text());
                    // The button's text is also its content description for accessibility.
                    newPlaylistButton.setContentDescription(ingressButtonElement.text());
                    newPlaylistButton.setOnClickListener(onActionButtonClick);
                    newPlaylistButton.setVisibility(View.VISIBLE);
                } else {
                    newPlaylistButton.setVisibility(View.INVISIBLE);
                }
            }

            if (newPlaylistIcon != null) {
                if (shouldIconNeedshow) {
                    newPlaylistIcon.setOnClickListener(onActionButtonClick);
                    newPlaylistIcon.setVisibility(View.VISIBLE);
                } else {
                    newPlaylistIcon.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (newPlaylistButton != null) {
                newPlaylistButton.setVisibility(View.INVISIBLE);
            }
            if (newPlaylistIcon != null) {
                newPlaylistIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
