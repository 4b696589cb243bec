/*
 * A FrameLayout that holds three alternative buttons (search, profile and overflow) and shows at
 * most one of them, chosen by a Style taken from an XML attribute at construction or passed to
 * setStyle later. The constructor inflates the layout before the style is applied, because
 * applying a style sets visibility and click listeners on the inflated children. A tap on the
 * overflow button opens a PopupWindow menu. Each menu entry is shown or hidden by capability,
 * demo-mode, child-user, subscription and logging checks, and each entry starts an activity or
 * navigation step and then closes the popup. The two optional hotspot listeners bracket the menu:
 * one is told when the menu opens and the other when it is dismissed.
 */
package com.amazon.mp3.actionbar.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.CantileverActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.auto.carmode.CarModeUtility;
import com.amazon.mp3.capability.DemoModeManager;
import com.amazon.mp3.casting.CastingFragment;
import com.amazon.mp3.customerprofile.CustomerProfileMetrics;
import com.amazon.mp3.customerprofile.CustomerProfileNavigation;
import com.amazon.mp3.find.view.SearchTabFragmentHost;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp3.store.html5.activity.StoreFragment;
import com.amazon.mp3.util.CantileverUtil;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.castingviews.CastingUIMetricsLogger;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.IconSizeKey;
import com.amazon.music.views.library.styles.keys.IconStyleKey;
import com.amazon.ui.foundations.views.BaseButton;

public class ActionBarRightButton extends FrameLayout {
    private static final String TAG = "ActionBarRightButton";

    /**
     * Called from the popup's dismiss listener so an overlay can reappear once the menu closes;
     * when null, nothing is notified.
     */
    @Nullable
    private OpenHotSpotOverlayListener openHotSpotOverlayListener;
    /**
     * Called right after a tap on the overflow button opens the menu; when null, nothing is
     * notified.
     */
    @Nullable
    private DismissHotspotOverlayListener dismissHotspotOverlayListener;
    /**
     * These three child views are looked up once in init and are only ever switched between
     * VISIBLE and GONE by the style setup.
     */
    private BaseButton mSearch;
    private BaseButton mOverflow;
    private View mProfile;

    /**
     * The order of the constants matters, because setStyleFromAttributes maps the XML integer
     * attribute by ordinal: 0 gives SEARCH, 1 gives PROFILE and 2 gives OVERFLOW.
     */
    public enum Style {
        SEARCH,
        PROFILE,
        OVERFLOW
    }

    public interface OpenHotSpotOverlayListener {
        void showHotspots();
    }

    public interface DismissHotspotOverlayListener {
        void dismissHotspots();
    }

