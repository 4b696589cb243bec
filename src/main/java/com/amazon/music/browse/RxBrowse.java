/*
 * Wraps Browse for reactive callers. The browse-result and refinement-groups calls become lazy
 * Observables that emit one value and complete, or emit BrowseException as an error. Album,
 * playlist and track listings pass straight through as the Pagers that Browse returns.
 */
package com.amazon.music.browse;

import com.amazon.music.pager.Pager;
import com.amazon.music.storeservice.model.AlbumItem;
import com.amazon.music.storeservice.model.PlaylistItem;
import com.amazon.music.storeservice.model.TrackItem;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public final class RxBrowse {
    private final Browse browse;

    public RxBrowse(Browse browse) {
        this.browse = browse;
    }

    /**
     * Passes through unchanged; paging stays under the returned Pager's control rather than Rx.
     */
    public Pager<List<AlbumItem>> getAlbums(BrowseItemRequest request) {
        return browse.getAlbums(request);
    }

    /**
     * Runs browse.getBrowseResult on the subscribing thread once per subscriber; a BrowseException
     * reaches onError with no onNext before it.
     */
    public Observable<BrowseResult> getBrowseResult(final BrowseRequest request) {
        return Observable.create(
                new Observable.OnSubscribe<BrowseResult>() {
                    @Override
                    public void call(Subscriber<? super BrowseResult> subscriber) {
                        try {
                            subscriber
                                .onNext(browse.getBrowseResult(request));
                            subscriber.onCompleted();
                        } catch (BrowseException e) {
                            subscriber.onError(e);
                        }
                    }
                }
        );
    }

    public Pager<List<PlaylistItem>> getPlaylists(BrowseItemRequest request) {
        return browse.getPlaylists(request);
    }

    /**
     * Same single-value pattern: the refinement groups are fetched at subscription and a
     * BrowseException becomes onError.
     */
    public Observable<RefinementGroups> getRefinementGroupsV2(final RefinementGroupsRequest request) {
        return Observable.create(
            new Observable.OnSubscribe<RefinementGroups>() {
                @Override
                public void call(Subscriber<? super RefinementGroups> subscriber) {
                    try {
                        subscriber
                            .onNext(browse.getRefinementGroupsV2(request));
                        subscriber.onCompleted();
                    } catch (BrowseException e) {
                        subscriber.onError(e);
                    }
                }
            }
        );
    }

    /**
     * Passes through unchanged, like the album and playlist listings.
     */
    public Pager<List<TrackItem>> getTracks(BrowseItemRequest request) {
        return browse.getTracks(request);
    }
}
