/*
 * Wraps the blocking artist-details call of ArtistBrowse in an RxJava Observable. Each
 * subscription calls ArtistBrowse on the subscribing thread, emits the single result and
 * completes, or passes a BrowseException to onError.
 */
package com.amazon.music.browse;

import com.amazon.music.browse.artist.ArtistBrowse;
import com.amazon.music.browse.artist.ArtistBrowseRequest;
import com.amazon.musicensembleservice.ArtistDetailsMetadataResponse;

import rx.Observable;
import rx.Subscriber;

public final class RxArtistBrowse {
    private final ArtistBrowse artistBrowse;

    public RxArtistBrowse(ArtistBrowse artistBrowse) {
        this.artistBrowse = artistBrowse;
    }

    /**
     * Nothing runs until subscription, and each new subscriber triggers a fresh service call; when
     * BrowseException is thrown, onError is called without any preceding onNext.
     */
    public Observable<ArtistDetailsMetadataResponse> getArtistDetails(final ArtistBrowseRequest request) {
        return Observable.create(
                new Observable.OnSubscribe<ArtistDetailsMetadataResponse>() {
                    @Override
                    public void call(Subscriber<? super ArtistDetailsMetadataResponse> subscriber) {
                        try {
                            subscriber
                                .onNext(artistBrowse.getArtistDetailsMetadata(request));
                            subscriber.onCompleted();
                        } catch (BrowseException e) {
                            subscriber.onError(e);
                        }
                    }
                }
        );
    }
}
