/*
 * Fills a spotlight carousel view from a SpotlightCarouselModel. Slides go into a view-pager
 * adapter, which starts on the adapter's first page. Navigation arrows, the page indicator and
 * paging are switched on only when there is more than one slide. The view carries a bound flag,
 * which makes binding one-shot per view: later bind calls return at once.
 */
package com.amazon.music.explore.widgets.binders;

import Touch.WidgetsInterface.v1_0.SpotlightCarouselElement;
import Touch.WidgetsInterface.v1_0.SpotlightCarouselSlideElement;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amazon.music.explore.widgets.models.SpotlightCarouselModel;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.widgets.adapters.SpotlightCarouselAdapter;
import com.amazon.music.skyfire.ui.widgets.views.SpotlightCarouselView;
import com.amazon.music.skyfire.ui.widgets.views.spotlightCarousel.SpotlightCarouselViewPager;
import com.amazon.music.views.library.binders.UniversalBinder;
import com.amazon.music.views.library.styles.StyleSheet;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public class ExploreSpotlightCarouselBinder implements UniversalBinder<SpotlightCarouselView, SpotlightCarouselModel> {
    private final Context context;
    private final StyleSheet styleSheet;

    public ExploreSpotlightCarouselBinder (Context context, StyleSheet styleSheet) {
        this.context = context;
        this.styleSheet = styleSheet;
    }

    @Override
    public void bind(@NotNull SpotlightCarouselView view, @NotNull SpotlightCarouselModel model) {
        // Once a view has been bound, any later model is ignored, so a recycled carousel view
        // keeps its first content.
        if (view.isViewBound()) {
            return;
        }
        SpotlightCarouselElement spotlightCarouselElement = model.getWidget();
        List<SpotlightCarouselSlideElement> spotlightCarouselItemElements = spotlightCarouselElement.items();
        MethodsDispatcher methodsDispatcher = model.getMethodsDispatcher();
        String ownerId = model.getOwnerId();

        // The adapter receives the owner id and the dispatcher so each slide can dispatch its own
        // methods.
        SpotlightCarouselAdapter adapter = new SpotlightCarouselAdapter(
                context, ownerId, methodsDispatcher, spotlightCarouselItemElements);
        SpotlightCarouselViewPager viewPager = view.getViewPager();
        view.setImage(spotlightCarouselElement.image());
        viewPager.setAdapter(adapter);
        // The pager opens on whatever page the adapter reports as first, not necessarily index 0.
        viewPager.setCurrentItem(adapter.getFirstPage());

        // The view trigger fires before the slide count is checked, so a single-slide carousel
        // still reports being viewed.
        ViewTriggerUtility.getInstance().triggerElementView(model, spotlightCarouselElement.onViewed());

        // With zero or one slide, no arrows, indicator or touch navigation are set up, and paging
        // is never enabled here.
        if (spotlightCarouselItemElements.size() > 1) {
            view.setLeftNavigationImage(spotlightCarouselElement.leftNavigation().image());
            view.setRightNavigationImage(spotlightCarouselElement.rightNavigation().image());
            view.setNavigationOnTouchListener(spotlightCarouselElement, viewPager, ownerId, methodsDispatcher);
            // The indicator is sized to the slide count, for example 4 dots for 4 slides.
            view.initPageIndicator(spotlightCarouselItemElements.size());
            viewPager.setPagingEnabled(true);
            view.setPageChangeListener();
        }
        // Set last, so the flag is only raised after a bind has run fully without throwing.
        view.setIsViewBound(true);
    }

    @Override
    public SpotlightCarouselView createView(@NotNull Context context) {
        return new SpotlightCarouselView(context, styleSheet);
    }

    @NonNull
    @Override
    public KClass<SpotlightCarouselModel> getModelClass() {
        return Reflection.createKotlinClass(SpotlightCarouselModel.class);
    }
}
