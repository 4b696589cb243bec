/*
 * Renders casting device tiles and turns tile taps into connect or disconnect requests on the
 * shared casting session. bind reads the list position from the ViewHolder tag, then replaces the
 * tag with the model and tags the button with the widget, so both click listeners can recover
 * widget and model from the clicked view. bindCastingState asks the session manager whether this
 * tile's device is the one being cast to, and from that sets icon, tint, texts, enabled state and
 * listeners. Static flags shared by every instance decide which device categories are selectable.
 * Each request sets the loading flag, and both listeners ignore taps until setLoading(false) is
 * called.
 */
package com.amazon.music.castingviews;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.casting.CastingCategory;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.castingviews.button.CastingTileWidget;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.music.picassoimageloader.PicassoImageLoader;
import com.amazon.music.ui.model.castingtile.CastingTileModel;
import com.amazon.music.view.adapter.UniversalBinder;
import com.amazon.music.views.library.styles.StyleSheet;
import com.squareup.picasso.Picasso;

import java.util.NoSuchElementException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link UniversalBinder} binding {@link CastingTileModel}s to {@link CastingTileWidget}s.
 */
public class CastingTileBinder implements UniversalBinder<CastingTileWidget, CastingTileModel> {
    /**
     * The {@link Logger} to use for log messages.
     */
    private static final Logger LOG = LoggerFactory.getLogger(CastingTileBinder.class);

    /**
     * Shared by all binders: when true, tapping a device that is already playing opens a dialog
     * first, and direct connects are sent with playback override on.
     */
    private static boolean hasLocalTracksLoaded = false;

    /**
     * Whether devices of each category may be selected, and the text shown on disabled tiles.
     */
    private static boolean alexaDevicesEnabled = true;
    private static boolean chromecastDevicesEnabled = true;
    /**
     * One reason shared by both categories; whichever disable call ran last sets it, and the
     * enable calls do not clear it, so every disabled tile shows the most recent reason.
     */
    private static String disabledReason;

    /**
     * A stylesheet to set tile styles on.
     */
    private StyleSheet styleSheet;

    /**
     * {@link Context} of the activity used by this binder
     */
    private final Context activityContext;

    /**
     * {@link CastingSessionManager} for safely managing current casting state.
     */
    private final CastingSessionManager castingManager;

    /**
     * Determines whether a tile should wrap its title view or not.
     */
    private boolean wrapTitle;

    /**
     * Per-instance guard read by both click listeners; it is only touched through the synchronized
     * accessors below.
     */
    private boolean isLoading;

    /**
     * @param activityContext - The current Activity {@link Context} to use for the binder.
     */
    public CastingTileBinder(final Context activityContext, final StyleSheet styleSheet, final boolean wrapTitle) {
        super();
        this.activityContext = activityContext;
        // The session manager is a singleton, so every binder reads and changes the same
        // connection state.
        this.castingManager = CastingSessionManager.getInstance();
        this.styleSheet = styleSheet;
        this.wrapTitle = wrapTitle;
    }

    @Override
    @NonNull
    public Class<CastingTileModel> getModelClass() {
        return CastingTileModel.class;
    }

    @Override
    @NonNull
    public CastingTileWidget createView(@NonNull final Context context) {
        // wrapTitle is fixed at construction, so every tile this binder creates wraps its title
        // the same way.
        return new CastingTileWidget(context, null, 0, 0, wrapTitle);
    }

