package com.amazon.music.signin;

import org.apache.commons.lang3.Validate;

import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Stream of the IDs of sign in tasks that have been executed. This is an internal implementation class.
 *
 * Subscribe for this stream to record sign in errors and / or throw exceptions
 * associated with failure / user cancel.
 *
 * Succeeds : The stream contains sign in task IDs that have been executed.
 * Fails : An error has been sent to the stream.
 */
public class RxSignInTaskIdStream
{
    private SerializedSubject signInTaskIdStream;

    protected RxSignInTaskIdStream()
    {
        // ReplaySubject keeps every ID, so a subscriber that joins late still sees IDs sent from
        // the background thread before it subscribed.
        ReplaySubject subject = ReplaySubject.create();
        // SerializedSubject makes it safe for steps on different threads to send values to the
        // subject. After the first onError or onCompleted, any further events are ignored.
        signInTaskIdStream = new SerializedSubject(subject);
    }

    /**
     * Notify the subscriber that everything has been sent.
     */
    protected void onCompleted()
    {
        signInTaskIdStream.onCompleted();
    }

    /**
     * Send an error to the subscriber.
     * @param throwable The details of the error.
     */
    protected void onError(final Throwable throwable)
    {
        signInTaskIdStream.onError(throwable);
    }

    /**
     * Sends the latest sign in task ID to the subscriber. Other sign in task IDs that have been sent are available for replay to the subscriber.
     * @param signInTaskId that has been executed.
     */
    protected void sendTaskId(final SignInTaskId signInTaskId)
    {
        // A null ID throws IllegalArgumentException here, and nothing is sent.
        Validate.notNull(signInTaskId, "Cannot send null SignInTaskId to the stream.");
        signInTaskIdStream.onNext(signInTaskId);
    }

    /**
     * Expose the RxSignInTaskIdStream for subscribers. Task IDs sent before subscribing are replayed.
     * @return Task ID sequence ReplaySubject.
     */
    public Subject<SignInTaskId, SignInTaskId> toObservable()
    {
        return signInTaskIdStream;
    }
}
