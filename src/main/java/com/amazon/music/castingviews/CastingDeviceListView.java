/*
 * Builds the casting device picker: a RecyclerView whose adapter is sorted by
 * CastingDeviceComparator and filled from two sources, the Amazon device list fetched once on an
 * io thread and the Chromecast feed, which can emit several updates. getView inflates the layout,
 * posts fetchData to the main looper, and returns a PublishSubject that receives the root layout
 * each time finishFetch sees every requested source done. The has/should flags are the shared
 * state that gates that emission, and onDestroy nulls the adapter so late callbacks stop.
 * Connection callbacks move the connected device to the top and clear the tile spinner.
 */
package com.amazon.music.castingviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.casting.CastingCategory;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.session.CastingConnectionCallback;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.castingviews.button.ButtonTileModel;
import com.amazon.music.model.Block;
import com.amazon.music.ui.model.castingtile.CastingTileModel;
import com.amazon.music.uicasting.CastingTileConverter;
import com.amazon.music.uicasting.UiCasting;
import com.amazon.music.uicasting.UiChromecastDeviceListFeed;
import com.amazon.music.uicasting.UiDeviceListResult;
import com.amazon.music.view.adapter.UniversalAdapter;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.ui.foundations.styles.FontStyle;
import com.amazon.ui.foundations.utils.FontUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The casting device list view in the form of RecyclerView {@link androidx.recyclerview.widget.RecyclerView}
 */
public class CastingDeviceListView {
    private static final Logger LOG = LoggerFactory.getLogger(CastingDeviceListView.class);

    /**
     * Emits the root layout whenever the list is ready; fetch errors end it with onError, after
     * which, as with any RxJava subject, later emissions are dropped. As a PublishSubject it
     * replays nothing, so a subscriber added after an emission misses it.
     */
    private final PublishSubject<ViewGroup> subject = PublishSubject.create();
    private CastingDeviceComparator castingDeviceComparator;
    private CastingSessionManager castingManager;
    private CastingTileBinder castingTileBinder;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout deviceListLayout;
    private RecyclerView recyclerView;
    private TextView headerTextView;
    private UniversalAdapter adapter;
    private Handler foregroundHandler;

    private UiChromecastDeviceListFeed uiChromecastFeed;
    /**
     * A should flag marks a source as requested in this fetch; the matching has flag turns true
     * once that source returns a result or fails.
     */
    private boolean hasFetchedAmazonDevices;
    private boolean hasFetchedChromecastDevices;
    private boolean shouldFetchAmazonDevices;
    private boolean shouldFetchChromecastDevices;
    private final Configuration configuration;

    /**
     * The number of Amazon devices discovered.
     */
    private int amazonDevicesCount = 0;

