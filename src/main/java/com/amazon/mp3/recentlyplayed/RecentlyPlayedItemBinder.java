/*
 * RecentlyPlayedItemBinder loads artwork for recently played items into ImageViews and supplies
 * their secondary titles. setArtworkDrawable records the view, builds a load that runs the
 * ShovelerImageLoader on a computation thread and applies the result on the main thread, and
 * cancels any earlier load for the same view. As the loader's listener, onImageLoaded also applies
 * images that arrive later to every tracked view whose tag matches. Artist artwork is cropped into
 * a circle in both paths. clearBinding ends the binder's life; after it, setArtworkDrawable and
 * onImageLoaded fail on the nulled list.
 */
package com.amazon.mp3.recentlyplayed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.amazon.mp3.catalog.fragment.BrowseViewsFactory;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ItemType;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.MediaProvider.PrimeBrowseTracksCollection;
import com.amazon.mp3.library.provider.MediaProvider.PrimeBrowseTracksCollection.ContentSource;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem.Type;
import com.amazon.mp3.util.BitmapUtil;
import com.amazon.mp4.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RecentlyPlayedItemBinder implements ShovelerImageLoader.Listener {

    /**
     * Every view ever bound; onImageLoaded scans it and matches views by their tag.
     */
    private List<ImageView> mImages;
    /**
     * Maps collection id to item type so onImageLoaded knows whether to crop the image as a
     * circle.
     */
    private Map<String, Type> mEntityTypeMap;

    private final Context mContext;
    private final ShovelerImageLoader mShovelerImageLoader;
    /**
     * Holds the circular-crop jobs so clearBinding can cancel them.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Holds every artwork load so clearBinding can cancel them together.
     */
    private CompositeSubscription fetchArtworkSubscription = new CompositeSubscription();
    /**
     * Latest load per view, used by cancelArtworkLoad to drop a stale one.
     */
    private final Map<ImageView, Subscription> mViewArtworkSubscriptions = new HashMap<>();
    /**
     * Constructors
     */
    public RecentlyPlayedItemBinder(Context context)
    {
        this(context, BrowseViewsFactory.getImageLoaderByContext(context));
    }

    public RecentlyPlayedItemBinder(Context context, ShovelerImageLoader imageLoader)
    {
        // Stores the application context, not the one passed in.
        mContext = context.getApplicationContext();
        // Registers this binder so images the loader finishes later reach onImageLoaded.
        imageLoader.setListener(this);
        mShovelerImageLoader = imageLoader;
        mImages = new ArrayList<>();
        mEntityTypeMap = new HashMap<>();
    }

    private void setCircularImageForArtist(BitmapDrawable drawable, ImageView view) {
        view.setBackgroundColor(Color.TRANSPARENT);
        // The crop runs as a subscription and is tracked for cancellation.
        subscription.add(BitmapUtil.cropDrawableAsCircle(mContext, drawable, view));
    }

    private void setImageViewArtwork(ImageView view, RecentlyPlayedItem item, final Drawable d) {
        // A null view or item is ignored.
        if(view != null && item != null) {
            // Only artist items whose drawable is a BitmapDrawable are cropped; any other drawable
            // is set unchanged.
            if((item.getItemType().equals(RecentlyPlayedItem.Type.ARTIST)
                    || item.getItemType().equals(RecentlyPlayedItem.Type.PRIME_ARTIST))
                    && d instanceof BitmapDrawable) {
                setCircularImageForArtist((BitmapDrawable) d, view);
            } else {
                view.setImageDrawable(d);
            }
            // The tag is the collection id, which onImageLoaded compares with entityInfo.
            view.setTag(item.getCollectionId());
        }
    }

    public void clearBinding() {
        // clear all hard references
        mShovelerImageLoader.close();
        mImages = null;
        mEntityTypeMap = null;
        mViewArtworkSubscriptions.clear();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (fetchArtworkSubscription != null && !fetchArtworkSubscription.isUnsubscribed()) {
            fetchArtworkSubscription.unsubscribe();
        }
    }

    /**
     * @see com.amazon.mp3.library.provider.MediaProvider
     */
    public ItemType getImageType(RecentlyPlayedItem item)
    {
        ItemType type;

        // ALL_SONGS gives ALL_SONGS artwork only when shuffle is on, otherwise album artwork.
        switch(item.getItemType())
        {
            case ALBUM:
                type = ItemType.ALBUM;
                break;
            case ALL_SONGS:
                if (item.isShuffleOn()) {
                    type = ItemType.ALL_SONGS;
                } else {
                    // unshuffled songs use album artwork
                    type = ItemType.ALBUM;
                }

                break;
            case PLAYLIST:
                type = ItemType.PLAYLIST_UDO;
                break;
            case PRIME_PLAYLIST:
                type = ItemType.PRIME_PLAYLIST_THUMBNAIL;
                break;
            case SMART_PLAYLIST:
                type = ItemType.PLAYLIST_SMART;
                break;
            case ARTIST:
            case PRIME_ARTIST:
                type = ItemType.ARTIST;
                break;
            case GENRE:
                type = ItemType.GENRE;
                break;
            case PRIME_BROWSE_SONGS:
                type = ItemType.ALBUM;
                break;
            case CASTING_RECENTS:
            case ALEXA_RECENTS:
                type = ItemType.ALEXA_RECENTS;
                break;
            // STATION and any unmatched type throw IllegalArgumentException, so setArtworkDrawable
            // throws for stations before any load starts.
            default:
            case STATION:
                throw new IllegalArgumentException();
        }

        return type;
    }

    public String getSecondaryTitle(RecentlyPlayedItem item)
    {
        // ALEXA_RECENTS and CASTING_RECENTS have no case and get this empty string.
        String title = "";
        Resources res = mContext.getResources();

        switch(item.getItemType())
        {
            case ALBUM:
                title = res.getString(R.string.dmusic_recently_played_album);
                break;
            case ALL_SONGS:
                title = res.getString(R.string.dmusic_recently_played_track);
                break;
            case PLAYLIST:
                title = res.getString(R.string.dmusic_recently_played_playlist);
                break;
            case PRIME_PLAYLIST:
                title = res.getString(R.string.dmusic_recently_played_prime_playlist);
                break;
            case SMART_PLAYLIST:
                title = res.getString(R.string.dmusic_recently_played_playlist);
                break;
            case ARTIST:
            case PRIME_ARTIST:
                title = res.getString(R.string.dmusic_recently_played_artist);
                break;
            case GENRE:
                title = res.getString(R.string.dmusic_recently_played_genre);
                break;
            case PRIME_BROWSE_SONGS:
                // Rebuilds the same "tracks" Uri that getItemType tested, so the content source
                // can be read from it.
                Uri tracksUri = item.getContentUri().buildUpon()
                        .appendPath("tracks")
                        .build();
                title = getPrimeBrowseSecondaryTitle(tracksUri);
                break;
            case STATION:
                title = mContext.getResources().getString(R.string.dmusic_library_item_name_station);
                break;
        }

        return title;
    }

    public String getPrimeBrowseSecondaryTitle(Uri tracksUri) {
        final Resources res = mContext.getResources();
        final ContentSource source = PrimeBrowseTracksCollection.getContentSource(tracksUri);

        switch (source) {
            case ARTIST:
                return res.getString(R.string.dmusic_recently_played_artist);
            case SIMILAR:
            case RECOMMENDED:
                return res.getString(R.string.dmusic_recommended_prime_songs_card);
            case NEW_TO_PRIME:
                return res.getString(R.string.dmusic_new_to_prime_songs_card);
            case POPULAR_IN_PRIME:
                return res.getString(R.string.dmusic_popular_prime_songs_card);
            case SEARCH:
                return res.getString(R.string.dmusic_recently_played_search_results);
            // Any other content source falls back to the generic track label.
            default:
                return res.getString(R.string.dmusic_library_item_name_track);
        }
    }

    // implementing ShovelerImageLoader.Listener
    @Override
    public void onImageLoaded(final Drawable d, final String entityId, final String entityInfo) {
        // Every tracked view showing the same collection gets the drawable, not only the first
        // match.
        for(final ImageView view : mImages) {
            if(entityInfo.equals(view.getTag())) {
                // A null type, meaning no recorded entry, counts as non-artist, and the drawable
                // is set without cropping.
                Type type = mEntityTypeMap.get(entityInfo);
                // do not apply circular cropping if the type is not Artist
                 if((Type.ARTIST.equals(type) || Type.PRIME_ARTIST.equals(type))
                         && d instanceof BitmapDrawable) {
                     setCircularImageForArtist((BitmapDrawable) d, view);
                 } else {
                     view.setImageDrawable(d);
                 }
            }
        }
    }

    /**
     * Cancels the artwork load still pending for the view, so its late result does not overwrite
     * what the view shows next.
     */
    public void cancelArtworkLoad(ImageView view) {
        // Removing the load from the composite also unsubscribes it in RxJava 1, so its result
        // never reaches the view.
        Subscription previousLoad = mViewArtworkSubscriptions.remove(view);
        if (previousLoad != null) {
            fetchArtworkSubscription.remove(previousLoad);
        }
    }

    /**
     * This takes an {@link RecentlyPlayedItem} which contains the id/source used to lookup
     * the artwork uri and sets the image on the given {@link ImageView}.
     */
    public void setArtworkDrawable(final ImageView view, final int size,
                                                 final RecentlyPlayedItem item )
    {
        // Only a view's first binding records a type; later items bound to the same view rely on
        // setImageViewArtwork, which checks the item directly.
        if(!mImages.contains(view))
        {
            mImages.add(view);
            mEntityTypeMap.put(item.getCollectionId(), item.getItemType());
        }
        // Source and image type are computed on the calling thread; getImageType throws here for
        // stations.
        String source = MediaProvider.getSource(item.getContentUri());
        ItemType type = getImageType(item);
        final Observable<Drawable> observable = Observable.create(
            new Observable.OnSubscribe<Drawable>() {
                @Override
                public void call(Subscriber<? super Drawable> subscriber) {
                    // Runs only on subscription, on a computation thread because of subscribeOn
                    // below.
                    subscriber.onNext(mShovelerImageLoader
                        .loadImage(type, source, size, item.getCollectionId()));
                    subscriber.onCompleted();
                }
            });

        // Cancelled before the new load starts, so an older result cannot land after the new one.
        cancelArtworkLoad(view);
        Subscription artworkLoad = observable.subscribeOn(Schedulers.computation())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Drawable>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onNext(Drawable drawable) {
                                                // Delivered on the main thread by observeOn, so
                                                // touching the view here is allowed.
                                                setImageViewArtwork(view, item, drawable);
                                            }
                                        });
        // Recorded so the next bind of this view or cancelArtworkLoad can cancel it.
        mViewArtworkSubscriptions.put(view, artworkLoad);
        fetchArtworkSubscription.add(artworkLoad);
    }

}
