/*
 * Builds and drives a full-screen detail page for one episode from a CompactDetailTemplate. The
 * constructor inflates the layout once and wires the child views, `bind` fills them from the
 * template, and `handleTemplateMethod` reacts to methods dispatched to this view later. `bind`
 * loads a blurred full-screen background, fills the header sub-elements and the description, and
 * adds a scroll listener that fades the app bar and toggles the mini header. The visual shoveler
 * starts hidden and is shown only when a ShowVisualShovelerMethod arrives. Ribbon notifications
 * are shown or hidden by notification methods. The onViewed methods are stored on bind and sent
 * through the shared methods dispatcher under this view's owner id.
 */
package com.amazon.podcast.views.compactDetailTemplate;

import Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplate;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShowVisualShovelerMethod;
import Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethod;
import Podcast.Touch.NotificationElementInterface.v1_0.NotificationElement;
import Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethod;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElement;
import Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement;

import ZalleDor.v1_0.Method;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.transformations.BlurTransformation;
import com.amazon.podcast.views.ActionBarView;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.ExpandableTextView;
import com.amazon.podcast.views.RibbonNotificationView;
import com.amazon.podcast.views.Strings;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.UiMetrics;
import com.amazon.podcast.views.galleryTemplate.VisualShovelerCompactView;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description CompactDetailTemplate View implementation
 */
public final class CompactDetailTemplateViewV0 extends BaseView<CompactDetailTemplate> {

