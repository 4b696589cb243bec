package com.amazon.music.media.playback.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A set of listeners of one interface type. {@link #proxy()} gives an object of that type whose
 * every call is passed on to each listener in the set, either at once on the calling thread or
 * posted to the main thread.
 */
public class ListenerSet<T> {

    /** Where the calls made on the proxy reach the listeners. */
    public enum DispatchStrategy {
        /** On the calling thread, before the proxy call returns. */
        SYNCHRONOUS,
        /** Posted to the main thread; a call made on the main thread is delivered at once. */
        MAIN_THREAD
    }

    /** What {@link #add(Object)} does with listeners already in the set. */
    public enum DuplicateStrategy {
        /** The same listener may be added more than once and then hears each call that often. */
        ALLOW_DUPLICATES,
        /** A listener already in the set is not added again. */
        REMOVE_DUPLICATES,
        /** Adding a listener drops every other one, so the set holds at most one. */
        REMOVE_ALL_OTHERS
    }

    private final Class<T> listenerClass;
    private final DispatchStrategy dispatchStrategy;
    private final DuplicateStrategy duplicateStrategy;
    /**
     * Copy-on-write, so a delivery pass iterates a snapshot. A listener added or removed during
     * the pass does not change who hears that call.
     */
    private final List<T> listeners = new CopyOnWriteArrayList<T>();
    private final T proxy;
    private Handler mainHandler;

    public ListenerSet(Class<T> listenerClass, DispatchStrategy dispatchStrategy,
                       DuplicateStrategy duplicateStrategy) {
        this.listenerClass = listenerClass;
        this.dispatchStrategy = dispatchStrategy;
        this.duplicateStrategy = duplicateStrategy;
        // Built once and shared. Proxy.newProxyInstance throws IllegalArgumentException unless
        // listenerClass is an interface.
        this.proxy = listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(),
                new Class<?>[] {listenerClass}, new Dispatcher()));
    }

    public synchronized void add(T listener) {
        if (listener == null) {
            return;
        }
        // The method is synchronized, so the contains-then-add and clear-then-add steps cannot
        // interleave with another add.
        switch (duplicateStrategy) {
            case REMOVE_DUPLICATES:
                if (listeners.contains(listener)) {
                    return;
                }
                break;
            case REMOVE_ALL_OTHERS:
                listeners.clear();
                break;
            default:
                break;
        }
        listeners.add(listener);
    }

    /** Removes one occurrence of the listener. */
    public synchronized void remove(T listener) {
        listeners.remove(listener);
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    /** @return an object of the listener type that passes each call on to every listener. */
    public T proxy() {
        return proxy;
    }

    private void deliver(Method method, Object[] args) {
        for (T listener : listeners) {
            try {
                method.invoke(listener, args);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // The listener's own exception is rethrown unwrapped, and the listeners after it
                // do not hear that call. For a posted call it is thrown on the main thread.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }

    /**
     * Created lazily on first posted call; synchronized so only one Handler is ever made.
     */
    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private final class Dispatcher implements InvocationHandler {
        @Override
        public Object invoke(Object self, final Method method, final Object[] args) {
            // Object methods are answered by the proxy itself and never forwarded. equals and
            // hashCode use the proxy's identity, and toString lists the current listeners.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return self == args[0];
                    case "hashCode":
                        return System.identityHashCode(self);
                    default:
                        return "ListenerSet<" + listenerClass.getSimpleName() + ">" + listeners;
                }
            }
            if (dispatchStrategy == DispatchStrategy.MAIN_THREAD
                    && Looper.myLooper() != Looper.getMainLooper()) {
                // Method and args are captured as they are, but the listeners are read when the
                // post runs, not when the call was made.
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(method, args);
                    }
                });
            } else {
                deliver(method, args);
            }
            // Listener results are never returned. Callers always get the type's default: false
            // for boolean, 0 for numbers, null for objects. A posted call returns before any
            // listener has run.
            return defaultValue(method.getReturnType());
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == void.class || !type.isPrimitive()) {
            return null;
        } else if (type == char.class) {
            return '\0';
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
