/*
 * Reacts to server notifications sent through the player. The data of each message is parsed as
 * JSON into a SyeMessage. Messages that fail to parse are logged and dropped, and messages whose
 * filter names a different video id are ignored. The rest are dispatched by signal: a
 * close-playback signal ends playback through the listener proxy's onCompletion, and any other
 * signal is only logged.
 */
package com.amazon.avod.playback.sye.listeners;

import com.amazon.avod.json.JacksonCache;
import com.amazon.avod.media.playback.internal.PlaybackListenerProxy;
import com.amazon.avod.util.DLog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.valvovik.sye.syeClient.notification.ISyeNotificationMessage;
import com.valvovik.sye.syeClient.playerListeners.INotificationListener;

import java.io.IOException;

import javax.annotation.Nonnull;

public class NotificationHandler implements INotificationListener {

    private final ObjectMapper mObjectMapper;

    private final PlaybackListenerProxy mListenerProxy;

    /*
     * The VCID of the video we are playing
     */
    private final String mVcid;

    /**
     * Uses the shared JacksonCache mapper; the package-private constructor below accepts any
     * mapper.
     */
    public NotificationHandler(@Nonnull final PlaybackListenerProxy listenerProxy,
                               @Nonnull final String vcid)  {
        this(JacksonCache.OBJECT_MAPPER, listenerProxy, vcid);
    }

    NotificationHandler(@Nonnull final ObjectMapper objectMapper,
                        @Nonnull final PlaybackListenerProxy listenerProxy,
                        @Nonnull final String vcid)  {
        mObjectMapper = Preconditions.checkNotNull(objectMapper, "objectMapper");
        mListenerProxy = Preconditions.checkNotNull(listenerProxy, "listenerProxy");
        mVcid = Preconditions.checkNotNull(vcid, "vcid");
    }

    @Override
    public void onNotificationMessage(@Nonnull final ISyeNotificationMessage notificationMessage) {
        Preconditions.checkNotNull(notificationMessage, "notificationMessage");

        final String notificationData = notificationMessage.getData();
        SyeMessage syeMessage = null;

        // Any IOException from Jackson, including malformed JSON or data not matching SyeMessage,
        // ends handling here.
        try {
            syeMessage = mObjectMapper.readValue(notificationData, SyeMessage.class);
        } catch (final IOException e) {
            DLog.warnf("Failed to handle notification: %s with error %s", notificationData, e.getMessage());
            // Early return
            return;
        }

        final SyeMessage.Signal signal = syeMessage.getSignal();
        final Optional<SyeMessage.Filter> filterOptional = syeMessage.getFilterOptional();

        // A message with no filter, or with a filter that has no video id, is handled by every
        // handler; only an explicit id must equal this handler's.
        if (filterOptional.isPresent()) {
            final SyeMessage.Filter filter = filterOptional.get();
            if (filter.getVcidOptional().isPresent()) {
                // Ignore messages meant for another video
                if (!filter.getVcidOptional().get().equals(mVcid)) {
                    return;
                }
            }
        }

        switch (signal) {
            case CLOSE_PLAYBACK:
                // currently we only handle signal closePlayback, send this to the listenerProxy to let the other listeners know
                mListenerProxy.onCompletion();
                break;
            // Signals other than close-playback have no effect beyond this log line.
            default:
                DLog.warnf("This command is new and not handled %s", new String(notificationData));
                break;
        }
    }
}