    @Override
    public void bind(@NonNull final CastingTileWidget view, @NonNull final CastingTileModel model) {
        // If this tile is from an adapter, set its index.
        if (view.getTag() instanceof RecyclerView.ViewHolder) {
            // The position must be read here, before the tag is replaced by the model below; a
            // view that is not tagged with a ViewHolder keeps whatever index it had.
            view.setIndex(((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition());
        }
        // Set the CastingTileModel as the tag so that it's accessible by the onClickListener
        view.setTag(model);
        // The button is tagged with its widget so the disconnect listener can go from button to
        // widget to model.
        view.getButton().setTag(view);

        view.initStyle(styleSheet);

        // Render the casting state into the view
        bindCastingState(view, model);
    }

    public synchronized boolean isLoading() {
        return isLoading;
    }

    public synchronized void setLoading(final boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * True only while connected and when the cast device's target id equals the model's; for
     * example, connected to target "A", the tile for "B" gets false.
     */
    private boolean isCasting(@NonNull final CastingTileModel model) {
        boolean casting = false;
        if (castingManager.isConnected()) {
            final CastingDevice castedDevice = castingManager.getCastingDevice();
            if (castedDevice != null) {
                casting = castedDevice.getTargetId().equals(model.targetId.get());
            }
        }
        return casting;
    }

    private boolean isEnabled(@NonNull final CastingTileModel model) {
        // Only a category equal to the Chromecast name uses the Chromecast flag; any other
        // category, or none, falls under the Alexa flag.
        if (model.category.isPresent() && CastingCategory.CHROMECAST.getName().equals(model.category.get())) {
            return chromecastDevicesEnabled;
        }
        return alexaDevicesEnabled;
    }

    private void bindCastingState(@NonNull final CastingTileWidget view,
                                  @NonNull final CastingTileModel model) {
        final boolean casting = isCasting(model);

        // Set logo
        loadTileIcon(view.getImageIconView(), model);

        // Icon tint
        tintImageView(casting, view.getImageIconView());

        // Update view text
        updateTitle(casting, view, model);
        updateSubtitle(casting, view, model);

        final boolean enabled = isEnabled(model);

        // Set view click state
        view.setEnabled(casting || (!castingManager.isConnected() && enabled));
        view.showButton(casting);
        // No tap listener on the casting tile, whose disconnect button handles taps instead, nor
        // on a tile whose category is disabled.
        view.setOnClickListener(casting || !enabled ? null : onTileClickListener);

        // Set content description
        final String deviceName = model.title.get();
        if (casting) {
            view.getButton().setOnClickListener(onDisconnectClickListener);
            view.getButton().setText(activityContext.getResources().getString(R.string.casting_tile_button_text));
            view.getButton().setContentDescription(view.getResources().getString(R.string.casting_tile_disconnect_button_content_description, deviceName));
            view.setContentDescription(view.getResources().getString(R.string.casting_tile_connected_content_description, deviceName));
        } else if (view.isEnabled()) {
            view.setContentDescription(view.getResources().getString(R.string.casting_tile_disconnected_content_description, deviceName));
        }

        // Turn spinner off when bound
        view.showSpinner(false);
    }

    private int getTileColor(final boolean casting) {
        // Blue marks the casting device, white every other tile; title and subtitle share this
        // color.
        return ContextCompat.getColor(activityContext, casting ? R.color.vivace_blue : R.color.white);
    }

    private void updateTitle(final boolean casting, @NonNull final CastingTileWidget view,
                             @NonNull final CastingTileModel model) {
        final int deviceNameColor = getTileColor(casting);
        view.setTitleColor(deviceNameColor);
        if (model.title.isPresent()) {
            view.setTitle(model.title.get());
        } else {
            view.setTitle(null);
        }
    }

    private void updateSubtitle(final boolean casting, @NonNull final CastingTileWidget view,
                                @NonNull final CastingTileModel model) {
        final int subtitleColor = getTileColor(casting);
        view.setSubtitleColor(subtitleColor);

        // Precedence: connected text, then the disabled reason, then the playing text, else
        // cleared; a disabled tile whose device is playing shows the disabled reason.
        if (casting) {
            view.setSubtitle(activityContext.getResources().getString(R.string.casting_connected_text));
        } else if (!isEnabled(model)) {
            view.setSubtitle(disabledReason);
        } else if (model.isPlaying.isPresent() && model.isPlaying.get()) {
            view.setSubtitle(activityContext.getResources().getString(R.string.casting_tile_playing_music));
        } else {
            view.setSubtitle(null);
        }
    }

    private void tintImageView(final boolean casting, @NonNull final ImageView imageView) {
        if (casting) {
            // The tint is cleared when not casting, so a recycled view does not keep the blue from
            // an earlier bind.
            imageView.setColorFilter(ContextCompat.getColor(activityContext, R.color.vivace_blue), PorterDuff.Mode.MULTIPLY);
        } else {
            imageView.clearColorFilter();
        }
    }

    private void loadTileIcon(@NonNull final ImageView imageView,
                              @NonNull final CastingTileModel model) {
        // Chromecast tiles get a fixed drawable; every other category loads its image from the
        // model's URL.
        final CastingCategory category = CastingCategory.fromString(model.category.get());

        if (CastingCategory.CHROMECAST.equals(category)) {
            imageView.setImageResource(R.drawable.ic_chromecast_inactive);
        } else {
            final String imageUrl;
            try {
                imageUrl = model.imageUrl.get();
            } catch (final NoSuchElementException | NullPointerException e) {
                LOG.info("No imageUrl given!");
                return;
            }
            if (!StringUtils.isEmpty(imageUrl)) {
                // Requests are tagged with the activity context and use the dot drawable as their
                // fallback image.
                PicassoImageLoader
                        .builder(activityContext, Picasso.get())
                        .withTag(activityContext)
                        .build()
                        .loadImage(imageUrl, imageView, R.drawable.ic_dot);
            }
        }
    }

    /**
     * These static switches affect every binder; tiles change only when they are next bound.
     */
    static void enableAlexaDevices() {
        alexaDevicesEnabled = true;
    }

    static void enableChromecastDevices() {
        chromecastDevicesEnabled = true;
    }

    /**
     * Disabling also stores the reason that disabled tiles of either category show as their
     * subtitle.
     */
    static void disableAlexaDevices(@Nullable final String disabledReason) {
        alexaDevicesEnabled = false;
        CastingTileBinder.disabledReason = disabledReason;
    }

    static void disableChromecastDevices(@Nullable final String disabledReason) {
        chromecastDevicesEnabled = false;
        CastingTileBinder.disabledReason = disabledReason;
    }

    static void setLocalTracksLoaded(final boolean localTracksLoaded) {
        hasLocalTracksLoaded = localTracksLoaded;
    }

    /**
     * {@link android.view.View.OnClickListener} attached to each casting device tile.
     * Connects the {@link CastingSessionManager} to the tile's device.
     */
    private View.OnClickListener onTileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LOG.debug("onTileClickListener.onClick() view: " + view);
            // A connect or disconnect is already under way, so this tap is dropped.
            if (isLoading()) {
                LOG.debug("Ignoring onTileClickListener since we're loading");
                return;
            }

            // Get the model and widget from the associated data bindings
            final CastingTileWidget widget = (CastingTileWidget) view;
            final CastingTileModel model = (CastingTileModel) widget.getTag();

            // The index is the list position read in bind.
            CastingUIMetricsLogger.recordCastingDeviceClickMetric(model.targetId.get(), widget.getIndex());

            // If we're not casting, we can cast to this device
            if (!castingManager.isConnected()) {
                // A missing playing flag counts as not playing.
                final boolean isPlaying = model.isPlaying.isPresent() ? model.isPlaying.get() : false;
                // Build the device information that will be used for connecting
                final CastingDevice.Builder deviceBuilder = new CastingDevice.Builder(CastingCategory.fromString(model.category.orElse(null)),
                        model.targetId.get())
                        .withDeviceTypeId(model.deviceTypeId.orElse(null))
                        .withName(model.title.get())
                        .withIsPlaying(isPlaying)
                        .withImageUrl(model.imageUrl.orElse(null));

                // Unless the device is already playing while local tracks are loaded, connect right away
                if (!isPlaying || !hasLocalTracksLoaded) {
                    // Override matches the local-tracks flag: with local tracks loaded and an idle
                    // device it is true; with nothing loaded it is false.
                    deviceBuilder.withOverridePlayback(hasLocalTracksLoaded);
                    widget.showSpinner(true);
                    castingManager.connect(deviceBuilder.build());
                    // Loading is set after the request is sent, which blocks further taps on this
                    // binder's tiles until it is reset.
                    setLoading(true);
                } else {
                    final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button casts local playback over the device; any other
                            // button connects without override, to control what the device is
                            // already playing.
                            final boolean overridePlayback = which == DialogInterface.BUTTON_POSITIVE;
                            deviceBuilder.withOverridePlayback(overridePlayback);
                            if (overridePlayback) {
                                CastingUIMetricsLogger.recordCastToDeviceClickMetric();
                            } else {
                                CastingUIMetricsLogger.recordControlDeviceClickMetric();
                            }
                            widget.showSpinner(true);
                            castingManager.connect(deviceBuilder.build());
                            setLoading(true);
                        }
                    };
                    // In this branch the connect happens only inside the dialog's button listener.
                    CastingDialogFactory.createRemoteControlDialog(activityContext,
                            model.title.get(), onClickListener).show();
                    CastingUIMetricsLogger.recordRemoteControlDialogContentView();
                }
            } else {
                // Otherwise, the user must disconnect from the current device before
                // we can begin casting.
                // So let the user know they need to disconnect the first device.
                final CastingDevice device = castingManager.getCastingDevice();
                // With no device reported, nothing is shown.
                if (device != null) {
                    CastingDialogFactory.createDisconnectDeviceFirstDialog(activityContext,
                            castingManager.getCastingDevice().getName()).show();
                }
            }
        }
    };

    private View.OnClickListener onDisconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LOG.debug("onDisconnectClickListener.onClick() view: " + view);
            if (isLoading()) {
                LOG.debug("Ignoring onDisconnectClickListener since we're loading");
                return;
            }

            // The clicked view is the button, whose tag, set in bind, is its widget.
            final CastingTileWidget widget = (CastingTileWidget) view.getTag();
            final CastingTileModel model = (CastingTileModel) widget.getTag();

            widget.showSpinner(true);
            // The button is hidden straight away while the spinner shows the disconnect in
            // progress.
            view.setVisibility(View.GONE);

            CastingUIMetricsLogger.recordCastingDeviceDisconnectClickMetric(model.targetId.get(), 0);

            // Chromecast disconnects are reported without a termination reason.
            final TerminationReason reason = CastingCategory.CHROMECAST.getName().equals(model.category.get())
                    ? null : TerminationReason.USER_DISCONNECT;

            castingManager.disconnect(reason);
            // Taps stay blocked until loading is reset.
            setLoading(true);
        }
    };
}
