/*
 * Shows one episode's detail page: a blurred full-screen background, a header with bookmark, save,
 * download, menu, share and extra elements, an expandable description, an optional compact visual
 * shoveler and a ribbon notification. init, called from the constructor, inflates the layout and
 * gives child views this template's owner id, lifecycle owner and dispatcher. bind then fills them
 * from a CompactDetailTemplate. Later template methods can show the shoveler, or show and hide the
 * ribbon. Scrolling fades the app bar and switches the action bar's mini header. onViewed metrics
 * are dispatched once the view is on screen.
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

public final class CompactDetailTemplateView extends BaseView<CompactDetailTemplate> {

    private static final Logger logger = LoggerFactory.getLogger(CompactDetailTemplateView.class.getSimpleName());
    private static final String TAG = "CompactDetailTemplateView";

    private View compactDetailTemplateView;
    private AppBarLayout appBarLayout;
    private ScrollView scrollView;
    private ImageView background;
    private View descriptionBackground;
    private ExpandableTextView description;
    private ActionBarView actionBarView;
    private VisualShovelerCompactView compactVisualShoveler;
    private RibbonNotificationView ribbonNotificationView;
    private HeaderView headerView;
    /**
     * The blur is created once in the constructor and reused for every background load.
     */
    private BlurTransformation transformation;
    private List<Method> onViewed;

    private final TemplateContext templateContext;

    public CompactDetailTemplateView(TemplateContext templateContext) {
        super(templateContext);
        // This must be assigned before init runs, because init hands templateContext to the header
        // view.
        this.templateContext = templateContext;
        this.transformation = new BlurTransformation(templateContext.getContext());
        init();
    }

    @Override
    public void bind(final CompactDetailTemplate compactDetailTemplate, final boolean hideActionBar) {
        // This only ever hides the action bar; a later bind with false does not show it again.
        if (hideActionBar) {
            actionBarView.setVisibility(GONE);
        }

        // The screen size in pixels is the target size for the background. For example, a
        // 1080x2340 screen gets an image resized to 1080x2340 and center-cropped, with the
        // placeholder shown until it loads.
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        bindActionBar(compactDetailTemplate);

        Picasso.get()
                .load(compactDetailTemplate.getBackgroundImage())
                .placeholder(R.drawable.artwork_placeholder)
                .transform(transformation)
                .resize(metrics.widthPixels, metrics.heightPixels)
                .centerCrop()
                .into(background);

        headerView.bind(compactDetailTemplate.getHeader());
        headerView.bindBookmark(compactDetailTemplate.getBookmark(), compactDetailTemplate.getPlaybackMode());
        headerView.bindSave(compactDetailTemplate.getSave());
        headerView.bindDownloadElement(compactDetailTemplate.getDownload());
        headerView.bindContextMenuButton(compactDetailTemplate.getEpisodeOptions());
        headerView.bindRedhoodPlusElements(compactDetailTemplate.getText(),compactDetailTemplate.getButton(), compactDetailTemplate.getBadge());
        headerView.bindShareElement(compactDetailTemplate.getShare());

        // A null, empty or whitespace-only description is replaced by the placeholder string.
        final String descriptionText = StringUtils.isBlank(compactDetailTemplate.getDescription()) ?
                getResources().getString(R.string.podcast_description_placeholder_text) : compactDetailTemplate.getDescription();
        description.setText(Strings.convertToSpannable(descriptionText, description));
        // A tap sends a UI-metric click event for expanding or collapsing the text. It uses the
        // save element's id as the episode id, so that id is read at click time and the template
        // needs a save element.
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<Method> methods = UiMetricMethods.onClicked(
                        UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                        UiMetricAttributes.ActionType.EXPAND_READ_MORE_READ_LESS,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        compactDetailTemplate.getSave().getId(),
                        null,
                        UiMetricAttributes.ContentName.PODCAST_EPISODE_DETAIL);
                getMethodsDispatcher().dispatch(getOwnerId(), methods);
            }
        });

        // This runs last, after every child view has been bound.
        bindOnViewed(compactDetailTemplate);
    }

    @Override
    public void onConfigurationChanged() {}

    @Override
    public void handleOnViewed() {
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    @Override
    public void handleTemplateMethod(final String ownerId, final Method method) {
        // Only these three method types are handled; any other method is ignored. A notification
        // that is not a ribbon notification is also ignored.
        if(method instanceof ShowVisualShovelerMethod) {
            showVisualShoveler((ShowVisualShovelerMethod)method);
        } else if(method instanceof ShowNotificationMethod) {
            final ShowNotificationMethod showNotificationMethod = (ShowNotificationMethod) method;
            final NotificationElement notificationElement = showNotificationMethod.getNotification();
            if (notificationElement instanceof RibbonNotificationElement) {
                ribbonNotificationView.bind((RibbonNotificationElement) notificationElement, getMethodsDispatcher(), getOwnerId());
                ribbonNotificationView.setVisibility(VISIBLE);
            }
        } else if (method instanceof CloseNotificationMethod) {
            // Closing only hides the ribbon. Its last binding stays until the next show.
            ribbonNotificationView.setVisibility(GONE);
        }
    }

    private void bindActionBar(final CompactDetailTemplate compactDetailTemplate) {
        // The mini header is bound to the same background image as the page.
        actionBarView.bindMiniHeader(compactDetailTemplate.getBackgroundImage());
        final ViewTreeObserver observer = scrollView.getViewTreeObserver();
        if (observer == null) {
            return;
        }

        // On each scroll, the app bar fades out as content scrolls up, and the mini header is
        // shown only once the header image has left the screen.
        observer.addOnScrollChangedListener(
                () -> {
                    // This local Rect shadows the headerView field, which is why the field is
                    // reached as this.headerView further down.
                    final Rect headerView = new Rect();
                    scrollView.getHitRect(headerView);

                    // The ratio is scroll offset over the scroll view's own height, capped at 1.
                    // For example, with a height of 2000 and scrollY 500 the ratio is 0.25 and the
                    // app bar alpha is 0.75. At 2000 or more the alpha is 0.
                    final float percent = Math.min(1, scrollView.getScrollY() / (float) headerView.height());

                    // set scroll => alpha
                    appBarLayout.setAlpha(Math.max(0, 1 - percent));

                    if (this.headerView.isHeaderImageViewOnScreen()) {
                        actionBarView.showMiniHeader(false);
                    } else {
                        actionBarView.showMiniHeader(true);
                    }
                });
    }

    private void bindOnViewed(final CompactDetailTemplate compactDetailTemplate) {
        // Once a non-empty onViewed list is stored, later binds keep it and do not dispatch again
        // from here.
        if(!CollectionUtils.isEmpty(onViewed)) {
            return;
        }

        onViewed = compactDetailTemplate.getOnViewed();

        // Methods are dispatched at once only if the view is already on screen; otherwise they
        // wait until handleOnViewed is called.
        if(UiMetrics.isOnScreen(compactDetailTemplateView)) {
            handleOnViewed();
        }
    }

    private void init() {
        // Inflating into this view as root returns the root itself, so this field refers to this
        // view.
        compactDetailTemplateView = inflate(getContext(), R.layout.podcast_compact_detail_template_view, this);
        setBackgroundColor(Podcast.getRuntimeStyleSheet().getBaseColor());
        appBarLayout = findViewById(R.id.app_bar_layout);
        headerView = findViewById(R.id.compact_detail_template_header);
        description = findViewById(R.id.compact_detail_template_description);
        background = findViewById(R.id.compact_detail_template_view_background);
        descriptionBackground = findViewById(R.id.compact_detail_template_description_background);
        scrollView = findViewById(R.id.compact_detail_template_scroll_view);
        scrollView.setVerticalScrollBarEnabled(false);
        actionBarView = findViewById(R.id.action_bar_view);
        compactVisualShoveler = findViewById(R.id.compact_detail_visual_shoveler);
        ribbonNotificationView = findViewById(R.id.podcast_compact_detail_template_ribbon_notification_view);

        actionBarView.bindBackButton(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                handleBackPressed();
            }
        });

        // The shoveler is set up here but starts hidden. It appears only when a
        // ShowVisualShovelerMethod arrives with a non-null element.
        initCompactVisualShovelerView();

        // The header shares this template's owner id and dispatcher, so methods it dispatches are
        // attributed to this template.
        headerView.setOwnerId(getOwnerId());
        headerView.setLifeCycleOwner(getLifecycleOwner());
        headerView.setMethodsDispatcher(getMethodsDispatcher());
        headerView.setTemplateContext(templateContext);

        // This registers this view for on-viewed detection, alongside the direct check in
        // bindOnViewed.
        addOnViewedListener(compactDetailTemplateView);
    }

    private void initCompactVisualShovelerView() {
        compactVisualShoveler.setOwnerId(getOwnerId());
        compactVisualShoveler.setLifeCycleOwner(getLifecycleOwner());
        compactVisualShoveler.setMethodsDispatcher(getMethodsDispatcher());
        compactVisualShoveler.initInflatedView();
        compactVisualShoveler.setVisibility(GONE);
    }

    private void showVisualShoveler(ShowVisualShovelerMethod showVisualShovelerMethod) {
        final VisualShovelerCompactElement visualShovelerElement = showVisualShovelerMethod.getVisualShoveler();
        // A null element leaves the shoveler hidden and unbound.
        if (visualShovelerElement == null) {
            return;
        }
        // The shoveler is made visible before binding, so it shows as soon as its data is set.
        compactVisualShoveler.setVisibility(VISIBLE);
        compactVisualShoveler.bind(visualShovelerElement);
    }
}