    /**
     * Handles changes to the connected state of a casting device
     */
    private CastingConnectionCallback castingConnectionListener =
            new CastingConnectionCallback() {
                // Sets the connected device as the comparator's priority and re-sorts, so its tile
                // moves to the top of the list.
                @Override
                public void onConnected(final CastingDevice device) {
                    // Disable loading spinner
                    if (castingTileBinder != null) {
                        castingTileBinder.setLoading(false);
                    }

                    if (adapter != null) {
                        // Move the connected device to the top of the list
                        castingDeviceComparator.setPriority(device);
                        adapter.sortItems();
                        adapter.notifyDataSetChanged();
                    }
                }

                // Only clears the spinner and redraws; the priority device stays as it was set.
                @Override
                public void onDisconnected() {
                    // Disable loading spinner
                    if (castingTileBinder != null) {
                        castingTileBinder.setLoading(false);
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(CastingException error) {
                    if (castingTileBinder != null) {
                        castingTileBinder.setLoading(false);
                    }
                }
            };

    /**
     * The binder's enabled/disabled switches and local-tracks flag are static, so they apply to
     * every CastingTileBinder, including the one createView builds later.
     */
    public CastingDeviceListView(final Configuration configuration) {
        this.configuration = configuration;

        CastingTileBinder.setLocalTracksLoaded(configuration.hasTracksLoaded());

        if (configuration.alexaDevicesEnabled()) {
            CastingTileBinder.enableAlexaDevices();
        } else {
            CastingTileBinder.disableAlexaDevices(configuration.getDisabledReason());
        }

        if (configuration.chromecastDevicesEnabled()) {
            CastingTileBinder.enableChromecastDevices();
        } else {
            CastingTileBinder.disableChromecastDevices(configuration.getDisabledReason());
        }

        castingManager = CastingSessionManager.getInstance();
        foregroundHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Must run before fetchData, since the fetch callbacks, finishFetch and showDeviceListView all
     * use the adapter and header created here.
     */
    private void createView(final StyleSheet styleSheet) {
        Context context = configuration.getActivityContext();

        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.casting_device_list, null);
        deviceListLayout = (LinearLayout) view.findViewById(R.id.deviceListRoot);
        headerTextView = (TextView) view.findViewById(R.id.titleView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        castingTileBinder = new CastingTileBinder(context, styleSheet, configuration.wrapDeviceNameEnabled());
        final CastingTroubleshootTileBinder troubleshootTileBinder = new CastingTroubleshootTileBinder(context, configuration.getHelpUrl(), styleSheet);

        castingDeviceComparator = new CastingDeviceComparator();
        // Seeds the priority with a device already connected before the list opened, so it sorts
        // first from the first add.
        if (castingManager.getCastingDevice() != null) {
            castingDeviceComparator.setPriority(castingManager.getCastingDevice());
        }

        adapter = new UniversalAdapter(castingTileBinder, troubleshootTileBinder);
        adapter.allowRebind(true);
        adapter.setComparator(castingDeviceComparator);
        // With sortOnAdd enabled, items added from either source are sorted by the comparator, so
        // the two sources can arrive in any order.
        adapter.sortOnAdd(true);
        linearLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        headerTextView.setText(R.string.casting_device_list_title_text);

        initStyle(styleSheet);
    }

    /**
     * Fetches devices from the Music backend.
     *
     * @param casting A {@link UiCasting} object.
     */
    private void fetchAmazonDevices(final UiCasting casting) {

        // Create the observable to fetch the Amazon devices from backend
        getAmazonDeviceList(casting)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<UiDeviceListResult>() {
                            public void call(final UiDeviceListResult result) {
                                // onDestroy may have run while the request was in flight; then the
                                // result is dropped and no flag is set.
                                if (adapter == null) {
                                    return;
                                }
                                final List<Block> blocks = result.getBlocks();
                                if (blocks != null) {
                                    adapter.addItems(blocks);
                                    // Records the size of the latest result for
                                    // hasAtLeastOneAmazonDevice; a null block list leaves the
                                    // previous count.
                                    amazonDevicesCount = blocks.size();
                                }

                            // Amazon devices are successfully retrieved
                            hasFetchedAmazonDevices = true;
                            finishFetch();
                            }
                        },
                        new Action1<Throwable>() {
                            // A failure still counts as done, so the list can be shown with the
                            // other source's devices before the error reaches subscribers.
                            @Override
                            public void call(Throwable e) {
                            // Amazon devices are tried fetching but failed (and the reason will be posted as an error)
                            hasFetchedAmazonDevices = true;
                            finishFetch();
                            // Post the error to any potential subscriber
                            subject.onError(e);
                            }
                        }
                );
    }

    /**
     * The observer is attached before start() is called. The feed may call onNext many times, and
     * each call runs finishFetch, which can emit the layout again.
     */
    private void fetchChromecastDevices(final UiCasting casting) {
        uiChromecastFeed = casting.getUiChromecastDeviceListFeed();
        uiChromecastFeed.subscribe(new Observer<UiDeviceListResult>() {
            @Override
            public void onCompleted() {
                // Completion of the Chromecast feed completes the whole subject, even when the
                // Amazon fetch is still pending.
                subject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Chromecast devices are tried fetching but failed (and the reason will be posted as an error)
                hasFetchedChromecastDevices = true;
                finishFetch();
                // Post the error to any potential subscriber
                subject.onError(e);
            }

            @Override
            public void onNext(UiDeviceListResult uiDeviceListResult) {
                if (adapter == null) {
                    return;
                }

                // Each update replaces the whole Chromecast set: tiles whose category is the
                // Chromecast name are collected as stale and swapped for the new blocks.
                final List<Object> existingItems = adapter.getItems();
                final List<CastingTileModel> staleChromecastDevices = new ArrayList<>();

                // Find any chromecast devices already in the adapter.
                for (int index = 0; index < existingItems.size(); index++) {
                    // Items that are not a CastingTileModel, such as a ButtonTileModel, are skipped.
                    if (!(existingItems.get(index) instanceof CastingTileModel)) {
                        continue;
                    }
                    CastingTileModel item = (CastingTileModel) existingItems.get(index);
                    if (item.category.isPresent() && (CastingCategory.CHROMECAST.getName().equals(item.category.get()))) {
                        staleChromecastDevices.add(item);
                    }
                }

                // Replace the stale chromecast devices with the new ones
                List<Block> chromecastBlocks = uiDeviceListResult.getBlocks();
                // Skips the swap when the result is null, or when both the new and the stale lists
                // are empty, so an empty update over an empty set does no adapter work; an empty
                // update over existing tiles clears them.
                if (chromecastBlocks != null && (!chromecastBlocks.isEmpty() || !staleChromecastDevices.isEmpty())) {
                    adapter.removeItems(staleChromecastDevices);
                    adapter.addItems(chromecastBlocks);
                }

                // Chromecast devices are retrieved
                hasFetchedChromecastDevices = true;
                finishFetch();
            }
        });

        uiChromecastFeed.start();
    }

    /**
     * Resets all four flags so each call starts a fresh round. If neither source is enabled,
     * finishFetch runs at once and shows whatever the adapter holds.
     */
    private void fetchData() {
        final UiCasting casting = CastingFactory.createUiCasting(configuration);

        hasFetchedAmazonDevices = false;
        hasFetchedChromecastDevices = false;
        shouldFetchAmazonDevices = false;
        shouldFetchChromecastDevices = false;

        if (configuration.showAlexaDevices()) {
            LOG.debug("Fetching Amazon Devices");
            shouldFetchAmazonDevices = true;
            fetchAmazonDevices(casting);
        }

        if (configuration.showChromecastDevices()) {
            shouldFetchChromecastDevices = true;
            LOG.debug("Fetching Chromecast Devices");
            fetchChromecastDevices(casting);
        }

        if (!shouldFetchAmazonDevices && !shouldFetchChromecastDevices) {
            finishFetch();
        }

        // Registered on each fetchData call; onDestroy unregisters it.
        castingManager.registerListener(castingConnectionListener);
    }

    /**
     *  Remove the devices whose target id contains the specified deviceId from the device list
     */
    private void filterDeviceId(final String deviceId) {
        // A null or empty id filters nothing. Matching is by substring: id "abc" removes tiles
        // with target ids "abc" and "x-abc-1".
        if (deviceId == null || deviceId.isEmpty()) {
            return;
        }

        List<Object> itemList = adapter.getItems();
        for (int i = 0; i < itemList.size(); i++) {
            final Object item = itemList.get(i);
            if (item instanceof CastingTileModel) {

                final CastingTileModel tile = (CastingTileModel) item;
                if (tile.targetId.isPresent() && tile.targetId.get().contains(deviceId)) {

                    LOG.debug("Device ID '" + deviceId + "' found in device list, removing it.");
                    adapter.remove(tile);
                }
            }
        }
    }

    /**
     * Runs after every fetch callback, so it filters the configured device id each time, then
     * shows the list only when each source is either not requested or done: with Alexa on and
     * Chromecast off, the Amazon result alone is enough. The method is synchronized, and the
     * adapter null check makes it return early after onDestroy.
     */
    private synchronized void finishFetch() {
        if (adapter == null) {
            //the view may have been destroyed so don't continue
            return;
        }

        filterDeviceId(configuration.getDeviceId());

        if (!shouldFetchAmazonDevices || hasFetchedAmazonDevices) {
            if (!shouldFetchChromecastDevices || hasFetchedChromecastDevices) {
                showDeviceListView();
            }
        }
    }

    /**
     * Returns a RxJava Observable of the Amazon device list. This list is returned by Casting.
     *
     * @param uiCasting A {@link UiCasting} object
     *
     * @return The RxJava Observable that provides access to the caller. The callback must be
     * forwarded from the background thread to the main thread if needed
     */
    private Observable<UiDeviceListResult> getAmazonDeviceList(final UiCasting uiCasting) {
        // Wraps the blocking getAmazonDeviceList call; it runs when subscribed, on the io thread
        // chosen in fetchAmazonDevices, and emits one result then completes, or routes a
        // CastingException to onError.
        return Observable.create(new Observable.OnSubscribe<UiDeviceListResult>() {
            @Override
            public void call(final Subscriber<? super UiDeviceListResult> subscriber) {

                try {
                    UiDeviceListResult res = uiCasting.getAmazonDeviceList();
                    subscriber.onNext(res);
                    subscriber.onCompleted();
                } catch (final CastingException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private void initStyle(final StyleSheet styleSheet) {
        if (styleSheet == null) {
            return;
        }

        // Apply heading font
        final FontStyle headingFontStyle = styleSheet.getFontStyle(FontStyleKey.HEADLINE_4);
        if (headingFontStyle != null) {
            FontUtil.INSTANCE.applyFontStyle(headerTextView, headingFontStyle);
        }
    }

    /**
     * Based on the content populated in RecyclerView, translate to the null state title text.
     */
    private void showDeviceListView() {
        // If connected to a device, make sure it is in the list
        if (castingManager.isConnected()) {
            // Adds the connected device's tile when a fetch did not return it, so the device in
            // use appears in the list.
            addConnectedDeviceIfMissing();
        }

        // Demo mode replaces the header with the warning message and leaves the troubleshoot tile
        // unchanged.
        if (configuration.demoModeEnabled()) {
            headerTextView.setText(configuration.getDemoWarningMessage());
        } else {
            // Set the title based on results
            if (adapter.getItemCount() == 0) {
                headerTextView.setText(R.string.casting_device_list_title_error_text);
            } else {
                headerTextView.setText(R.string.casting_device_list_title_text);
            }

            updateTroubleshootButton();
        }

        // Emitted on every completed round, not just the first, so subscribers may receive the
        // same layout several times.
        subject.onNext(deviceListLayout);
    }

    /**
     * Uses getLastDevice and builds the tile before searching. Each item is cast to
     * CastingTileModel; non-tile items fail the cast and tiles without a target id fail the get,
     * and both are skipped, so only a tile whose target id matches stops the add.
     */
    private void addConnectedDeviceIfMissing() {
        final CastingDevice connectedDevice = castingManager.getLastDevice();
        if (connectedDevice == null) {
            return;
        }

        final CastingTileModel tileModel = new CastingTileConverter().convert(connectedDevice);
        final List<Object> itemList = adapter.getItems();

        if (itemList != null) {
            for (final Object object : itemList) {
                try {
                    if (object == null) {
                        continue;
                    }

                    final CastingTileModel tile = (CastingTileModel) object;
                    if (tile.targetId.get().equals(connectedDevice.getTargetId())) {
                        return;
                    }
                } catch (ClassCastException | NoSuchElementException e) {
                    // Ignore cast & get failure(s)
                }
            }
        }

        // the connected device is not in the list, add it
        adapter.addItem(tileModel);
    }

    /**
     * Replaces the troubleshoot tile: the first ButtonTileModel is removed, then one is added
     * based on what remains. With three device tiles left the count is 3, giving the
     * missing-device tile; with none left it is 0, giving the setup tile.
     */
    private void updateTroubleshootButton() {
        for (Object item : adapter.getItems()) {
            if (item instanceof ButtonTileModel) {
                adapter.remove(item);
                break;
            }
        }

        if (adapter.getItemCount() > 0) {
            // show "Missing Device" troubleshoot tile if there are other devices available
            adapter.addItem(new ButtonTileModel(R.string.casting_device_list_troubleshooting_missing_text));
        } else {
            // otherwise, show setup troubleshoot tile
            adapter.addItem(new ButtonTileModel(R.string.casting_device_list_troubleshooting_setup_text));
        }
    }

    /**
     * The fetch is posted 10 ms later on the main looper, letting the caller subscribe to the
     * returned subject before any emission; calling getView again rebuilds the view and adapter.
     */
    public Observable<ViewGroup> getView(final StyleSheet styleSheet) {
        createView(styleSheet);
        foregroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchData();
            }
        }, 10);

        return subject;
    }

    /**
     * Checks whether Amazon devices have been fetched and at least one was found.
     *
     * @return {@code true} if at least one Amazon Device was found
     */
    public boolean hasAtLeastOneAmazonDevice() {
        // False until the Amazon fetch has finished, with success or failure; after a failed first
        // fetch the count is still 0.
        return hasFetchedAmazonDevices ? (amazonDevicesCount > 0) : false;
    }

    /**
     * Records the last visible position as a metric before the layout manager is dropped. Nulling
     * the adapter makes pending fetch callbacks and finishFetch return early; stopping the feed
     * and unregistering the listener end further updates.
     */
    public void onDestroy() {
        if (linearLayoutManager != null) {
            CastingUIMetricsLogger.recordCastingDeviceListContentView(linearLayoutManager.findLastVisibleItemPosition());
        }

        foregroundHandler = null;

        linearLayoutManager = null;
        adapter = null;
        deviceListLayout = null;
        headerTextView = null;
        recyclerView = null;

        if (uiChromecastFeed != null) {
            uiChromecastFeed.stop();
            uiChromecastFeed = null;
        }

        castingManager.unregisterListener(castingConnectionListener);
    }
}