    /**
     * init must run first. setStyleFromAttributes calls setStyle, which touches mSearch, mProfile
     * and mOverflow; in the reverse order those fields would still be null.
     */
    public ActionBarRightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setStyleFromAttributes(context, attrs);
    }

    private void handleConnectDeviceClick(Context context) {
        Intent intent = CastingFragment.getStartIntent(context);
        // For any other host, source stays null, and that null is still passed to the metric call.
        CastingUIMetricsLogger.ContentName source = null;
        if (context instanceof NowPlayingFragmentActivity)
            source = CastingUIMetricsLogger.ContentName.NOW_PLAYING;
        else if (context instanceof MusicHomeActivity)
            source = CastingUIMetricsLogger.ContentName.ACTION_BAR;

        CastingUIMetricsLogger.recordCastingButtonClickMetric(source);
        context.startActivity(intent);
    }

    private void handleContactCustomerSupportClick(Context context) {
        boolean isReleaseBuild = !AmazonApplication.BETA;
        boolean forceFeedbackForm = SettingsUtil.getBooleanPref(context, R.string.setting_key_dev_debug_contact_us_pref);
        Intent intent = new Intent(context, CantileverActivity.class);
        // Because && binds tighter than ||, the plain screen opens when the dev pref is set, or on
        // a release build with non-critical logging off. For example, a beta build with the pref
        // off takes the else branch and gets the feedback-form extra.
        if (isReleaseBuild && !Log.getNonCriticalLoggingEnabled() || forceFeedbackForm) {
            context.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.amazon.mp3.extra.CantileverActivity.EXTRA_LAUNCH_FEEDBACK_FORM", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private void handleMyProfileClick(Context context) {
        // Nothing happens unless the context is a MusicHomeActivity, since
        // CustomerProfileNavigation is built from that activity.
        if (context instanceof MusicHomeActivity) {
            CustomerProfileMetrics.emitUiClickMetric(ActionType.GO_CUSTOMER_PROFILE);
            new CustomerProfileNavigation((MusicHomeActivity) context).loadProfile();
        }
    }

    private void handleStoreClick(Context context, View v) {
        // The menu is anchored to the view passed in, so it appears next to that view.
        PopupMenu storePopupMenu = new PopupMenu(context, v);
        MenuInflater inflater  = storePopupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_store, storePopupMenu.getMenu());

        storePopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                // options stays null for any item id not matched below, and that null is what
                // suppresses navigation.
                Bundle options = null;
                switch (item.getItemId()) {
                    // The home entry carries only a title; every other entry starts from a factory
                    // bundle and then has its title added.
                    case R.id.store_home:
                        options = new Bundle();
                        options.putString("com.amazon.mp3.store.TITLE",
                                context.getString(R.string.dmusic_store_music_tab));
                        break;
                    case R.id.store_best_sellers:
                        options = HTMLStoreActivityFactory.bundleForBestsellers();
                        options.putString("com.amazon.mp3.store.TITLE",
                                context.getString(R.string.dmusic_store_best_sellers_tab));
                        break;
                    case R.id.store_new_releases:
                        options = HTMLStoreActivityFactory.bundleForNewReleases();
                        options.putString("com.amazon.mp3.store.TITLE",
                                context.getString(R.string.dmusic_store_new_releases_tab));
                        break;
                    case R.id.store_recommended:
                        options = HTMLStoreActivityFactory.bundleForRecommendedForYou();
                        options.putString("com.amazon.mp3.store.TITLE",
                                context.getString(R.string.dmusic_store_recommended_tab));
                        break;
                    case R.id.store_browse_genres:
                        options = HTMLStoreActivityFactory.bundleForGenres();
                        options.putString("com.amazon.mp3.store.TITLE",
                                context.getString(R.string.dmusic_store_browse_genres_tab));
                        break;
                }
                // Unknown items do not navigate
                if (options != null) {
                    handleStoreNavigation(context, options);
                }
                // Returns true for every item, including unknown ones, which marks each click as
                // handled.
                return true;
            }
        });
        storePopupMenu.show();

    }

    /**
     * Store pages open as a StoreFragment inside MusicHomeActivity. The fragment is named by its
     * simple class name, and the item's bundle is nested as the store arguments.
     */
    private void handleStoreNavigation(Context context, Bundle options) {
        Intent intent = new Intent();
        intent.setClass(context, MusicHomeActivity.class);
        intent.putExtra("com.amazon.mp3.fragment.extra", StoreFragment.class.getSimpleName());
        intent.putExtra("com.amazon.mp3.store.extra.STORE_ARGUMENTS_BUNDLE", options);
        context.startActivity(intent);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated layout becomes children of this FrameLayout, which
        // is what lets the findViewById calls below find them.
        inflater.inflate(R.layout.action_bar_right_button, this, true);

        mSearch = (BaseButton)findViewById(R.id.Search);
        mProfile = findViewById(R.id.Profile);
        mOverflow = findViewById(R.id.overflow_button_open);

        // Removes the overflow button's background drawable, leaving only whatever icon
        // initButtonStyle later applies.
        mOverflow.setBackground(null);
    }

    private void initOverflowActionButton(Context context) {
        mSearch.setVisibility(View.GONE);
        mProfile.setVisibility(View.GONE);
        mOverflow.setVisibility(View.VISIBLE);
        // The menu opens first and the hotspot overlay is then dismissed. The popup's dismiss
        // listener in showOverflowMenu later asks the other listener to show the overlay again.
        mOverflow.setOnClickListener(v -> {
            showOverflowMenu(context, v);
            if (dismissHotspotOverlayListener != null) {
                dismissHotspotOverlayListener.dismissHotspots();
            }
        });
    }

    private void initProfileActionButton(final Context context) {
        // Hide the profile actionButton when customer profiles are not supported or when activity feed is supported.
        if (AmazonApplication.getCapabilities().isCustomerProfileSupported() &&
                !AmazonApplication.getCapabilities().isActivityFeedSupported()) {
            mSearch.setVisibility(View.GONE);
            mProfile.setVisibility(View.VISIBLE);
            mOverflow.setVisibility(View.GONE);

            mProfile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof MusicHomeActivity) {
                        CustomerProfileMetrics.emitUiClickMetric(ActionType.GO_CUSTOMER_PROFILE);
                        new CustomerProfileNavigation((MusicHomeActivity) context).loadProfile();
                    }
                }
            });
        } else {
            // With profiles unsupported, or with the activity feed supported, all three buttons
            // are hidden, so this view shows nothing for the PROFILE style.
            mSearch.setVisibility(View.GONE);
            mProfile.setVisibility(View.GONE);
            mOverflow.setVisibility(View.GONE);
            Log.debug(TAG,"Profiles feature is turned off, not initializing customer's social profile");
        }
    }

    private void initSearchActionButton(final Context context) {
        mSearch.setVisibility(View.VISIBLE);
        mProfile.setVisibility(View.GONE);
        mOverflow.setVisibility(View.GONE);

        mSearch.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A tap metric is published before navigation starts.
                UserInteractionAppEvent.builder(ActionType.GO_SEARCH.getMetricValue()).withInteractionType(InteractionType.TAP).publish();
                Intent intent = new Intent();
                intent.setClass(context, MusicHomeActivity.class);
                // Search opens as a fragment inside MusicHomeActivity, named by
                // SearchTabFragmentHost, rather than as its own activity.
                intent.putExtra("com.amazon.mp3.fragment.extra",
                    SearchTabFragmentHost.getFindFragmentName());
                context.startActivity(intent);
            }
        });
    }

    private void setStyleFromAttributes(final Context context, final AttributeSet attrs) {
        // Reads the ActionBarRightButton styleable through the theme. Index 0 is the first
        // attribute of that styleable and holds the style ordinal.
        TypedArray styles = context.getTheme().obtainStyledAttributes(attrs, com.amazon.mp3.R.styleable.ActionBarRightButton, 0, 0);
        try {
            // A missing attribute falls back to SEARCH's ordinal. Values outside 0 to 2 throw
            // instead of indexing past the array; for example, 3 fails.
            int ordinal = styles.getInteger(0, Style.SEARCH.ordinal());
            if (ordinal < 0 || ordinal >= Style.values().length) {
                throw new IllegalArgumentException("Ordinal " + ordinal + " does not map to a Style");
            }
            setStyle(Style.values()[ordinal]);
        } finally {
            // The recycle call sits in finally, so the TypedArray is released even when the
            // ordinal check throws.
            styles.recycle();
        }
    }

    private void showOverflowMenu(Context context, View v) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the PopupWindow will own the view through
        // setContentView.
        View menuView = inflater.inflate(R.layout.menu_overflow, null);

        // When the capability is on, the connect-device entry gets the other-devices icon at its
        // start edge, sized to the icon's intrinsic bounds.
        if (AmazonApplication.getCapabilities().isAMConnectIconEnabled()) {
            TextView connectDevice = (TextView) menuView.findViewById(R.id.connect_device);
            connectDevice.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_other_devices), null, null, null);
        }

        PopupWindow popupWindow = new PopupWindow(context);
        // The popup window wraps its content in both directions, so its size follows the menu
        // layout.
        popupWindow.setWindowLayoutMode(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(menuView);
        popupWindow.setFocusable(true);
        // Every dismissal, whether from an item click below or from closing the popup otherwise,
        // restores the hotspot overlay that was hidden when the menu opened.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (openHotSpotOverlayListener != null) {
                    openHotSpotOverlayListener.showHotspots();
                }
            }
        });

        // Set gravity, x, and y values with the correct values.
        int layout;
        // The popup is pinned to the END edge in left-to-right layouts and the START edge in
        // right-to-left ones. Its y offset is the anchor's height, so a 56-pixel-tall anchor
        // places the popup 56 pixels down from the top edge.
        if (v.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            layout = Gravity.END;
        } else {
            layout = Gravity.START;
        }
        // The popup is shown before its entries are hidden or wired below. Those changes act on
        // the same menuView instance.
        popupWindow.showAtLocation(v, layout | Gravity.TOP , 0, v.getHeight());

        View storeItem = menuView.findViewById(R.id.store);
        // Store visibility here follows the capability only; the child-user check further down can
        // hide it again.
        storeItem.setVisibility(AmazonApplication.getCapabilities().shouldShowStoreIcon() ? View.VISIBLE : View.GONE);

        View contactCustomerSupport = menuView.findViewById(R.id.contact_customer_support);
        // The support entry is hidden in demo mode. The child-user check below may also hide it.
        contactCustomerSupport.setVisibility(DemoModeManager.get(context).isDemoMode() ? View.GONE : View.VISIBLE);

        if(CantileverUtil.isCantileverV2WeblabEnabled()){
            TextView helpFeedbackText = (TextView)menuView.findViewById(R.id.contact_customer_support);
            helpFeedbackText.setText(R.string.dmusic_setting_help_and_feedback_title);
            Drawable d = getContext().getResources().getDrawable(R.drawable.ic_alerts_help);
            Drawable [] compoundDrawables = helpFeedbackText.getCompoundDrawablesRelative();
            // The existing start icon's bounds are reused so the new icon keeps the same size.
            // Without a start icon, the fallback box is 60 by 60 pixels.
            if (compoundDrawables.length > 0 && compoundDrawables[0] != null){
                // reuse the bounds of the existing start icon
                d.setBounds(compoundDrawables[0].copyBounds());
            }
            else {
                d.setBounds(0,0,60,60);
            }
            // setCompoundDrawables uses the bounds set just above, unlike the intrinsic-bounds
            // variant used for the connect-device entry.
            helpFeedbackText.setCompoundDrawables(d, null, null, null);
        }

        // show email logfile if logging enabled and not forcing feedback form
        if (Log.getNonCriticalLoggingEnabled() && !SettingsUtil.getBooleanPref(context, R.string.setting_key_dev_debug_contact_us_pref)) {
            TextView text = (TextView)menuView.findViewById(R.id.contact_customer_support);
            // This runs after the help-and-feedback text change. So when logging is on and the
            // pref is off, the email logfile title replaces the help title on the same entry.
            text.setText(R.string.dmusic_logging_email_logfile_title);
        }

        if (UserSubscriptionUtil.isNightwingOnly() || NowPlayingUtil.isVideoPlaying() || ChildUserUtil.INSTANCE.isChildUser(context)) {
            //Hide the Connect Device option for Nightwing-only users, while video is playing, and for child users
            menuView.findViewById(R.id.connect_device).setVisibility(View.GONE);
        } else {
            // Each entry runs its action and then dismisses the popup, which in turn fires the
            // dismiss listener that shows the hotspots again.
            menuView.findViewById(R.id.connect_device).setOnClickListener(v1 -> {
                handleConnectDeviceClick(context);
                popupWindow.dismiss();
                });
        }

        // The profile entry appears in the menu only when the activity feed is supported. This is
        // the opposite of the standalone PROFILE button, so at most one of the two is offered.
        if (AmazonApplication.getCapabilities().isCustomerProfileSupported() &&
                AmazonApplication.getCapabilities().isActivityFeedSupported()) {
            menuView.findViewById(R.id.my_profile).setOnClickListener(v12 -> {
                handleMyProfileClick(context);
                popupWindow.dismiss();
            });
        } else {
            menuView.findViewById(R.id.my_profile).setVisibility(View.GONE);
        }

        // The settings entry has no visibility condition and is wired for every user.
        menuView.findViewById(R.id.settings).setOnClickListener(v13 -> {
                context.startActivity(SettingsActivity.getStartIntent(context));
            popupWindow.dismiss();
        });
        // For child users, the support and store entries are hidden whatever the earlier demo-mode
        // and capability checks decided. Otherwise both get listeners, even if an earlier check
        // already hid them.
        if(ChildUserUtil.INSTANCE.isChildUser(context)){
            menuView.findViewById(R.id.contact_customer_support).setVisibility(GONE);
            menuView.findViewById(R.id.store).setVisibility(GONE);
        } else{
            menuView.findViewById(R.id.contact_customer_support).setOnClickListener(v14 -> {
                handleContactCustomerSupportClick(context);
                        popupWindow.dismiss();
            });
            menuView.findViewById(R.id.store).setOnClickListener(v15 -> {
                // The store menu is anchored to the overflow button v rather than to the menu
                // entry, because the entry's popup window is dismissed on the next line.
                handleStoreClick(context, v);
                popupWindow.dismiss();
            });
        }

        View carModeIngressEntry = menuView.findViewById(R.id.car_mode_ingress);

        // The car-mode entry is visible and wired only when car mode is enabled. A tap records a
        // metric before navigating.
        if(CarModeUtility.INSTANCE.isCarModeEnabled()){
            carModeIngressEntry.setVisibility(VISIBLE);
            carModeIngressEntry.setOnClickListener(v15 -> {
                CarModeUtility.INSTANCE.sendUiClickMetric(ActionType.SELECT_CAR_MODE_OVERFLOW_OPEN, PageType.BROWSE_HOME);
                CarModeUtility.INSTANCE.navigateToBrushFragment(context, true, false);
                popupWindow.dismiss();
            });
        } else {
            carModeIngressEntry.setVisibility(GONE);
        }
    }

    /**
     * Applies the medium primary icon style, with a settings icon for the overflow button and a
     * search icon for the search button. The profile view is not styled here. This can be called
     * whenever a style sheet arrives after construction.
     */
    public void initButtonStyle(StyleSheet styleSheet) {
        styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)
                .withIcon(getResources().getDrawable(R.drawable.ic_navigation_settings))
                .applyStyle(this.mOverflow);
        styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)
                .withIcon(getResources().getDrawable(R.drawable.ic_navigation_search))
                .applyStyle(this.mSearch);
    }

    public void setDismissHotspotOverlayListener(@Nullable DismissHotspotOverlayListener dismissHotspotOverlayListener) {
        this.dismissHotspotOverlayListener = dismissHotspotOverlayListener;
    }

    public void setOpenHotSpotOverlayListener(@Nullable OpenHotSpotOverlayListener openHotSpotOverlayListener) {
        this.openHotSpotOverlayListener = openHotSpotOverlayListener;
    }

    /**
     * Can be called again after construction. Every branch sets the visibility of all three views,
     * and the search, profile and overflow branches replace their button's click listener, so the
     * latest call decides what is shown. A null style throws NullPointerException at the switch.
     */
    public void setStyle(Style style) {
        switch (style) {
            case SEARCH: {
                initSearchActionButton(getContext());
                break;
            }
            case PROFILE: {
                initProfileActionButton(getContext());
                break;
            }
            case OVERFLOW: {
                initOverflowActionButton(getContext());
                break;
            }
            default: {
                throw new IllegalArgumentException("Called setStyle for unhandled style " + style);
            }
        }
    }
}
