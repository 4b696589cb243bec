package com.amazon.avod.servicetypes;

import com.google.common.base.Preconditions;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manages the scope and injection of the ServiceTypes proxy.
 */
public class ServiceTypesProxy {
    /**
     * Interface between clients and the ServiceTypes client.
     */
    public interface ServiceTypesProxyDelegate {
        /**
         * Begin a trace.
         * @param name The trace name
         * @return The new tracing context
         */
        Object beginTrace(String name);

        /**
         * Begin a trace with an associated object.
         * @param name The trace name
         * @param context The associated object
         * @return The new tracing context
         */
        Object beginTrace(String name, Object context);

        /**
         * End a tracing context.
         * @param traceContext The tracing context to end
         */
        void endTrace(Object traceContext);

        /**
         * Trace an exception.
         * @param t The exception
         * @param message The message
         * @param args The message arguments
         */
        void exception(Throwable t, String message, Object... args);
    }

    private ServiceTypesProxyDelegate mServiceTypesProxyDelegate;
    private AtomicBoolean mIsInitialized = new AtomicBoolean(false);

    ServiceTypesProxy() {
    }

    /**
     * @return The singleton instance of {@link ServiceTypesProxy}
     */
    public static ServiceTypesProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @see ServiceTypesProxyDelegate#beginTrace
     */
    public Object beginTrace(final String name) {
        // Before initialize is called, every call is a no-op and the trace methods return null, so
        // callers must accept a null context.
        if (!mIsInitialized.get()) {
            return null;
        }
        return mServiceTypesProxyDelegate.beginTrace(name);
    }

    /**
     * @see ServiceTypesProxyDelegate#beginTrace
     */
    public Object beginTrace(final String name, final Object context) {
        if (!mIsInitialized.get()) {
            return null;
        }
        return mServiceTypesProxyDelegate.beginTrace(name, context);
    }

    /**
     * @see ServiceTypesProxyDelegate#endTrace
     */
    public void endTrace(final Object traceContext) {
        if (!mIsInitialized.get()) {
            return;
        }
        mServiceTypesProxyDelegate.endTrace(traceContext);
    }

    /**
     * @see ServiceTypesProxyDelegate#exception
     */
    public void exception(final Throwable t, final String message, final Object... args) {
        if (!mIsInitialized.get()) {
            return;
        }
        mServiceTypesProxyDelegate.exception(t, message, args);
    }

    /**
     * Initialize the {@link ServiceTypesProxy} object.
     *
     * @param serviceTypesProxyDelegate The {@link ServiceTypesProxy.ServiceTypesProxyDelegate} interface
     */
    public void initialize(final ServiceTypesProxyDelegate serviceTypesProxyDelegate) {
        // Locking keeps two concurrent initialize calls from both passing the state check and
        // overwriting each other's delegate.
        synchronized (this) {
            // The flag is set only after the delegate is assigned, so another thread that sees
            // the flag set also sees the delegate.
            Preconditions.checkState(!mIsInitialized.get(),
                    "Initialization of %s cannot be invoked more than once", getClass().getSimpleName());
            // A null delegate throws here before the flag is set, so initialize can still be
            // called again.
            mServiceTypesProxyDelegate = Preconditions.checkNotNull(serviceTypesProxyDelegate, "serviceTypesProxyDelegate");
            mIsInitialized.set(true);
        }
    }

    /**
     * Holder class gives lazy, thread-safe creation of the singleton on first getInstance.
     */
    static class SingletonHolder {
        static final ServiceTypesProxy INSTANCE = new ServiceTypesProxy();
    }
}
