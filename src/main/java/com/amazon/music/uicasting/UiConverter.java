/*
 * Converts a raw device list into a UiDeviceListResult of casting-tile blocks, picking the
 * converter overload from the type of the list's first element.
 */
package com.amazon.music.uicasting;

import androidx.mediarouter.media.MediaRouter;

import com.amazon.music.model.Block;
import com.amazon.musicplayqueueservice.client.common.CastingDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class that converts lists of casting devices into blocks that can be observed by a UI.
 */
class UiConverter {
    private static final Logger LOG = LoggerFactory.getLogger(UiConverter.class);


    public UiConverter() {
    }

    public static UiDeviceListResult resultToUiResult(List<?> castingDeviceList) {
        // Null and empty input both log the same warning and give an empty result.
        if (castingDeviceList == null || castingDeviceList.isEmpty()) {
            LOG.warn("Received null result");
            return new UiDeviceListResult(Collections.<Block>emptyList());
        } else {
            List<Block> blocks = new ArrayList<>();

            Object firstElement = castingDeviceList.get(0);
            // CastingDevice here is the play-queue-service type, so the third convert overload is
            // used. The whole list is cast by the first element's type, so a later element of
            // another type fails with ClassCastException. A first element that matches neither
            // branch yields an empty result.
            if (firstElement instanceof CastingDevice) {
                for (CastingDevice castingDevice : (List<CastingDevice>) castingDeviceList) {
                    blocks.add(new CastingTileConverter().convert(castingDevice));
                }
            } else if (firstElement instanceof MediaRouter.RouteInfo) {
                for (MediaRouter.RouteInfo routeInfo : (List<MediaRouter.RouteInfo>) castingDeviceList) {
                    blocks.add(new CastingTileConverter().convert(routeInfo));
                }
            }

            blocks.removeAll(Collections.singleton(null));
            return new UiDeviceListResult(blocks);
        }
    }
}
