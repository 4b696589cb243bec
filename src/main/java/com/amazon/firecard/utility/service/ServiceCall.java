package com.amazon.firecard.utility.service;

import android.os.RemoteException;

/**
 * A generic representation of a possibly-blocking action which must be executed on a worker thread (not the UI thread).
 * Use {@link ServiceConnector} to execute a {@link ServiceCall} on a worker Thread.
 *
 *
 * @param <R> The return type of the {@link ServiceCall#execute(Object)} method.
 * @param <S> The type of object on which the {@link ServiceCall} operates. For use with {@link ServiceConnector}, this
 *            will be a {@link android.os.IInterface} type.
 */
public interface ServiceCall<R, S> {

    /**
     * Exposes access to the underlying object.
     * @param obj The object on which the {@link ServiceCall} operates.
     * @return The result of the action performed with the <code>obj</code>.
     * @throws RemoteException
     */
    R execute( S obj ) throws RemoteException;


    /**
     * Holds either the value returned by a call or the exception it threw; ServiceConnector builds
     * each one with exactly one of the two meaningful.
     */
    final class Result < R > {
        public final R value;
        public final Exception error;

        /*package*/ Result( R value, Exception error ) {
            this.value = value;
            this.error = error;
        }
    }
}
