package com.amazon.mp3.playback.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.hawkfire.upsell.UnlimitedUpsellActivity;
import com.amazon.mp3.inappmessaging.DynamicMessagingManager;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.playback.FrugalLyricsListener;
import com.amazon.mp3.playback.SkipLimitTooltipPresenter;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener;
import com.amazon.mp3.playback.view.NowPlayingPersistentPlayer;
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellMessagingDialog;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.AutoPlaySFAUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeUpsellRecurrentExperience;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.extensions.ActivityKt;
import com.amazon.mp3.view.AlbumArtAndSeekBarLayout;
import com.amazon.mp3.view.BauhausRibbon;
import com.amazon.mp3.view.MessagingDialog;
import com.amazon.mp3.view.stage.StageViewPresenter;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp4.R;
import com.amazon.music.freetier.featuregating.FMPMFeatureGating;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.views.library.styles.StyleSheet;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class NowPlayingFragment extends LibraryBaseFragment implements View.OnClickListener,
        DeleteContentHandler, FrugalLyricsListener, OnLyricsLineUpdateListener, LyricsTextViewContainer.LyricsWindowInteractionListener {
    private static final String TAG;

    private MessagingDialog mMessagingDialog;

    private StyleSheet mStyleSheet;

    private RelativeLayout mPrimeUpsellArea;
    private LinearLayout mPrimeUpsellBanner;
    private RelativeLayout mPrimeUpsellDismissableArea;
    private ImageButton mPrimeUpsellCloseButton;
    private ImageButton mOverflowMenuButton;
    private BauhausRibbon mBauhausRibbon;

    private PrimeUpsellRecurrentExperience recurrentExperience;

    UpsellInformation mUpsellInformation;

    private Subscription skipsRemainingSubscription;

    private final boolean isFreeTrialEligible;

    private SkipLimitTooltipPresenter skipLimitTooltipPresenter;

    // Tracks whether a non-blocking upsell SFA dialog has been made visible
    private boolean isNonBlockingDialogueSFA;

    private Subscription albumArtLoadSubscription;
    private AlbumArtAndSeekBarLayout mAlbumArtAndSeekBarLayout;
    private boolean mBlockingPlaybackOnRotation;
    private NowPlayingPersistentPlayer mPersistentPlayer;
    private StageViewPresenter mStageViewPresenter;
    private View mViewRoot;
    private WebTarget webTarget;
    private Boolean mHasRotated;
    private Boolean mFragmentIsInitializing;
    private final ActionValidatedPlaybackController mPlaybackController;
    private boolean doesPortraitArtRequirePartialBlur;
    private PublishSubject<BitmapDrawable> artLoadSubject;
    private Boolean upsellDismissed;
    Observer<Drawable> onAlbumArtLoadedObserver;
    private final View.OnClickListener mAdUpsellOnClickListener;

    private void setImmersiveMode(boolean immersiveMode) {
        ActivityKt.setImmersiveMode(getActivity(), immersiveMode);
    }

    private void setToolbarLayoutVisibility(boolean immersiveMode) {
        // The toolbar is shown only in immersive mode, and only while no full-screen lyrics or
        // X-Ray view is open. Otherwise it is hidden with GONE so it takes no space.
        boolean shouldSetToolbarVisible = immersiveMode && !isLyricsOrXrayFullScreenOpen();
        View layout = getToolbarLayout();
        // The toolbar layout may be absent, in which case nothing changes.
        if (layout != null) {
            layout.setVisibility(shouldSetToolbarVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void setContextualNonBlockingUpsellInformation() {
        // In this branch the text comes from the upsell source entity. When mUpsellInformation is
        // null, the caller's generic text is left in place.
        if (AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled() || Feature.sonic_rush.isEnabled()) {
            if (mUpsellInformation != null) {
                UpsellMessagingDialog upsellMessagingDialog = getContextualUpsellMessagingDialog(mUpsellInformation.getUpsellSourceEntity());
                mMessagingDialog.setTitle(upsellMessagingDialog.getUpsellInfoHeader());
                mMessagingDialog.setMessage(upsellMessagingDialog.getUpsellInfoText());
            }
        } else {
            // Otherwise the text is chosen by the playing collection type. A null collection, or a
            // type not listed, keeps the generic header and message. Station seeds use the track
            // text, and prime and user playlists share the playlist text.
            MediaCollectionInfo collectionInfo = mPlaybackController.getMediaCollectionInfo();
            String title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header);
            String message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message);
            if (collectionInfo != null) {
                final MediaCollectionType type = collectionInfo.getType();
                title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header);
                message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message);
                if (type == MediaCollectionType.AMF_STATION_SEED) {
                    title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header_track);
                    message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message_track);
                } else if (type == MediaCollectionType.ALBUM) {
                    title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header_album);
                    message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message_album);
                } else if (type == MediaCollectionType.PRIME_PLAYLIST ||
                        type == MediaCollectionType.USER_PLAYLIST) {
                    title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header_playlist);
                    message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message_playlist);
                } else if (type == MediaCollectionType.ARTIST) {
                    title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header_artist);
                    message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message_artist);
                }
            }
            mMessagingDialog.setMessage(message);
            mMessagingDialog.setTitle(title);
        }
    }

    private void setNonBlockingUpsellInformation() {
        // Bauhaus based HawkFire title and message
        String title;
        // The generic header and message are set first so the dialog always has text. The
        // contextual step below may overwrite them, or may leave them as they are.
        String message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message);
        mMessagingDialog.setMessage(message);

        title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header);
        mMessagingDialog.setTitle(title);

        if (AmazonApplication.getCapabilities().isFreeTierContextualUpsellsEnabled()
                || Feature.sonic_rush.isEnabled()) {
            setContextualNonBlockingUpsellInformation();
        }

        // The CTA button is hidden, using an empty label, unless the upsell CTA gate reports
        // disabled and the user is not home-only. Only in that remaining case does the dialog get
        // a labelled button and click handler.
        if (!FMPMFeatureGating.PROJECT_PHOENIX_DISABLE_UPSELL_CTA.isDisabled()
                || UserSubscriptionUtil.getUserSubscription().isHomeOnly()) {
            mMessagingDialog.setButton("");
        } else {
            mMessagingDialog.setButton(getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_btn));
            mMessagingDialog.setButtonOnClickListener(v -> {
                final Context locContext = getContext();
                DynamicMessagingManager dmgr = new DynamicMessagingManager(locContext);

                // A capability decides whether the click goes through dynamic messaging or opens
                // the unlimited upsell screen directly. The metric below is emitted in either
                // case, with trial or paid variants chosen by eligibility.
                if (AmazonApplication.getCapabilities().shouldUseDynamicMessagingForAdsSettingsOnDemandListeningUpsell()) {
                    DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes = new DynamicMessageMetricsAttributes(
                            ContentName.BAUHAUS_HAWKFIRE_NONBLOCKING_UPSELL.getMetricValue(),
                            null
                    );
                    dmgr.displayDynamicMessage(
                            (FragmentActivity) locContext,
                            new DynamicMessageEvent(Trigger.ON_DEMAND_LISTENING_UPSELL),
                            dynamicMessageMetricsAttributes)
                            .subscribe();
                } else {
                    Intent upsellIntent = UnlimitedUpsellActivity.getStartIntent(getActivity(), webTarget);
                    getActivity().startActivity(upsellIntent);
                }

                if (isFreeTrialEligible) {
                    MetricsLogger.emitUiClickMetricForUpsell(
                            ActionType.START_TRIAL_BAUHAUS_NONBLOCKING_UPSELL_DIALOG,
                            ContentName.BAUHAUS_UNLIMITED_UPSELL_TO_TRIAL.getMetricValue()
                    );
                } else {
                    MetricsLogger.emitUiClickMetricForUpsell(
                            ActionType.START_PAID_BAUHAUS_NONBLOCKING_UPSELL_DIALOG,
                            ContentName.BAUHAUS_UNLIMITED_UPSELL_TO_PAID.getMetricValue()
                    );
                }
            });
        }

        mMessagingDialog.setCloseButtonOnClickListener(v -> {
            // Closing marks the upsell as dismissed for this fragment before hiding the dialog.
            upsellDismissed = true;
            displayDialogView(false);
            MetricsLogger.emitUiClickMetricForUpsell(
                    ActionType.NO_THANKS_BAUHAUS_NONBLOCKING_UPSELL_DIALOG,
                    ContentName.BAUHAUS_UNLIMITED_UPSELL.getMetricValue()
            );
        });
    }

    private void setOverflowButtonClickListener(View.OnClickListener onClickListener) {
        // Stage layouts own their overflow button inside the presenter. The listener goes to
        // whichever exists, and it is silently skipped when that target is null.
        if (isStage()) {
            if (mStageViewPresenter != null) {
                mStageViewPresenter.setOverflowButtonOnClickListener(onClickListener);
            }
        } else {
            if (mOverflowMenuButton != null) {
                mOverflowMenuButton.setOnClickListener(onClickListener);
            }
        }
    }

    private void setPrimeUpsellInformation() {
        // This requires mViewRoot to be inflated with the banner layout, since the lookups are not
        // null-checked.
        mPrimeUpsellBanner = (LinearLayout) mViewRoot.findViewById(R.id.prime_upsell_banner_design);
        mPrimeUpsellArea = (RelativeLayout) mPrimeUpsellBanner.findViewById(R.id.prime_upsell_banner_area);
        mPrimeUpsellDismissableArea = (RelativeLayout) mPrimeUpsellBanner.findViewById(R.id.prime_upsell_banner_dismissable_area);
        mPrimeUpsellCloseButton = (ImageButton) mPrimeUpsellBanner.findViewById(R.id.PrimeUpsellCloseButton);

        // The context is captured once here and reused by the click handler. Its cast to
        // FragmentActivity assumes the fragment is attached when this runs.
        final Context locContext = getContext();

        mPrimeUpsellArea.setOnClickListener(v -> {
            DynamicMessagingManager dmgr = new DynamicMessagingManager(locContext);
            DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes = new DynamicMessageMetricsAttributes(
                    PageType.NOW_PLAYING.getMetricValue(),
                    null
            );
            dmgr.displayDynamicMessage(
                    (FragmentActivity) locContext,
                    new DynamicMessageEvent(Trigger.PERSISTENT_UPSELL),
                    dynamicMessageMetricsAttributes)
                    .subscribe();

            if (isFreeTrialEligible) {
                MetricsLogger.emitUiClickMetricForUpsell(
                        ActionType.PRIME_UPSELL_BANNER_FREE_TRIAL,
                        ContentName.PRIME_UPSELL_BANNER.getMetricValue()
                );
            } else {
                MetricsLogger.emitUiClickMetricForUpsell(
                        ActionType.PRIME_UPSELL_BANNER_PAID_TRIAL,
                        ContentName.PRIME_UPSELL_BANNER.getMetricValue()
                );
            }
        });
        // The dismissable area and the close button behave the same way: they hide the banner,
        // tell the recurrent experience it was closed, and log the same metric.
        mPrimeUpsellDismissableArea.setOnClickListener(v -> {
            mPrimeUpsellBanner.setVisibility(View.GONE);
            recurrentExperience.bannerClosed();
            MetricsLogger.emitUiClickMetricForUpsell(
                    ActionType.PRIME_UPSELL_BANNER_DISMISSED,
                    ContentName.PRIME_UPSELL_BANNER.getMetricValue()
            );
        });
        mPrimeUpsellCloseButton.setOnClickListener(v -> {
            mPrimeUpsellBanner.setVisibility(View.GONE);
            recurrentExperience.bannerClosed();
            MetricsLogger.emitUiClickMetricForUpsell(
                    ActionType.PRIME_UPSELL_BANNER_DISMISSED,
                    ContentName.PRIME_UPSELL_BANNER.getMetricValue()
            );
        });
    }

    private void setSkipsRemainingTooltipSubscription() {
        // This subscribes again only when there is no live subscription, so repeated calls never
        // stack listeners or show the tooltip twice per skip. If neither source exists yet,
        // nothing is stored, and a later call will try again.
        if (skipsRemainingSubscription == null || skipsRemainingSubscription.isUnsubscribed()) {
            Observable obs = null;

            // Stage layouts report next-button clicks through the stage presenter, and other
            // layouts through the persistent player. Only one source is ever subscribed.
            if (isStage() && mStageViewPresenter != null) {
                obs = mStageViewPresenter.getOnNextClickedSubject();
            } else {
                if (mPersistentPlayer != null) {
                    obs = mPersistentPlayer.getOnNextClickedSubject();
                }
            }

            if (obs != null) {
                skipsRemainingSubscription = obs.
                        subscribe((Action1<Boolean>) nextClicked -> {
                            // The subject emits false as well as true. Only a true value shows the
                            // tooltip, and the current immersive, rotation and initialization
                            // state is read at emission time rather than at subscribe time.
                            if (nextClicked) {
                                skipLimitTooltipPresenter.showSkipTooltip(
                                        mViewRoot, mStyleSheet, inImmersiveMode(), mHasRotated, mFragmentIsInitializing
                                );
                            }
                        });
            }
        }
    }

    private void setUpAdsUpsellBauhausRibbon() {
        // The ribbon cannot be styled without a style sheet, so setup is skipped and logged when
        // it is missing.
        if (mStyleSheet != null) {
            mBauhausRibbon = (BauhausRibbon) mViewRoot.findViewById(R.id.upsell_bauhaus_ribbon);
            mBauhausRibbon.initViewStyling(mStyleSheet);
            mBauhausRibbon.setRibbonText(R.string.dmusic_hawkfire_account_nightwing_upsell_ads_upsell_message);
            mBauhausRibbon.setRibbonClickListener(mAdUpsellOnClickListener);
            mBauhausRibbon.setNavigationButtonClickListener(mAdUpsellOnClickListener);
            // Dismissing saves the ad-close preference, in addition to hiding the ribbon.
            mBauhausRibbon.setDismissButtonClickListener(v -> {
                mBauhausRibbon.setVisibility(View.GONE);
                saveAdCloseUserPref();
                MetricsLogger.emitUiClickMetricForUpsell(
                    ActionType.NO_THANKS_ADS_UPSELL_DIALOG,
                    ContentName.BAUHAUS_UNLIMITED_UPSELL.getMetricValue());
            });
        } else {
            Log.error(TAG, "Cannot setup Ads Upsell Bauhaus Ribbon since mStyle is null");
        }
    }

    // Debounces requests to generate drawables for album art
    private void setUpArtLoadSubscription() {
        // The 100 ms debounce means a burst of art requests produces only one drawable. For
        // example, three emissions 30 ms apart yield a single drawable, for the last one, 100 ms
        // after it arrived. The result is observed back on the main thread so the observer can
        // touch views.
        albumArtLoadSubscription = artLoadSubject
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.computation())
                .map(apiDrawable -> {
                    // The blur overlay is built here on the computation scheduler because it is
                    // too costly for the main thread. When no partial blur is needed, or the
                    // layout is not bound yet, the drawable from the API passes through unchanged.
                    if (doesPortraitArtRequirePartialBlur) {
                        if (mAlbumArtAndSeekBarLayout != null) {
                            return mAlbumArtAndSeekBarLayout.createDrawableOverlayWithBlurBackground(apiDrawable);
                        } else {
                            return apiDrawable;
                        }
                    } else {
                        return apiDrawable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAlbumArtLoadedObserver);
    }

    private void setupAdsPrefsNotification(MediaItem item) {
        Context context = getContext();
        // This needs an attached fragment, because shared preferences, resources and the activity
        // cast below all rely on it. A detached fragment does nothing.
        if (context != null && isAdded()) {
            SharedPreferences settings = context.getSharedPreferences(getSharedPrefNameForAdsPrefs(), Context.MODE_PRIVATE);
            String behavioralAdsJson = settings.getString("BEHAVIORAL_ADS_JSON", null);
            String iamRef = settings.getString("IAM_REF", null);
            String territory = AccountDetailUtil.getMusicTerritoryOfResidence();
            // The localized ref-marker pattern is filled with the territory of residence.
            String defaultTargetedAdsSettingRefMarker = String
                    .format(
                            getResources().getString(R.string.setting_key_targeted_ads_default_ref_marker),
                            territory
                    );

            boolean showNotification = settings.getBoolean("SHOW_BEHAVIORAL_ADS_NOTIFICATION", false);

            // Dynamic messaging takes precedence over the in-app notification, so at most one of
            // the two paths runs per call. After the first-stream message is dispatched, the
            // notification state is saved.
            if (shouldUseDynamicMessaging() && canShowBehavioralAdsForMedia(item)) {
                DynamicMessagingManager dmgr = new DynamicMessagingManager(context);
                DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes = new DynamicMessageMetricsAttributes(
                        PageType.NOW_PLAYING.getMetricValue(),
                        null
                );

                dmgr.displayDynamicMessage(
                        (FragmentActivity) context,
                        new DynamicMessageEvent(Trigger.FIRST_STREAM),
                        dynamicMessageMetricsAttributes)
                        .subscribe();
                saveBehavioralAdsNotificationState();
            } else if (shouldShowBehavioralAdsNotification(showNotification, item)) {
                // Pause playback
                mBlockingPlaybackOnRotation = true;
                mPlaybackController.pause();
                showBehavioralAdsNotification(behavioralAdsJson, iamRef, defaultTargetedAdsSettingRefMarker);
            }
        }
    }

    private void setupAndShowSfaDialog() {
        // set text
        String messageDialogueTitle = getString(R.string.dmusic_nowplaying_sfa_dialog_title);
        mMessagingDialog.setMessage(messageDialogueTitle);

        String messageDialogueHeader = getString(R.string.dmusic_nowplaying_sfa_dialog_header);
        mMessagingDialog.setTitle(messageDialogueHeader);

        String messageDialogueButton = getString(R.string.dmusic_nowplaying_sfa_dialog_button);
        mMessagingDialog.setButton(messageDialogueButton);

        // Both buttons hide the dialog and record the SFA dialog as shown. Only the close button
        // also records that the customer should not see it again.
        mMessagingDialog.setButtonOnClickListener(v -> {
            displayDialogView(false);
            AutoPlaySFAUtil.onSfaDialogShown();

            final Intent startSettingsActivityIntent = SettingsActivity.getStartAndScrollToIntent(
                    getApplication(),
                    R.string.setting_key_category_playback);
            startActivity(startSettingsActivityIntent);
        });

        mMessagingDialog.setCloseButtonOnClickListener(v -> {
            displayDialogView(false);
            AutoPlaySFAUtil.onSfaDialogShown();
            AutoPlaySFAUtil.customerDismissedDialogAndShouldNotSeeItAgain(getContext());
            // The flag is cleared when the dialog is closed so that later logic no longer treats
            // the SFA dialog as visible.
            isNonBlockingDialogueSFA = false;
            MetricsLogger.emitUiClickMetricForCancelSfa(ActionType.CANCEL_BAUHAUS_NONBLOCKING_SFA_DIALOG);
        });

        displayDialogView(true);
        // The flag is set after the dialog is displayed, and the content-view metric is emitted
        // once per call.
        isNonBlockingDialogueSFA = true;
        MetricsLogger.emitUIContentViewMetric(ContentName.SFA_DIALOG_FRAGMENT,
                ContainerType.DIALOG);
    }
}
