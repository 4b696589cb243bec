package com.amazon.avod.events.proxy;

import android.os.Handler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Invocation handler that fans one interface call out to every registered listener, holding calls
 * back until startDispatchingEvents.
 */
public class EventListenerProxy<T> implements InvocationHandler {

    // There are only 8 of these so we'll explicitly create them instead of using some generic approach
    static final Map<Class<?>, Object> mPrimitiveReturnValues = new HashMap<Class<?>, Object>(); 
    static
    {
        // Values are boxed so a proxy method with a primitive return can return a non-null object;
        // returning null there would throw on unboxing.
        mPrimitiveReturnValues.put(boolean.class, false);
        mPrimitiveReturnValues.put(long.class, 0L);
        mPrimitiveReturnValues.put(int.class, 0);
        mPrimitiveReturnValues.put(short.class, (short) 0);
        mPrimitiveReturnValues.put(byte.class, (byte) 0);
        // The char default is the digit character '0', not the zero character.
        mPrimitiveReturnValues.put(char.class, '0');
        mPrimitiveReturnValues.put(double.class, 0d);
        mPrimitiveReturnValues.put(float.class, 0f);
    }
    private final EventListenerList<T> mListenerList = new EventListenerList<T>();
    
    private final ConditionalRunnableQueue mConditionalQueue;

    private final Handler mHandler;

    /** Creates a proxy for T that will always call back on the thread of the caller. */
    public EventListenerProxy() {
        // passing null means we call back on caller thread
        this(null);
    }

    public EventListenerProxy(final Handler handler) {
        this(handler, new ConditionalRunnableQueue());
    }
    
    EventListenerProxy(final Handler handler, final ConditionalRunnableQueue conditionalQueue) {
        mHandler = handler;
        mConditionalQueue = conditionalQueue;
    }

    /**
     * Convenience method to help remove some of the ceremony from adding listeners.  This method will
     * only attempt to add the listener if {@code listener} is a {@link Proxy} instance backed by
     * {@link EventListenerProxy}.  Otherwise, it will no-op without complaining.
     *
     * @param listener The {@link Proxy} instance whose {@link EventListenerProxy} receives the listener.
     * @param methodCaller The listener that should be added to the list of listeners in
     *                 {@link EventListenerProxy}.
     * @param <T> The type of event listener to add.
     */
    public static <T> void addListener(final T listener, final T methodCaller) {
        // Throws IllegalArgumentException if listener is not a Proxy instance at all; only
        // non-Proxy handlers are skipped quietly.
        final InvocationHandler handler = Proxy.getInvocationHandler(listener);
        if (handler instanceof EventListenerProxy) {
            ((EventListenerProxy<T>)handler).addListener(methodCaller);
        }
    }

    /**
     * Convenience method to help remove some of the ceremony from starting to dispatch events
     * .  This method will only attempt to start dispatching events on
     * {@link EventListenerProxy} instances.  Otherwise, it will no-op without complaining.
     *
     * @param listeners The event listener proxies to start sending events.
     * @param <T> The type of event listener proxy to start sending events.
     */
    public static <T> void startDispatchingEvents(final T... listeners) {
        for (final T listener : listeners) {
            final InvocationHandler handler = Proxy.getInvocationHandler(listener);
            if (handler instanceof EventListenerProxy) {
                ((EventListenerProxy<T>)handler).startDispatchingEvents();
            }
        }
    }

    public void addListener(final T listener) {
        mListenerList.add(listener);
    }

    /**
     * Returns immediately with a default value; listener results are never returned to the caller.
     */
    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args)
            throws Throwable {
        
        // Captures method and args now, so calls made before dispatch starts are replayed later
        // with the same arguments.
        final EventInvocation invocation = new EventInvocation(method, args);
        
        mConditionalQueue.addAction(new Runnable() {

            @Override
            public void run() {
                // Reads the list at run time, so queued events reach listeners registered before
                // startDispatchingEvents even if they were added after the call.
                mListenerList.invokeOnEach(invocation, mHandler);
            }
        });
        
        // Object, void and other reference return types get null.
        final Class<?> returnType = method.getReturnType();
        if (mPrimitiveReturnValues.containsKey(returnType)) {
            return mPrimitiveReturnValues.get(returnType);
        }
        return null;
    }

    // We don't want to start calling back until all of our listeners have been registered to receive callbacks
    public void startDispatchingEvents() {
        // Idempotent; a second call does nothing.
        mConditionalQueue.setConditionMet();
    }
}
