package com.amazon.avod.events.proxy;

import android.os.Handler;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One captured call of a listener interface method, replayed on each listener. With a handler the call runs
 * on the handler's thread; without one it runs on the calling thread. A listener that throws is logged and
 * does not stop the others.
 */
public class EventInvocation {
    private final Method mMethod;
    private final Object[] mArgs;

    public EventInvocation(@Nonnull final Method method, @Nullable final Object[] args) {
        mMethod = Preconditions.checkNotNull(method, "method");
        // The array is copied, not its elements, so later changes to the caller's array don't
        // alter a posted call; null means no arguments.
        mArgs = args == null ? null : args.clone();
    }

    public void invoke(@Nonnull final Object listener, @Nullable final Handler handler) {
        Preconditions.checkNotNull(listener, "listener");
        if (handler == null) {
            invokeNow(listener);
        } else {
            // A posted call runs later on the handler's thread, so it still sees the arguments
            // captured here.
            handler.post(() -> invokeNow(listener));
        }
    }

    private void invokeNow(final Object listener) {
        try {
            mMethod.invoke(listener, mArgs);
        } catch (final IllegalAccessException e) {
            DLog.exceptionf(e, "Cannot call %s on %s", mMethod.getName(), listener);
        } catch (final InvocationTargetException e) {
            // Log the listener's own exception rather than the reflection wrapper; the failure
            // goes no further, so other listeners still run.
            DLog.exceptionf(e.getCause() != null ? e.getCause() : e, "Listener %s failed in %s", listener, mMethod.getName());
        }
    }
}
