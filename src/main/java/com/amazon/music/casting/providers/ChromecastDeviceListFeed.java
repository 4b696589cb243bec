/*
 * Tracks cast-capable routes from the Android MediaRouter and pushes the filtered route list to
 * RxJava subscribers. The constructor builds a selector for the controller's receiver application,
 * if one is set, and a callback that republishes the whole list whenever a route is added or
 * removed. start() registers that callback with active scanning and emits the current list at
 * once. stop() unregisters it.
 */
package com.amazon.music.casting.providers;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.amazon.music.chromecast.ChromecastController;
import com.google.android.gms.cast.CastMediaControlIntent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Observable feed of Chromecast devices.
 * <p>
 * Feed is based on <code>RxJava</code> and is fed with new list of devices on every visibility change.
 * </p>
 */
public class ChromecastDeviceListFeed {

    private static final Logger LOG = LoggerFactory.getLogger(ChromecastDeviceListFeed.class);

    private final MediaRouteSelector mediaRouteSelector;
    private final MediaRouter mediaRouter;

    /**
     * A PublishSubject does not replay, so anyone who subscribes after an emission waits for the
     * next route change to get a list.
     */
    private final PublishSubject<List<MediaRouter.RouteInfo>> subject = PublishSubject.create();
    private final MediaRouter.Callback callback;

    public ChromecastDeviceListFeed(Context context) {
        Validate.notNull(context, "context can't be null");

        String receiverApplicationId = ChromecastController.getInstance().getReceiverApplicationId();
        mediaRouter = MediaRouter.getInstance(context);
        // Without a receiver id, the selector carries no control category.
        if (receiverApplicationId != null) {
            mediaRouteSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast(receiverApplicationId))
                    .build();
        } else {
            mediaRouteSelector = new MediaRouteSelector.Builder().build();
        }

        callback = new MediaRouter.Callback() {
            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo routeInfo) {
                // Each event rescans every route instead of applying the one route passed in, so
                // subscribers always get a full snapshot.
                subject.onNext(getDeviceList());
            }

            @Override
            public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo routeInfo) {
                subject.onNext(getDeviceList());
            }
        };
    }

    /**
     * Getter for list of Chromecast devices.
     */
    public List<MediaRouter.RouteInfo> getDeviceList() {
        List<MediaRouter.RouteInfo> devices = new ArrayList<>();
        for (final MediaRouter.RouteInfo routeInfo : mediaRouter.getRoutes()) {
            // Drops the system default route, and any route that does not match the selector built
            // in the constructor.
            if (!routeInfo.isDefault() && routeInfo.matchesSelector(mediaRouteSelector)) {
                devices.add(routeInfo);
            }
        }
        return devices;
    }

    /**
     * Getter for observable feed.
     */
    public Observable getFeed() {
        return subject;
    }

    /**
     * Start feeding subscribers with list of Chromecast devices.
     */
    public void start() {
        mediaRouter.addCallback(mediaRouteSelector, callback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        // Emits right away so subscribers do not wait for the first route change.
        subject.onNext(getDeviceList());
    }

    /**
     * Stop sending updates.
     */
    public void stop() {
        // The subject is never completed, so existing subscribers stay attached and get lists
        // again if start() is called later.
        mediaRouter.removeCallback(callback);
    }

}
