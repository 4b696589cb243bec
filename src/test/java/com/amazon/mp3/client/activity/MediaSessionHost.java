package com.amazon.mp3.client.activity;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's media session service, which Robolectric leaves out: a controller's transport controls reach the session
 * they name through the session's callback binder, as the system's media session service hands them on. Used as
 * shadows (@Config(shadows = {MediaSessionHost.Sessions.class, MediaSessionHost.Controls.class})).
 */
public final class MediaSessionHost {
    /** Each session that takes a callback, by its token. */
    private static final Map<MediaSession.Token, MediaSession> sessions = new ConcurrentHashMap<>();

    private MediaSessionHost() {
    }

    @Implements(MediaSession.class)
    public static class Sessions extends ShadowMediaSession {
        @RealObject private MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            reflector(SessionReflector.class, session).setCallback(callback, handler);
            sessions.put(session.getSessionToken(), session);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject private MediaController.TransportControls controls;

        @Implementation
        protected void prepareFromMediaId(String mediaId, Bundle extras) {
            send("onPrepareFromMediaId", mediaId, extras);
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            send("onPlayFromMediaId", mediaId, extras);
        }

        @Implementation
        protected void play() {
            send("onPlay");
        }

        @Implementation
        protected void pause() {
            send("onPause");
        }

        @Implementation
        protected void stop() {
            send("onStop");
        }

        /** Calls the session's callback binder as the service does: the caller's package, pid and uid, then the arguments. */
        private void send(String name, Object... args) {
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            MediaSession session = sessions.get(controller.getSessionToken());
            if (session == null) {
                return;
            }
            Object stub = ReflectionHelpers.getField(session, "mCbStub");
            for (Method method : stub.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length + 3) {
                    Object[] all = new Object[args.length + 3];
                    all[0] = controller.getPackageName();
                    all[1] = Process.myPid();
                    all[2] = Process.myUid();
                    System.arraycopy(args, 0, all, 3, args.length);
                    try {
                        method.invoke(stub, all);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);
    }
}
