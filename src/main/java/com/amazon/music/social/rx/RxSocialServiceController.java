/*
 * Wraps SocialServiceController's add and remove relation calls in RxJava 1 Observables. Creating
 * an Observable does nothing; each subscription calls the controller once, on the subscribing
 * thread or on a scheduler chosen with subscribeOn. It then ends with onCompleted, or with onError
 * carrying the SocialException that was thrown. Other exceptions are not caught here.
 */
package com.amazon.music.social.rx;

import com.amazon.music.social.SocialException;
import com.amazon.music.social.SocialServiceController;
import com.amazon.music.social.model.RelationsInputRequest;

import org.apache.commons.lang3.Validate;

import rx.Observable;
import rx.Subscriber;

/**
 * Reactive wrapper of {@link SocialServiceController}: each call runs when subscribed, completes
 * without a value on success and reports a {@link SocialException} through onError.
 */
public final class RxSocialServiceController {
    private final SocialServiceController socialServiceController;

    public RxSocialServiceController(final SocialServiceController socialServiceController) {
        // A null controller throws NullPointerException at construction rather than at the first
        // subscription.
        Validate.notNull(socialServiceController, "socialServiceController can't be null");
        this.socialServiceController = socialServiceController;
    }

    /**
     * @see SocialServiceController#addRelation(RelationsInputRequest)
     */
    public Observable<Void> addRelation(final RelationsInputRequest relationsInputRequest) {
        // Each subscriber triggers its own call, so subscribing twice sends the request twice.
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                try {
                    socialServiceController.addRelation(relationsInputRequest);
                    // No onNext is emitted: a Void stream completes with no value.
                    subscriber.onCompleted();
                } catch (SocialException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * @see SocialServiceController#removeRelation(RelationsInputRequest)
     */
    public Observable<Void> removeRelation(final RelationsInputRequest relationsInputRequest) {
        // Same shape as addRelation: one removeRelation call per subscription, and a
        // SocialException reaches the subscriber through onError.
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                try {
                    socialServiceController.removeRelation(relationsInputRequest);
                    subscriber.onCompleted();
                } catch (SocialException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
