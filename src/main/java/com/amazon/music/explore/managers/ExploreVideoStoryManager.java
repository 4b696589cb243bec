/*
 * Drives a ViewPager of video previews for an explore video story and opens the full story queue
 * when the pager is tapped. Setup comes in independent steps. requestVideoBackgroundMethod asks
 * the server, and bindTemplate stores the bound widgets template. initVideoBackground wires the
 * pager, adapter and VideoQueuePlayback from the host fragment, and whichever of the last two runs
 * second calls setVideoBackgroundData. The pager holds two leading items before the videos, so
 * positions are shifted by 2 for pagination and story lookups. Touch gestures and finished
 * playback move the pager and report page changes to the host through PageHeaderUpdateCallback.
 */
package com.amazon.music.explore.managers;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;
import CoreInterface.v1_0.Template;

import DrateNo.v1_0.TriggerExternalActionMethod;

import Touch.WidgetsInterface.v1_0.PlayableContentSlideElement;
import Touch.WidgetsInterface.v1_0.VideoCarouselElement;
import Touch.WidgetsTemplateInterface.v1_0.WidgetsTemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.amazon.music.explore.activity.VideoQueueActivity;
import com.amazon.music.explore.events.SingleLiveEvent;
import com.amazon.music.explore.skyfire.OwnerIdGenerator;
import com.amazon.music.explore.skyfire.SkyFireApplicationFactory;
import com.amazon.music.explore.skyfire.SkyFireUtils;
import com.amazon.music.explore.skyfire.containers.ContainerManager;
import com.amazon.music.explore.videoqueueplayback.VideoQueuePlayback;
import com.amazon.music.explore.views.videoPreview.VideoPreviewItemAdapter;
import com.amazon.music.explore.views.videoqueue.StackingPageTransformer;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.SkyFireApplication;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ExploreVideoStoryManager extends ContainerManager implements VideoQueuePlayback.ContentStateCallback, VideoQueuePlayback.PositionCallback, VideoQueuePlayback.VideoScreenCallback {

    private final Context context;
    private final AuthenticationProvider authenticationProvider;
    private final CustomerMetadataProvider customerMetadataProvider;
    private final DeviceInfoProvider deviceInfoProvider;
    private final BuildInfoProvider buildInfoProvider;
    private final NavigationProvider navigationProvider;
    private final StorageProvider storageProvider;
    private final EnvironmentProvider environmentProvider;
    private final MetricsProvider metricsProvider;
    private final PlaybackProvider playbackProvider;
    /**
     * Created with this manager passed in; also exposed as the MethodsDispatcher through
     * getMethodsDispatcher.
     */
    public final SkyFireApplication skyFireApplication;

    private final String ownerId = OwnerIdGenerator.forTemplateContainer();
    /**
     * Set once a widgets template is bound, so initVideoBackground knows data is already waiting.
     */
    private boolean hasVideoStory = false;
    private boolean areModelsReady = false;
    /**
     * After setVideoBackgroundData this holds the pager item count, that is, the videos plus the 2
     * leading items. For example, 3 videos give 5, with the videos at positions 2 to 4.
     */
    private int videoCount;
    /**
     * The latest bound widgets template; its first widget is read as the carousel.
     */
    private WidgetsTemplate template;
    private VideoCarouselElement videoCarouselElement;
    private final SingleLiveEvent<Boolean> onModelsReady = new SingleLiveEvent<>();

    private ViewPager viewPager;
    private VideoQueuePlayback videoQueuePlayback;
    private FragmentManager fragmentManager;
    private Fragment fragment;
    private PageHeaderUpdateCallback pageHeaderUpdateCallback;
    private VideoPreviewItemAdapter videoPreviewItemAdapter;
    /**
     * Horizontal travel, in the pixel units MotionEvent.getX reports, at or below which a gesture
     * counts as a tap.
     */
    private final float MAX_CLICK_DISTANCE = 10f;
    /**
     * Set on ACTION_DOWN and compared with the x position when the gesture ends.
     */
    private float onTouchStartX;
    private float onTouchEndX;

    public ExploreVideoStoryManager(Context context,
                                   AuthenticationProvider authenticationProvider,
                                   CustomerMetadataProvider customerMetadataProvider,
                                   DeviceInfoProvider deviceInfoProvider,
                                   BuildInfoProvider buildInfoProvider,
                                   NavigationProvider navigationProvider,
                                   StorageProvider storageProvider,
                                   EnvironmentProvider environmentProvider,
                                   MetricsProvider metricsProvider,
                                   PlaybackProvider playbackProvider,
                                   LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.authenticationProvider = authenticationProvider;
        this.customerMetadataProvider = customerMetadataProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.buildInfoProvider = buildInfoProvider;
        this.navigationProvider = navigationProvider;
        this.storageProvider = storageProvider;
        this.environmentProvider = environmentProvider;
        this.metricsProvider = metricsProvider;
        this.playbackProvider = playbackProvider;


        this.skyFireApplication = SkyFireApplicationFactory.getSkyFireApplication(this, authenticationProvider, customerMetadataProvider, deviceInfoProvider, buildInfoProvider, storageProvider, environmentProvider);

        lifecycleOwner.getLifecycle().addObserver(new ContainerManagerLifecycleObserver());
    }

    /**
     * Stores the raw item count in the field but returns it plus 2. The caller then overwrites the
     * field with that sum, so the raw count does not persist.
     */
    private int getVideoCount(VideoCarouselElement videoCarouselElement) {
        this.videoCount = videoCarouselElement.items().size();
        return videoCount + 2;
    }

    /**
     * On video story loaded, notify that the models are ready
     */
    private void handleExternalAction(TriggerExternalActionMethod triggerExternalActionMethod) {
        if ("MODELS_ARE_READY".equals(triggerExternalActionMethod.name())) {
            areModelsReady = true;
            onModelsReady.setValue(true);
        }
    }

    /**
     * Asks for the window content to extend into short-edge display cutouts. The attribute exists
     * only from API 28 (P), so older versions return early. Reads fragment, so it runs only after
     * initVideoBackground has set it.
     */
    private void handleNotch() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Activity activity = fragment.getActivity();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /**
     * With 3 videos (videoCount 5): a forward swipe on item 3 reports pagination 1 to 2 and moves
     * to item 4, while on item 4 it does nothing. A forward swipe on item 0 skips item 1 and lands
     * on the first video at 2. Backward swipes stop at item 2, so swiping never returns to the
     * leading items.
     */
    private void handleTouch(float touchStartX, float touchEndX) {
        int currentItem = viewPager.getCurrentItem();
        // Negative for the two leading items, 0 for the first video.
        int paginationIndex = currentItem - 2;
        // tap
        if (Math.abs(touchStartX - touchEndX) <= MAX_CLICK_DISTANCE) {
            openVideoStory(currentItem);
        } else if (touchStartX > touchEndX) {    // swipe left (forward)
            // first video background
            if (currentItem == 0) {
                viewPager.setCurrentItem(2, true);
                pageHeaderUpdateCallback.showStoryCoachMarkTutorial();
            } else if (currentItem < videoCount - 1) {
                if (currentItem == 1) {
                    pageHeaderUpdateCallback.showStoryCoachMarkTutorial();
                }

                if (currentItem > 1) {      // Equivalent to paginationIndex >= 0
                    pageHeaderUpdateCallback.updatePagination(paginationIndex, paginationIndex + 1);
                }
                viewPager.setCurrentItem(currentItem + 1, true);
            }
        } else {                    // swipe right (backward)
            if (currentItem > 2) {
                viewPager.setCurrentItem(currentItem - 1, true);
                pageHeaderUpdateCallback.updatePagination(paginationIndex, paginationIndex - 1);
            }
        }
    }

    /**
     * Needs viewPager, videoQueuePlayback, videoPreviewItemAdapter and template all set, which the
     * callers ensure by checking the adapter or hasVideoStory. Shows the pager, hands the carousel
     * to playback and to the adapter, then sets videoCount to the pager item count.
     */
    private void setVideoBackgroundData() {
        viewPager.setVisibility(View.VISIBLE);
        // The template's first widget must be a VideoCarouselElement, or the cast throws.
        this.videoCarouselElement = (VideoCarouselElement) template.widgets().get(0);
        videoQueuePlayback.setVideoPreviewQueue(videoCarouselElement);
        videoPreviewItemAdapter.setVideoPreviewQueue(this);
        videoCount = getVideoCount(videoCarouselElement);
    }

    @Override
    protected void bindTemplate(String parentId, Template template) {
        // Templates that are not widgets templates are ignored entirely, including their onBound
        // and onViewed methods.
        if (template instanceof WidgetsTemplate) {
            this.template = (WidgetsTemplate) template;
            this.hasVideoStory = true;
            // Runs now only once initVideoBackground has set up the pager, the playback object and
            // the adapter; otherwise initVideoBackground replays it.
            if (videoPreviewItemAdapter != null) setVideoBackgroundData();
            skyFireApplication.dispatchMethods(parentId, template.onBound());
            skyFireApplication.dispatchMethods(parentId, template.onViewed());
        }
    }

    @Override
    protected void createAndBindTemplate(String parentId, Template template) {
        createTemplate(parentId, template);
        bindTemplate(parentId, template);
    }

    @Override
    protected void createTemplate(String parentId, Template template) {
        // Only the created methods are dispatched here; bound and viewed ones wait for
        // bindTemplate.
        skyFireApplication.dispatchMethods(parentId, template.onCreated());
    }

    public Context getContext() {
        return context;
    }

    public boolean getHasVideoStory() {
        return hasVideoStory;
    }

    public MethodsDispatcher getMethodsDispatcher() {
        return skyFireApplication;
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Pagination count shown in the page header: the ViewPager item count minus the 2 extra leading views
     */
    public int getPaginationCount() {
        // For example, a videoCount of 5 gives 3 pages, one per video.
        return videoCount - 2;
    }

    /**
     * OnTouchListener for detecting swipe and tap events
     */
    public View.OnTouchListener getTextContainerOnTouchListener() {
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener.
        // Moves are ignored until the gesture ends. A cancelled gesture is handled like a release,
        // so it too can count as a tap or a swipe.
        return ((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchStartX = motionEvent.getX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onTouchEndX = motionEvent.getX();
                    handleTouch(onTouchStartX, onTouchEndX);
                    return true;
            }
            return false;
        });
    }

    @Override
    public TextureView getTextureView(int position) {
        // Supplies the preview surface for a pager position to VideoQueuePlayback; the adapter
        // exists only after initVideoBackground.
        return videoPreviewItemAdapter.getTextureView(position);
    }

    public VideoCarouselElement getVideoCarouselElement() {
        return videoCarouselElement;
    }

    public VideoQueuePlayback getVideoQueuePlayback() {
        return videoQueuePlayback;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void handleTemplateMethod(String parentId, Method method) {
        // Method types other than TriggerExternalActionMethod are ignored.
        if (method instanceof TriggerExternalActionMethod) {
            handleExternalAction((TriggerExternalActionMethod) method);
        }
    }

    /**
     * Sets up the ViewPager based video carousel with a stacking page transformation, window insets handling
     * and display cutout handling.
     */
    public void initVideoBackground(Fragment hostFragment, ViewPager viewPager, FragmentManager fragmentManager) {
        // hostFragment must implement PageHeaderUpdateCallback, or the cast on the next line
        // throws.
        this.fragment = hostFragment;
        this.pageHeaderUpdateCallback = (PageHeaderUpdateCallback) hostFragment;
        this.viewPager = viewPager;
        this.fragmentManager = fragmentManager;
        // Playback is created here, so startPlayback and the callback removal in shutdown depend
        // on this call.
        this.videoQueuePlayback = new VideoQueuePlayback(context);
        viewPager.setPageTransformer(false, new StackingPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every selected page, whether reached by swipe, tap handling or auto-advance,
                // starts the preview at that same position.
                videoQueuePlayback.playPreviewQueuePosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        videoPreviewItemAdapter = new VideoPreviewItemAdapter(fragmentManager);
        videoPreviewItemAdapter.setVideoQueuePlayback(this);

        // Passes the insets to the adapter for its pages and returns them with the system window
        // insets consumed.
        ViewCompat.setOnApplyWindowInsetsListener(viewPager, (v, insets) -> {
            VideoPreviewItemAdapter adapter = (VideoPreviewItemAdapter) ((ViewPager) v).getAdapter();
            adapter.setWindowInsets(insets);
            return insets.consumeSystemWindowInsets();
        });
        viewPager.setAdapter(videoPreviewItemAdapter);
        handleNotch();

        // If a template was bound before this setup, the data step that bindTemplate skipped runs
        // now.
        if (hasVideoStory) setVideoBackgroundData();
    }

    @Override
    public void onContentLoading() {
    }

    @Override
    public void onContentReady() {
    }

    public SingleLiveEvent<Boolean> onModelsReady() {
        return onModelsReady;
    }

    @Override
    public void onPlaybackFinished() {
        // auto advance to the next item
        int currentItem = viewPager.getCurrentItem();
        int paginationIndex = currentItem - 2;
        if (currentItem == 0) {
            viewPager.setCurrentItem(1, false);
        // at the last item, jump back to the first video, or replay if already there
        } else if (currentItem == videoCount - 1) {
            if (paginationIndex > 0) {
                viewPager.setCurrentItem(2, false);
                pageHeaderUpdateCallback.updatePagination(paginationIndex, 0);
            } else {
                videoQueuePlayback.playPreviewQueuePosition(currentItem);
            }
        } else {
            if (currentItem == 1) {
                pageHeaderUpdateCallback.showStoryCoachMarkTutorial();
            }

            if (paginationIndex >= 0) {
                pageHeaderUpdateCallback.updatePagination(paginationIndex, paginationIndex + 1);
            }
            viewPager.setCurrentItem(currentItem + 1, true);
        }
    }

    @Override
    public void onPlaybackPositionChanged(int i, long l) {

    }

    /**
     * Maps a pager position to a carousel item: positions 0 and 1 both open story 0, and position
     * 4 opens story 2. Reads fragment's activity, so initVideoBackground must have run.
     */
    public void openVideoStory(int position) {
        int videoStoryIndex = position;
        if (position < 2) {     // within the 2 leading views, open the first video story
            videoStoryIndex = 0;
        } else {                // skip the 2 leading views
            videoStoryIndex -= 2;
        }
        Intent intent = new Intent(fragment.getActivity(), VideoQueueActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The item's onItemSelected methods travel to VideoQueueActivity serialized in the
            // intent. If serialization fails, the error is printed and the activity still starts
            // without them.
            intent.putExtra(VideoQueueActivity.METHODS_TO_INVOKE, SkyFireUtils.getSerializedMethods(videoCarouselElement.items().get(videoStoryIndex).onItemSelected()));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        fragment.getActivity().startActivity(intent);
    }

    public void requestVideoBackgroundMethod(String videoId) {
        // The request goes out under this manager's owner id together with a MODELS_ARE_READY
        // action on the HTTP queue. When that action reaches handleTemplateMethod, the models are
        // marked ready and onModelsReady fires.
        String httpUrl = String.format("/showVideoStoryPreview/%s", videoId);
        Method toServerMethod = SkyFireUtils.getInvokeHttpSkillMethod(httpUrl, Collections
                .singletonList(new TriggerExternalActionMethod() {
                    @Override
                    public Map<String, String> context() {
                        // No context entries; the ready action is recognised by its name alone.
                        return null;
                    }

                    @Override
                    public String name() {
                        return "MODELS_ARE_READY";
                    }

                    @Override
                    public Queue queue() {
                        return SkyFireUtils.mtHttpQueue();
                    }
                }));

        List<Method> skyFireMethodList = Collections.singletonList(toServerMethod);
        skyFireApplication.dispatchMethods(ownerId, skyFireMethodList);
    }

    public void shutdown() {
        // The owner id is unregistered first. Playback teardown runs only if initVideoBackground
        // created the playback, and its callbacks are removed before it is shut down.
        skyFireApplication.unregisterOwner(ownerId);
        if (videoQueuePlayback != null) {
            videoQueuePlayback.removePositionCallback((VideoQueuePlayback.PositionCallback)this);
            videoQueuePlayback.removeContentStateCallback((VideoQueuePlayback.ContentStateCallback)this);
            videoQueuePlayback.removeVideoScreenCallback();
            videoQueuePlayback.shutdown();
        }
    }

    public void startPlayback() {
        // Requires initVideoBackground, since videoQueuePlayback is created there. Registers this
        // manager for position, content-state and screen callbacks before play, so playback events
        // reach this manager.
        this.videoQueuePlayback.addPositionCallback(this);
        this.videoQueuePlayback.addContentStateCallback(this);
        this.videoQueuePlayback.setVideoScreenCallback(this);
        this.videoQueuePlayback.play();
    }

    /**
     * Registered in the constructor; calls the base onClose when the lifecycle owner is destroyed.
     */
    private class ContainerManagerLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void closeManager() {
            onClose();
        }
    }

    /**
     * Implemented by the host fragment given to initVideoBackground. Page numbers here are
     * pagination indices, that is, pager positions minus 2.
     */
    public interface PageHeaderUpdateCallback {
        void updatePagination(int fromPage, int toPage);
        void showStoryCoachMarkTutorial();
    }
}
