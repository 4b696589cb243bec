package com.amazon.firecard.utility.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.amazon.firecard.utility.FireLog;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>Convenience wrapper which binds to a service on demand and executes potentially-blocking service calls (such as
 * AIDL-based services) against it.
 *
 * <p>This class can be used on its own to access "vanilla" Android AIDL-defined services bound to a {@link Context}
 *
 * <p>Note that this class does not ensure correctness when executing calls on multiple threads concurrently, the semantics
 * of which may be {@link ServiceCall} implementation-specific.</p>
 *
 */
public class ServiceConnector < S > implements ServiceConnection {
    /**
     * An interface used to encapsulate and abstract the resolution of the {@link IBinder} returned during connection to the
     * corresponding {@link android.os.IInterface} used by clients.
     * @param <S> The {@link android.os.IInterface} type to communicate with the bound service (or {@link Messenger})
     */
    public interface ServiceFactory < S > {
        /**
         * Called on each connection with the binder from onServiceConnected; the object it returns
         * becomes the service that calls run against.
         */
        S getService ( IBinder binder );
    }

    private static final String TAG = FireLog.getTag( ServiceConnector.class );
    private static final TimeUnit CONNECTION_TIMEOUT_UNIT = TimeUnit.SECONDS;
    private static final long DEFAULT_CONNECTION_TIMEOUT = 5L;

    private final Intent intent;
    private final int flags;
    private final boolean retryOnTimeout;
    private final ServiceFactory < S > factory;
    /**
     * Set before bindService and cleared by disconnect or by a failed bind, so at most one bind is
     * outstanding at a time.
     */
    private final AtomicBoolean bindRequested = new AtomicBoolean( false );
    private final ReentrantLock lock;
    private final Condition connecting;

    private final Context context;
    private final ServiceBinder binder;

    /**
     * Volatile because the connection callbacks write it on another thread; it stays null until
     * connected and goes back to null on disconnect.
     */
    private volatile S service;

    public ServiceConnector ( Context context, Intent intent, int flags, boolean retryOnTimeout, ServiceBinder binder, ServiceFactory < S > factory ) {
        super ();
        this.context = context;
        this.intent = intent;
        this.flags = flags;
        this.retryOnTimeout = retryOnTimeout;
        this.binder = binder;
        this.factory = factory;
        this.lock = new ReentrantLock ();
        this.connecting = lock.newCondition ();
    }

    public static ServiceConnector < Messenger > newMessengerConnector ( Context context, Intent intent, int flags, boolean retryOnTimeout, ServiceBinder binder ) {
        return new ServiceConnector <> ( context, intent, flags, retryOnTimeout, binder, new ServiceFactory < Messenger > () {
            @Override
            public Messenger getService ( IBinder binder ) {
                return new Messenger ( binder );
            }
        } );
    }

    /**
     * Binds to the service if needed and blocks until it is connected.
     * @return The connected service held by this object.
     */
    private S blockingGetConnection () throws TimeoutException {
        // Only the first caller since the last reset issues the bind; later callers skip straight
        // to waiting for the connection.
        if ( bindRequested.compareAndSet ( false, true ) ) {
            if ( ! binder.bindService ( context, intent, this, flags ) ) {
                // Clear the flag when the bind fails, so that the next execute tries to bind again
                // instead of waiting forever.
                bindRequested.set ( false );
                throw new RuntimeException ( "Service specified by " + intent + " not found" );
            }
        }
        lock.lock ();
        try {
            // Keeps waiting while no service is set, so a wakeup from onServiceDisconnected sends
            // the caller back to wait.
            while ( null == service ) {
                // Reset on every pass of the outer loop, so the retryOnTimeout check below applies
                // to each wait again.
                int waitCount = 0;
                try {
                    // Each wait lasts 5 seconds; with retryOnTimeout the inner loop keeps waiting
                    // and logging, with the count rising on each timeout.
                    while ( ! connecting.await ( DEFAULT_CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_UNIT ) ) {
                        if ( FireLog.isLoggable ( TAG, Log.ERROR ) )
                            FireLog.e ( TAG, "Binding to Service specified by " + Objects.toString ( intent ) + " takes longer than " + Objects.toString ( DEFAULT_CONNECTION_TIMEOUT ) + " " + ( ++waitCount ) + " times" );
                        // Without retryOnTimeout, give up with a TimeoutException after the first
                        // 5-second timeout.
                        if ( 1 == waitCount && ! retryOnTimeout )
                            throw new TimeoutException ( "Timed out connecting to service specified by " + intent );
                    }
                }
                catch ( InterruptedException e ) {
                    // The thread's interrupted status is not restored here; the interruption
                    // surfaces only as this RuntimeException.
                    throw new RuntimeException ( "Interrupted with connecting to service specified by " + intent );
                }
            }

            return service;
        }
        finally {
            lock.unlock ();
        }
    }

    /**
     * Disconnects this object from the underlying service if it is bound. After this call completes, the {@link ServiceConnector}
     * is reset and a new service connection may be initiated by invoking {@link ServiceConnector#execute(ServiceCall)}
     * on it.
     *
     * <p>This call is always valid (it can be called when the connector isn't "bound", though with no effect).</p>
     */
    public void disconnect () {
        // The compareAndSet makes repeated or concurrent calls unbind at most once.
        if ( bindRequested.compareAndSet ( true, false ) ) {
            try {
                context.unbindService ( this );
            }
            catch ( IllegalArgumentException ignored ) { }
            this.service = null;
        }
    }

    /**
     * Executes a {@link ServiceCall} on the thread where this method is invoked.
     * @param call The call to execute.
     * @return A result holding the value returned by the {@link ServiceCall#execute(Object)} method, or the error thrown
     * by it. Unless a runtime exception is thrown, this method will always return a non-null value.
     *
     * @param <R> The return type of {@link ServiceCall}
     */
    public < R > ServiceCall.Result < R > execute ( ServiceCall < R, S > call ) {
        // Binding failures become a RuntimeException and timeouts a TimeoutException; both land in
        // the generic catch and are returned as errors.
        try {
            return new ServiceCall.Result <> ( call.execute ( blockingGetConnection () ), null );
        }
        catch ( DeadObjectException e ) {
            // Drop the dead binder, then retry on a fresh connection
            disconnect ();
            return execute ( call );
        }
        catch ( Exception e ) {
            if ( FireLog.isLoggable ( TAG, Log.ERROR ) )
                FireLog.e ( TAG, "Error trying to call into service specified by " + intent, e );
            return new ServiceCall.Result <> ( null, e );
        }
    }

    @Override
    public void onServiceConnected( ComponentName name, IBinder binder ) {
        lock.lock ();
        try {
            // Sets the service and wakes all waiters under the lock, so a waiter cannot miss the
            // signal between its null check and its await.
            this.service = factory.getService ( binder );
            connecting.signalAll ();
        }
        finally {
            lock.unlock ();
        }
    }

    @Override
    public void onServiceDisconnected( ComponentName name ) {
        lock.lock ();
        try {
            // The bind flag stays set, so waiting callers block until the system reconnects or
            // disconnect is called.
            this.service = null;
            connecting.signalAll ();
        }
        finally {
            lock.unlock ();
        }
    }
}