    private static final String TAG = CompactDetailTemplateViewV0.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);

    /**
     * Kept so `init` can hand the same context to the header view.
     */
    private final TemplateContext templateContext;
    private View compactDetailTemplateView;
    private HeaderViewV0 headerView;
    private ExpandableTextView description;
    private AppBarLayout appBarLayout;
    /**
     * Stays empty until a bind supplies a non-empty list, and is then kept for later binds.
     */
    private List<Method> onViewed;
    /**
     * Created once and reused for every background image load.
     */
    private BlurTransformation transformation;
    private ScrollView scrollView;
    private ImageView background;
    private View descriptionBackground;
    private ActionBarView actionBarView;
    private VisualShovelerCompactView compactVisualShoveler;
    private RibbonNotificationView ribbonNotificationView;

    /**
     * Both fields must be set before `init`, because `init` passes `templateContext` to the
     * header.
     */
    public CompactDetailTemplateViewV0(final TemplateContext templateContext) {
        super(templateContext);
        this.templateContext = templateContext;
        this.transformation = new BlurTransformation(templateContext.getContext());
        init();
    }

    /**
     * Binds the mini header to the background image, then registers a scroll listener that
     * recomputes the app bar alpha and mini header visibility on each scroll change.
     */
    private void bindActionBar(final CompactDetailTemplate element) {
        actionBarView.bindMiniHeader(element.getBackgroundImage());
        final ViewTreeObserver headerObserver = scrollView.getViewTreeObserver();
        // Without an observer the mini header is still bound, but no fading or toggling happens.
        if (headerObserver == null) { return; }
        headerObserver.addOnScrollChangedListener(() -> {
            Rect scrollBounds = new Rect();
            scrollView.getHitRect(scrollBounds);
            // Progress is scroll offset over the scroll view's visible height, capped at 1. For
            // example, scrollY 300 with a 1200 px tall view gives 0.25, so the app bar alpha
            // becomes 0.75.
            float scrollProgress = Math.min(1.0f, (float) scrollView.getScrollY() / (float) scrollBounds.height());
            // The app bar fades out as the page scrolls, reaching 0 at one full viewport height.
            appBarLayout.setAlpha(Math.max(0.0f, 1.0f - scrollProgress));
            // The mini header replaces the header image only once that image has scrolled off
            // screen.
            if (headerView.isHeaderImageViewOnScreen()) {
                actionBarView.showMiniHeader(false);
            } else {
                actionBarView.showMiniHeader(true);
            }
        });
    }

    /**
     * The guard keeps the first non-empty onViewed list. A later bind with different methods does
     * not replace it.
     */
    private void bindOnViewed(final CompactDetailTemplate element) {
        if (!CollectionUtils.isEmpty(onViewed)) {
            return;
        }

        onViewed = element.getOnViewed();

        // If the template is already on screen, the onViewed Method is dispatched immediately.
        if (UiMetrics.isOnScreen(compactDetailTemplateView)) {
            handleOnViewed();
        }
    }

    /**
     * All child views must be looked up before the shoveler and header are wired. Both wiring
     * steps below dereference these fields.
     */
    private void init() {
        compactDetailTemplateView = inflate(getContext(), R.layout.podcast_compact_detail_template_view_v0, this);
        this.setBackgroundColor(Podcast.getRuntimeStyleSheet().getBaseColor());

        appBarLayout = findViewById(R.id.app_bar_layout);
        headerView = findViewById(R.id.compact_detail_template_header_v0);
        description = findViewById(R.id.compact_detail_template_description);
        background = findViewById(R.id.compact_detail_template_view_background);
        descriptionBackground = findViewById(R.id.compact_detail_template_description_background);
        scrollView = findViewById(R.id.compact_detail_template_scroll_view);
        scrollView.setVerticalScrollBarEnabled(false);
        actionBarView = findViewById(R.id.action_bar_view);
        compactVisualShoveler = findViewById(R.id.compact_detail_visual_shoveler);
        ribbonNotificationView = findViewById(R.id.podcast_compact_detail_template_ribbon_notification_view);
        // The back button in the action bar goes to the base class's `handleBackPressed`.
        actionBarView.bindBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });

        initCompactVisualShovelerView();

        // The header gets this view's owner id, lifecycle owner and dispatcher, so methods it
        // sends go to the same place as this view's own.
        headerView.setOwnerId(getOwnerId());
        headerView.setLifeCycleOwner(getLifecycleOwner());
        headerView.setMethodsDispatcher(getMethodsDispatcher());
        headerView.setTemplateContext(templateContext);

        addOnViewedListener(compactDetailTemplateView);
    }

    /**
     * The owner, lifecycle and dispatcher are set before `initInflatedView`. The shoveler is then
     * hidden until `showVisualShoveler` receives an element.
     */
    private void initCompactVisualShovelerView() {
        compactVisualShoveler.setOwnerId(getOwnerId());
        compactVisualShoveler.setLifeCycleOwner(getLifecycleOwner());
        compactVisualShoveler.setMethodsDispatcher(getMethodsDispatcher());
        compactVisualShoveler.initInflatedView();
        compactVisualShoveler.setVisibility(View.GONE);
    }

    /**
     * A method carrying no shoveler element leaves the shoveler as it was.
     */
    private void showVisualShoveler(final ShowVisualShovelerMethod showVisualShovelerMethod) {
        VisualShovelerCompactElement visualShovelerCompactElement = showVisualShovelerMethod.getVisualShoveler();
        if (visualShovelerCompactElement == null) {
            return;
        }

        compactVisualShoveler.setVisibility(VISIBLE);
        compactVisualShoveler.bind(visualShovelerCompactElement);
    }

    @Override
    public void bind(final CompactDetailTemplate element, boolean habitatRendered) {
        if (habitatRendered) {
            actionBarView.setVisibility(GONE);
        }

        // The display size is the target size for the background, so the blurred image covers the
        // whole screen after the center crop.
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        bindActionBar(element);

        // The placeholder shows until the load finishes. The image is then blurred, resized to the
        // screen and center-cropped into the background view.
        Picasso.get()
            .load(element.getBackgroundImage())
            .placeholder(R.drawable.artwork_placeholder)
            .transform(transformation)
            .resize(displayMetrics.widthPixels, displayMetrics.heightPixels)
            .centerCrop()
            .into(background);

        headerView.bind(element.getHeader());

        headerView.bindBookmark(element.getBookmark(), element.getPlaybackMode());
        headerView.bindSave(element.getSave());
        headerView.bindDownloadElement(element.getDownload());
        headerView.bindContextMenuButton(element.getEpisodeOptions());
        headerView.bindRedhoodPlusElements(element.getText(), element.getButton(), element.getBadge());
        headerView.bindShareElement(element.getShare());

        String episodeDescription;
        // A null, empty or whitespace-only description falls back to the placeholder string
        // resource.
        if (StringUtils.isBlank(element.getDescription())) {
            episodeDescription = getResources().getString(R.string.podcast_description_placeholder_text);
        } else {
            episodeDescription = element.getDescription();
        }

        description.setText(Strings.convertToSpannable(episodeDescription, description));

        // A tap on the description sends a read-more/read-less metric. Its entity id is read from
        // the save element at click time, so `getSave()` must be non-null when the description is
        // tapped.
        description.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<Method> onClickedMethods = UiMetricMethods.onClicked(UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                        UiMetricAttributes.ActionType.EXPAND_READ_MORE_READ_LESS, UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID, element.getSave().getId(),
                        null, UiMetricAttributes.ContentName.PODCAST_EPISODE_DETAIL);
                getMethodsDispatcher().dispatch(getOwnerId(), onClickedMethods);
            }
        });


        // onViewed runs last, after every child view has been filled.
        bindOnViewed(element);
    }

    @Override
    public void handleOnViewed() {
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    @Override
    public void handleTemplateMethod(String ownerId, Method method) {
        if (method instanceof ShowVisualShovelerMethod) {
            showVisualShoveler((ShowVisualShovelerMethod) method);
        } else if (method instanceof ShowNotificationMethod) {
            NotificationElement notificationElement = ((ShowNotificationMethod) method).getNotification();
            if (notificationElement instanceof RibbonNotificationElement) {
                ribbonNotificationView.bind((RibbonNotificationElement) notificationElement, getMethodsDispatcher(), getOwnerId());
                ribbonNotificationView.setVisibility(VISIBLE);
            }
        } else if (method instanceof CloseNotificationMethod) {
            ribbonNotificationView.setVisibility(GONE);
        }
    }

    @Override
    public void onConfigurationChanged() {

    }
}
