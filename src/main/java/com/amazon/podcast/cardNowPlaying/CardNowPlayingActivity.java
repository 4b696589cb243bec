package com.amazon.podcast.cardNowPlaying;

import Podcast.FollowInterface.v1_0.FooterElement;
import Podcast.MelviVo.v1_0.ClearMediaMethod;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.AddCardsMethod;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardElement;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardNowPlayingTemplate;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethod;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethod;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.Template;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.OwnerRegistration;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.TemplateCache;
import com.amazon.podcast.TemplateCacheEntry;
import com.amazon.podcast.bootstrap.ActionBarProvider;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.views.TemplateActivity;
import com.amazon.podcast.views.contextMenu.ContextMenus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CardNowPlayingActivity extends TemplateActivity<CardNowPlayingTemplate> {
    private static final String TAG = CardNowPlayingActivity.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);

    private ViewPager2 viewPager2;
    private RecyclerView innerRecyclerView;

    private MethodsDispatcher methodsDispatcher;
    private OwnerRegistration ownerRegistration;
    private ActionBarProvider actionBarProvider;

    private ImageButton headerCloseButton;
    private RelativeLayout loadingScreen;

    private RelativeLayout leftPreviewGradient;
    private RelativeLayout rightPreviewGradient;
    private RelativeLayout leftPreview;
    private RelativeLayout rightPreview;

    private Resources resources;
    private int screenWidth;
    private int screenHeight;

    private CardNowPlayingTemplateAdapter adapter;
    private List<CardElement> cards;
    private List<Method> onViewed;
    private List<Method> onEndOfList;
    private List<Method> onDismissed;
    private boolean isEndOfListTriggered;

    // The last swiped/tapped card position
    private Integer lastPosition = null;

    // Flag to dispatch the onDismissed methods upon dismissing the view.
    private boolean shouldClearMedia = true;

    // Flag to indicate that the user is tapping on the preview from the card.
    private boolean isPreviewTapped = false;

    private Playback playback;

    private String ownerId;
    private CardNowPlayingTemplate template;
    private boolean isCreateAndBind;
    private boolean isOnViewedDispatchedInCreate;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ownerId = null;

        playback = Podcast.getPlayback();

        resources = getResources();

        // Store the screen's dimensions.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Retrieve the activity's intent to get the card's owner id.
        // If no intent is found, try retrieving an id from the bundled state.
        final Intent intent = getIntent();
        // The intent takes precedence; the saved state is read only when there is no intent at
        // all, not when the extra is missing.
        if (intent != null) {
            ownerId = intent.getStringExtra("ownerId");
        } else if (savedInstanceState != null) {
            ownerId = savedInstanceState.getString("ownerId");
        }

        // The owner is published even when it is null, which clears any previous owner.
        Podcast.getTemplates().setCardNowPlayingOwner(ownerId);

        // With no owner there is no cache entry and no views; the activity stays without content.
        if (ownerId == null) {
            return;
        }

        // Retrieve data from the owner ID.
        bindFromCache(ownerId);

        if (template == null) {
            return;
        }

        initViews();

        // initViews() must run first because it creates the adapter with methodsDispatcher and the
        // measured sizes.
        ownerRegistration.registerOwner(ownerId);

        methodsDispatcher.dispatch(ownerId, template.getOnCreated());
        playback.pause();

        // With createAndBind, the cached template already holds the initial state,
        // so the bind can happen right away.
        if (isCreateAndBind) {
            // Otherwise the loading screen stays visible until bind() is called from elsewhere,
            // and bind() hides it.
            bind(template, true);
            isOnViewedDispatchedInCreate = true;
        } else {
            loadingScreen.setVisibility(View.VISIBLE);
        }

        bindCloseButton();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ownerId == null) {
            return;
        }
        outState.putString("ownerId", ownerId);
    }


    /**
     * Replaces the activity's intent with the new one.
     *
     * @param intent The new intent.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // setShouldClearMedia(false) suppresses the dismissal methods, for example when the view
        // is closed without ending playback.
        if (shouldClearMedia) {
            playback.dispatch(getOwnerId(), onDismissed);
        }

        Podcast.getTemplates().setCardNowPlayingOwner(null);

        // The last card's playback callbacks are removed so they do not outlive the activity.
        if (null != lastPosition) {
            CardNowPlayingViewHolder lastViewHolder = getCardViewHolder(lastPosition);

            if (null != lastViewHolder) {
                lastViewHolder.removePlaybackCallbacks();
            }
        }

        if (ownerId == null) {
            return;
        }

        // The cache entry is owned by this activity and is removed whenever an owner id was
        // present, even if registration never happened.
        TemplateCache.INSTANCE.delete(ownerId);

        if (ownerRegistration == null) {
            return;
        }

        ownerRegistration.deregisterOwner(ownerId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onViewed is set only in bind(), so the first resume before binding dispatches nothing;
        // bind() dispatches it itself, so the first resume after binding in onCreate is skipped.
        if (isOnViewedDispatchedInCreate) {
            isOnViewedDispatchedInCreate = false;
        } else if (onViewed != null && !onViewed.isEmpty() && StringUtils.isNotBlank(ownerId)) {
            handleOnViewed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // State 2 is compared here as the paused state; playback is paused only if it is not
        // already in that state.
        boolean isPaused = playback.getPlaybackState() == 2;
        if (!isPaused) {
            playback.pause();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void handleCurrentCardPlayback(final CardElement cardElement, final int position) {
        if (null != cardElement.getOnCardCentered()) {
            final CardNowPlayingViewHolder viewHolder = getCardViewHolder(position);
            if (null != viewHolder) {
                // The value 8 is passed to the view holder before the centered card's playback
                // methods are dispatched. previousCardCleanup() passes 2 instead.
                viewHolder.onPlaybackStateChange(8);
                viewHolder.addMediaMetadataCallbacks();

                playback.dispatch(getOwnerId(), cardElement.getOnCardCentered());
            }
        }
    }

    private void moveToNextCard() {
        final int currentItem = viewPager2.getCurrentItem();

        if (currentItem + 1 >= adapter.getItemCount()) {
            // We've reached the end of the cards list.
            return;
        }

        viewPager2.setCurrentItem(currentItem + 1);

        ContextMenus.dismissContextMenus();
    }

    private void moveToPreviousCard() {
        final int currentItem = viewPager2.getCurrentItem();

        if (currentItem - 1 < 0) {
            return;
        }

        viewPager2.setCurrentItem(currentItem - 1);
    }

    private void previousCardCleanup() {
        if (null != lastPosition) {
            // Pause and release media.
            final CardNowPlayingViewHolder viewHolder = getCardViewHolder(lastPosition);
            if (viewHolder != null) {
                viewHolder.onPlaybackStateChange(2);
                viewHolder.removePlaybackCallbacks();
            }
        }
    }

    private int getPeekSpaceWidth() {
        // Return the peek space width for the current screen size.
        //   * If the screen minus four times the outside margins does not exceed the card's
        //     max width, the peek space is one and a half times the outside margins.
        //   * Otherwise the peek space takes up half of the space left next to the card
        //     and its outside margins.
        final int cardMaxWidth = resources.getDimensionPixelSize(R.dimen.podcast_card_max_width);

        final int outsideLeftMargin =
                resources.getDimensionPixelSize(R.dimen.podcast_card_outside_left_margin);

        final int outsideRightMargin =
                resources.getDimensionPixelSize(R.dimen.podcast_card_outside_right_margin);

        final int outsideMargins = outsideLeftMargin + outsideRightMargin;

        // Worked example: with a screen width of 1080, outer margins of 32+32 (64 in total) and a
        // maximum card width of 800, 1080 - 256 = 824, which is greater than 800. The peek is then
        // (1080 - 800 - 128) / 2 = 76. With a maximum card width of 900, the first branch applies
        // and gives 64 + 32 = 96.
        if (screenWidth - outsideMargins * 4 <= cardMaxWidth) {
            return outsideMargins + outsideMargins / 2;
        } else {
            return (screenWidth - cardMaxWidth - outsideMargins * 2) / 2;
        }
    }

    private int getCardWidth() {
        // Compute and return the card's width according to <screenWidth> - <peekSpaceWidth> * 2.
        final int outsideLeftRightTotalMargin =
                resources.getDimensionPixelSize(R.dimen.podcast_card_outside_left_margin) +
                        resources.getDimensionPixelSize(R.dimen.podcast_card_outside_right_margin);

        // Continuing the example with a peek of 76: 1080 - 152 - 64 = 864.
        return screenWidth - (getPeekSpaceWidth() * 2) - outsideLeftRightTotalMargin;
    }

    private int getCardHeight() {
        // The card's height is the screen height minus the bottom spacer and the bottom peek space.
        final int bottomSpacerHeight =
                resources.getDimensionPixelSize(R.dimen.podcast_card_outside_bottom_spacer);

        final int bottomPeekSpaceSize =
                resources.getDimensionPixelSize(R.dimen.podcast_spacer_epic);
        return screenHeight - bottomSpacerHeight - bottomPeekSpaceSize;
    }

    private void initViews() {
        setContentView(R.layout.podcast_card_now_playing_template_view);

        headerCloseButton = findViewById(R.id.podcast_card_now_playing_screen_dismiss_button);
        loadingScreen = findViewById(R.id.podcast_card_now_playing_view_loading_screen);
        viewPager2 = findViewById(R.id.podcast_card_now_playing_view_Pager2);

        leftPreviewGradient = findViewById(
                R.id.podcast_card_now_playing_large_device_left_preview_gradient);

        rightPreviewGradient = findViewById(
                R.id.podcast_card_now_playing_large_device_right_preview_gradient);

        leftPreview = findViewById(
                R.id.podcast_card_now_playing_left_preview_button);

        rightPreview = findViewById(
                R.id.podcast_card_now_playing_right_preview_button);

        // Bind card items. The adapter field is set from the view pager in bind().
        final CardNowPlayingTemplateAdapter adapter = new CardNowPlayingTemplateAdapter(
                getOwnerId(),
                resources,
                methodsDispatcher,
                getSupportFragmentManager(),
                this,
                getCardWidth(),
                getCardHeight());

        viewPager2.setAdapter(adapter);
    }

    private void bindCloseButton() {
        headerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerCloseButton.setVisibility(View.VISIBLE);
    }

    private void handleOnViewed() {
        if (methodsDispatcher != null) {
            methodsDispatcher.dispatch(ownerId, onViewed);
        }
    }

    private CardNowPlayingViewHolder getCardViewHolder(final int cardPosition) {
        // Positions outside the adapter range, or holders that are not attached or have a
        // different type (such as the ingress card), return null. Callers have to check for this.
        if (cardPosition >= 0 && cardPosition < adapter.getItemCount()) {
            final RecyclerView.ViewHolder viewHolder =
                    innerRecyclerView.findViewHolderForAdapterPosition(cardPosition);

            if (viewHolder instanceof CardNowPlayingViewHolder) {
                return (CardNowPlayingViewHolder) viewHolder;
            }
        }
        return null;
    }

    private void dispatchOnSwipeMethods(int position) {
        if (null == lastPosition) {
            return;
        }

        // Only CardElement items carry swipe methods. Leaving the ingress card, or staying on the
        // same position, dispatches nothing.
        Object object = adapter.getItem(lastPosition);
        if (object instanceof CardElement) {
            CardElement cardElement = (CardElement) adapter.getItem(lastPosition);

            if (position > lastPosition) {
                methodsDispatcher.dispatch(getOwnerId(), cardElement.getOnSwipeNext());
            } else if (position < lastPosition) {
                methodsDispatcher.dispatch(getOwnerId(), cardElement.getOnSwipePrevious());
            }
        }
    }

    private void dispatchOnTapMethods(int position) {
        if (null == lastPosition) {
            return;
        }
        Object object = adapter.getItem(lastPosition);
        if (object instanceof CardElement) {
            CardElement cardElement = (CardElement) adapter.getItem(lastPosition);

            if (position > lastPosition) {
                methodsDispatcher.dispatch(getOwnerId(), cardElement.getOnTapNext());
            } else if (position < lastPosition) {
                methodsDispatcher.dispatch(getOwnerId(), cardElement.getOnTapPrevious());
            }
        }
    }


    private void setCardPeekBehavior() {
        // A limit of one keeps the neighbouring cards attached, so they show in the padded peek
        // area.
        viewPager2.setOffscreenPageLimit(1);

        // Access the RecyclerView inner view. Note that this field is subject to future changes
        // as this is not declared in the documentation as a public API.
        innerRecyclerView = (RecyclerView) viewPager2.getChildAt(0);
        // Clearing clip-to-padding lets the neighbouring cards draw inside the side padding, which
        // produces the peek.
        innerRecyclerView.setClipToPadding(false);

        final int totalSpaceOneSide = getPeekSpaceWidth();
        innerRecyclerView.setPadding(
                totalSpaceOneSide,
                0,
                totalSpaceOneSide,
                0);

        // Update the parent view left/right preview buttons.
        final ViewGroup.LayoutParams leftPreviewButtonLayoutParams =
                leftPreview.getLayoutParams();

        // The preview button covers the peek area minus the outside margin on its side.
        leftPreviewButtonLayoutParams.width =
                totalSpaceOneSide - resources.getDimensionPixelSize(R.dimen.podcast_card_outside_left_margin);

        leftPreview.setLayoutParams(leftPreviewButtonLayoutParams);

        leftPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager2.getCurrentItem() - 1 < 0) {
                    return;
                }
                isPreviewTapped = true;
                moveToPreviousCard();
            }
        });

        final ViewGroup.LayoutParams rightPreviewButtonLayoutParams =
                rightPreview.getLayoutParams();

        rightPreviewButtonLayoutParams.width =
                totalSpaceOneSide - resources.getDimensionPixelSize(R.dimen.podcast_card_outside_right_margin);

        rightPreview.setLayoutParams(rightPreviewButtonLayoutParams);

        rightPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager2.getCurrentItem() + 1 >= adapter.getItemCount()) {
                    return;
                }
                isPreviewTapped = true;
                moveToNextCard();
            }
        });

        int densityDpi = resources.getDisplayMetrics().densityDpi;

        // The gradients reuse the preview buttons' layout params, so they always share the same
        // width.
        if (densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
            leftPreviewGradient.setLayoutParams(leftPreviewButtonLayoutParams);
            leftPreviewGradient.setVisibility(View.VISIBLE);

            rightPreviewGradient.setLayoutParams(rightPreviewButtonLayoutParams);
            rightPreviewGradient.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Control the enabling of various preview buttons depending on the cards enumeration state.
     *
     * @param position The currently selected item's position.
     */
    private void setPreviewButtonsAccessibilityState(final int position) {
        if (0 == position) {
            // First item, disable left button.
            leftPreview.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            // Enable left preview button if applicable.
            if (leftPreview.getImportantForAccessibility() !=
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES) {
                leftPreview.setImportantForAccessibility(
                        View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }

        // The right button stays accessible on the last card when more cards can still be loaded.
        if (adapter.getItemCount() - 1 == position
                && (onEndOfList == null || onEndOfList.isEmpty())) {
            // Last item, and no END OF LIST was returned.
            // Disable the right button.
            rightPreview.setImportantForAccessibility(
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            // Enable right preview button if applicable.
            if (rightPreview.getImportantForAccessibility() !=
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES) {
                rightPreview.setImportantForAccessibility(
                        View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }

    /**
     * Dispatches the PTC Ingress UIM event for the case of the user being on the PTC ingress view.
     */
    private void dispatchOnPTCIngressViewed() {

        List<Method> onViewedMethods = new ArrayList<>();

        onViewedMethods.addAll(UiMetricMethods.onContentViewed(UiMetricAttributes.PageType.PODCAST_CARD_NOW_PLAYING,
                UiMetricAttributes.ContainerType.CARD_NOW_PLAYING, UiMetricAttributes.ContentName.PODCAST_CARD_PTC));

        if (methodsDispatcher != null) {
            methodsDispatcher.dispatch(ownerId, onViewedMethods);
        }
    }

    @Override
    public void handleTemplateMethod(String ownerId, Method method) {
        if (method instanceof NextCardMethod) {
            moveToNextCard();
        } else if (method instanceof PreviousCardMethod) {
            moveToPreviousCard();
        } else if (method instanceof AddCardsMethod) {
            AddCardsMethod addCardsMethod = (AddCardsMethod) method;
            addCardsMethod(addCardsMethod);
        }
    }

    private void addCardsMethod(AddCardsMethod addCardsMethod) {
        // New cards come with their own end-of-list methods. Clearing the flag lets the next
        // approach to the end trigger again.
        this.onEndOfList = addCardsMethod.getOnEndOfList();
        this.adapter.addItems(addCardsMethod.getCards());
        this.isEndOfListTriggered = false;
    }

    // TemplateActivity methods

    @Override
    public final String getOwnerId() {
        return ownerId;
    }

    @Override
    public final Template getTemplate() {
        return template;
    }

    @Override
    public void bind(final CardNowPlayingTemplate template, final boolean createAndBind) {
        loadingScreen.setVisibility(View.GONE);

        this.cards = template.getCards();
        this.onViewed = template.getOnViewed();

        handleOnViewed();

        this.onEndOfList = template.getOnEndOfList();
        this.onDismissed = template.getOnDismissed();
        this.isEndOfListTriggered = false;

        // The adapter is created in initViews() and read back here from the pager; bind() must run
        // after initViews() or viewPager2 is null. Every later use of the adapter field (page
        // callbacks, preview clicks, getCardViewHolder) depends on this assignment.
        adapter = (CardNowPlayingTemplateAdapter) viewPager2.getAdapter();
        adapter.bindCards(this.cards);

        // Without end-of-list methods there is nothing more to load, so the ingress card is
        // appended now and the flag is set so that onPageScrolled never appends a second one.
        if (this.onEndOfList == null || this.onEndOfList.isEmpty()) {
            // Add PTC ingress card to ViewPager2 model.
            adapter.addPTCIngress();

            isEndOfListTriggered = true;
        }

        setCardPeekBehavior();

        // Register page changed callback.
        // We are storing the last position so that we are able to always retrieve
        // the cards methods for onSwipeLeft/Right and onTap events depending on their
        // navigation type (left/right or previous/next).
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // Prefetch trigger: once the pager scrolls to within five items of the end, either
                // the onEndOfList methods are dispatched or the PTC ingress card is appended. With
                // 12 items, this fires when position reaches 7. The flag keeps it to a single
                // trigger until addCardsMethod() clears it.
                if (adapter.getItemCount() - position <= 5 && !isEndOfListTriggered) {
                    if (onEndOfList != null && !onEndOfList.isEmpty()) {
                        methodsDispatcher.dispatch(CardNowPlayingActivity.this.getOwnerId(),
                                onEndOfList);
                    } else {
                        adapter.addPTCIngress();
                    }
                    isEndOfListTriggered = true;
                }
            }

            // Mark the previous card that it is no longer focused.
            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);

                // ViewPager2 can report the same page again; returning early avoids dispatching
                // swipe, tap and view methods twice for one card.
                if (lastPosition != null && lastPosition == position) {
                    return;
                }

                setPreviewButtonsAccessibilityState(position);

                // Cleanup uses lastPosition, so it must run before lastPosition is overwritten at
                // the end of this callback.
                previousCardCleanup();

                // Call the right onTap/onSwipe callbacks.
                if (isPreviewTapped) {
                    dispatchOnTapMethods(position);
                } else {
                    dispatchOnSwipeMethods(position);
                }

                // Call the card's onCardViewed callback.
                if (adapter.getItem(position) != null) {
                    if (adapter.getItem(position) instanceof CardElement) {
                        // We moved to a new valid card, check for onCardCentered playback callback
                        // and leave out PTC ingress card.

                        CardElement cardElement = (CardElement) adapter.getItem(position);
                        if (methodsDispatcher != null) {
                            methodsDispatcher.dispatch(ownerId, cardElement.getOnCardViewed());
                        }

                        // If method is present, handle callback for swiping/tapping functionality.
                        handleCurrentCardPlayback(cardElement, position);
                    } else {
                        // If user is on PTC Ingress view then dispatch view metrics.
                        if (adapter.getItem(position) instanceof FooterElement) {
                            dispatchOnPTCIngressViewed();
                        }

                        // Clear media for Ingress cards.
                        playback.dispatch(getOwnerId(),
                                Collections.singletonList(
                                        ClearMediaMethod.builder()
                                                .withForced(true)
                                                .withQueue(Queues.playback())
                                                .build())
                        );
                    }
                }
                // The flag is reset after every selection, so that the next page change counts as
                // a swipe unless a preview is tapped again.
                isPreviewTapped = false;

                lastPosition = position;
            }
        });
    }

    public List<Method> getOnDismissed() {
        return this.onDismissed;
    }

    public void setShouldClearMedia(final boolean shouldClearMedia) {
        this.shouldClearMedia = shouldClearMedia;
    }

    /**
     * The fields stay unset when the owner is null or there is no cache entry. The cast assumes
     * the cached template for this owner is a CardNowPlayingTemplate.
     */
    private void bindFromCache(final String ownerId) {
        if (ownerId == null) {
            return;
        }

        TemplateCacheEntry cacheEntry = TemplateCache.INSTANCE.read(ownerId);

        if (cacheEntry == null) {
            logger.debug("cache is null for {}", ownerId);
            return;
        }

        final Template templateFromCache = cacheEntry.getTemplate();
        logger.debug("cache restored for template {}", templateFromCache.getClass().getSimpleName());

        this.ownerId = ownerId;
        this.template = (CardNowPlayingTemplate) templateFromCache;
        this.methodsDispatcher = cacheEntry.getMethodsDispatcher();
        this.ownerRegistration = cacheEntry.getOwnerRegistration();
        this.actionBarProvider = cacheEntry.getActionBarProvider();
        this.isCreateAndBind = cacheEntry.isCreateAndBind();
    }
}
