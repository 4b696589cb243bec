package com.amazon.music.media.playback;

import android.net.Uri;
import android.util.Log;

import com.amazon.music.connect.firefly.LikesService;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.config.BitRateSelection;
import com.amazon.music.media.playback.util.ListenerSet;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.definition.playback.AudioVideoToggleMetricsInfo;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * An item of media such as a song, ad, interlude, or station.
 */
public abstract class MediaItem {
    private static final String TAG = MediaItem.class.getSimpleName();

    /**
     * A way to provide images for a MediaItem. Images are provided by implementing one of the
     * createXImageUri methods and returning an {@link Uri} that points to the image file. For
     * methods that are not implemented, no image caching can be performed so the alternate getXUri
     * methods should return {@link Uri}s which point to the appropriate image files.
     */
    public interface ImageUriProvider {
        Uri createImageUri(ImageInfo info);

        Uri getImageUri(ImageInfo info);
    }

    /**
     * A simple {@link ImageUriProvider} implementation which delegates back to the
     * {@link MediaItem}'s own media item, album and artist image methods.
     */
    public static class SimpleImageUriProvider implements ImageUriProvider {
        @Override
        public Uri createImageUri(ImageInfo info) {
            switch (info.imageType) {
                case ARTIST:
                    return info.mediaItem.createArtistImageUri(info.width, info.height);
                case ALBUM:
                    return info.mediaItem.createAlbumImageUri(info.width, info.height);
                case MEDIA_ITEM:
                default:
                    return info.mediaItem.createMediaItemImageUri(info.width, info.height);
            }
        }

        @Override
        public Uri getImageUri(ImageInfo info) {
            switch (info.imageType) {
                case ARTIST:
                    return info.mediaItem.getArtistImageUri(info.width, info.height);
                case ALBUM:
                    return info.mediaItem.getAlbumImageUri(info.width, info.height);
                case MEDIA_ITEM:
                default:
                    return info.mediaItem.getMediaItemImageUri(info.width, info.height);
            }
        }
    }

    /**
     * The kinds of image a {@link MediaItem} can provide.
     */
    public enum ImageType {
        ARTIST,
        ALBUM,
        MEDIA_ITEM
    }

    /**
     * Info about how and which image to get for a {@link MediaItem}.
     */
    public static class ImageInfo {
        private final MediaItem mediaItem;
        private final ImageType imageType;
        private final int width;
        private final int height;

        public ImageInfo(MediaItem mediaItem, ImageType imageType, int width, int height) {
            this.mediaItem = mediaItem;
            this.imageType = imageType;
            this.width = width;
            this.height = height;
        }

        @SuppressWarnings({"RedundantIfStatement", "SimplifiableIfStatement"})
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ImageInfo imageInfo = (ImageInfo) o;
            if (width != imageInfo.width) return false;
            if (height != imageInfo.height) return false;
            if (imageType != imageInfo.imageType) return false;
            if (mediaItem != imageInfo.mediaItem) return false;

            return true;
        }

        public int getHeight() {
            return height;
        }

        public MediaItem getMediaItem() {
            return mediaItem;
        }

        public int getWidth() {
            return width;
        }

        @Override
        public int hashCode() {
            // This uses the item's own hashCode, while equals compares items by reference.
            int result = mediaItem.hashCode();
            result = 31 * result + imageType.hashCode();
            result = 31 * result + width;
            result = 31 * result + height;
            return result;
        }
    }

    /**
     * A way to categorize media items.
     */
    public static class Type {
        /**
         * Registry of every Type created through getType, keyed by id. Types are never removed
         * from it.
         */
        private static final Map<String, Type> types = new HashMap<String, Type>();

        /**
         * A very temporary placeholder {@link Type}.
         */
        public static final Type UNAVAILABLE =
                getType("UNAVAILABLE", false, false, false, false);

        /**
         * media type for events
         */
        public static final Type LIVE_SPORTS = getType("LIVE", false, true, false, true);
        public static final Type ONDEMAND_SPORTS = getType("ONDEMAND", false, true, false, false);

        public static final Type LOCAL_CONTENT =
                getType("LOCAL_CONTENT", true, false, false, false);
        /**
         * Cloud content, owned by the user.
         */
        public static final Type CLOUD_CONTENT =
                getType("CLOUD_CONTENT", true, false, false, false);
        /**
         * Content owned by the user on some combination of device and/or cloud.
         */
        public static final Type OWNED_CONTENT =
                getType("OWNED_CONTENT", true, false, false, false);
        public static final Type PRIME_CONTENT =
                getType("PRIME_CONTENT", false, false, true, false);
        public static final Type UNLIMITED_CONTENT =
                getType("UNLIMITED_CONTENT", false, false, false, false);
        public static final Type NIGHTWING_CONTENT =
                getType("NIGHTWING_CONTENT", false, false, false, false);
        public static final Type AD_CONTENT =
                getType("AD_CONTENT", false, false, false, false);
        public static final Type HTTPS_CONTENT =
                getType("HTTPS_CONTENT", false, false, false, false);
        public static final Type PODCAST_CONTENT =
                getType("PODCAST_CONTENT", false, false, false, false);

        private final String name;

        private final boolean owned;
        private final boolean sports;
        private final boolean prime;
        private final boolean live;

        private Type(String name, boolean owned, boolean sports, boolean prime, boolean live) {
            // An empty or null name is rejected here, so every Type has a non-empty toString().
            this.name = Validate.notEmpty(name);
            this.owned = owned;
            this.sports = sports;
            this.prime = prime;
            this.live = live;
        }

        /**
         * id is the registry key and name is what the Type reports. They are equal except on the
         * conflict path, where id carries the flags. The whole lookup-or-create runs under the
         * map's lock, so concurrent callers get the same instance for the same key.
         */
        private static Type getType(String id, String name, boolean owned, boolean sports, boolean prime, boolean live) {
            synchronized (types) {
                Type type = types.get(id);

                if (type == null) {
                    type = new Type(name, owned, sports, prime, live);
                    types.put(id, type);
                } else if (type.owned != owned || type.sports != sports || type.prime != prime || type.live != live) {
                    // Two requests under one name that disagree on any of owned, sports, prime or
                    // live are reported here. In non-strict mode execution falls through and a
                    // separate Type is created.
                    StrictMode.crashIfStrict("getType(" + name + ", " + owned + ", " + sports + ", " + prime + ", " + live +
                                             ") called after getType(" + name + ", " + type.owned + ", " + type.sports +
                                             ", " + type.prime + ", " + type.live + "). " +
                                             "Either a mistake was made or the metrics definitions " +
                                             "aren't specific enough, in which case either they " +
                                             "should be changed or this crashIfStrict statement " +
                                             "should be removed.");

                    // A conflicting redefinition is stored under a composite key built from the
                    // name and the flags, so the first Type keeps its properties and the new one
                    // still gets its own. For example, getType("LIVE", true, true, false, true)
                    // after the LIVE_SPORTS constant is stored under "LIVE<true, true, false,
                    // true>". That Type's toString() is still "LIVE".
                    type = getType(name + "<" + owned + ", " + sports + ", " + prime + ", " + live + ">",
                                   name, owned, sports, prime, live);
                }
                return type;
            }
        }
        /**
         * Get or create the {@link Type} with the given name and properties.
         * @param name The name of the type. e.g. "LOCAL_CONTENT"
         * @param owned Whether or not the type is a type of owned content (e.g. cloud or local).
         * @return The {@link Type}.
         */
        public static Type getType(String name, boolean owned, boolean sports, boolean prime, boolean live) {
            return getType(name, name, owned, sports, prime, live);
        }

        public boolean isLive() {
            return live;
        }

        public boolean isOwned() {
            return owned;
        }

        public boolean isSports() {
            return sports;
        }

        /**
         * @return This type's name.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    public static final ImageUriProvider DEFAULT_IMAGE_URI_PROVIDER = new SimpleImageUriProvider();

    public static final ImageType[] ANY_IMAGE_TYPE =
            new ImageType[] {ImageType.MEDIA_ITEM, ImageType.ALBUM, ImageType.ARTIST};

    /**
     * Get a {@link String} representation of a {@link MediaItemId} from a {@link MediaItem}.
     * @param mediaItem The media item.
     * @param type The {@link MediaItemId.Type} of {@link MediaItemId}.
     * @param defaultValue The value to return if no such {@link MediaItemId} could be found.
     * @return A {@link String} {@link MediaItemId} representation.
     */
    public static String getMediaItemIdString(MediaItem mediaItem, MediaItemId.Type type,
                                              String defaultValue) {
        // Returns defaultValue for a null item, a missing ID of the requested type, or an empty ID
        // string.
        if(mediaItem == null) {
            return defaultValue;
        }

        final MediaItemId id = mediaItem.getMediaItemId(type);
        if(id == null) {
            return defaultValue;
        }

        final String idStr = id.getId();
        if(StringUtils.isEmpty(idStr)) {
            return defaultValue;
        }

        return idStr;
    }

    // lock only for synchronizing. you'll have to lock on something else to sync the
    // fields and methods associated with this.
    private final Object lock = new Object();

    /*
     * (NOTE) Fields synchronized on lock:
     *   - fetchingLinks
     *   - canFetchLinks
     */
    private long durationMillis;
    private final String name;
    private String artistName = "";
    private String albumName = "";
    private List<ContentEncoding> contentEncodings;
    private final Type type;
    private final MediaAccessInfo accessInfo;
    private volatile List<MediaLink> links;
    private final MediaLinkProvider mediaLinkProvider;
    private MediaItemId mOverriddenPrimaryId;
    private final List<MediaCollectionInfo> collections;
    private final List<MediaCollectionInfo> readOnlyCollections;
    private MediaCollectionInfo sourceCollection;
    private final Map<MediaItemId.Type, MediaItemId> mediaItemIds =
            new EnumMap<MediaItemId.Type, MediaItemId>(MediaItemId.Type.class);
    /**
     * Only canFetchLinks starts as true; fetchingLinks starts as false.
     */
    private volatile boolean fetchingLinks, canFetchLinks = true;
    private final Object imagesLock = new Object();
    private Map<ImageInfo, Uri> cachedImageUris;
    private Map<ImageInfo, Object> imagesBeingFetched;
    private String sessionId = "";
    private final ImageUriProvider imageUriProvider;

    /**
     * Listener callbacks are posted to the main thread. Adding the same listener again leaves only
     * one registration.
     */
    private final ListenerSet<MediaItemListener> listeners = new ListenerSet<MediaItemListener>(
            MediaItemListener.class,
            ListenerSet.DispatchStrategy.MAIN_THREAD,
            ListenerSet.DuplicateStrategy.REMOVE_ALL_OTHERS);

    private final PlaybackPageType playbackPageType;
    private final Map<String, String> metricsContext = new HashMap<String, String>();
    /**
     * The best {@link PlaybackAttributes} available for this media item.
     */
    private PlaybackAttributes bestAvailableAttributes = PlaybackAttributes.UNKNOWN;
    private boolean directedPlay;

    private boolean canSeekOverride = true;
    /**
     * selected by customer
     */
    private boolean customerSelectedEntity;

    protected CuePoints mCuePoints;// play cue points for offset playback

    protected LikesService.LikeState mLikeState = LikesService.LikeState.NEUTRAL;

    private LikesService mLikesService;

    private AudioVideoToggleMetricsInfo mToggleMetricsInfo;

    private boolean mCanLike = false;

    /**
     * type, accessInfo and playbackPageType must be non-null, and a null name becomes "". The
     * source collection is added first so it sits at index 0 of the collections list.
     */
    protected MediaItem(
            MediaItemId itemId,
            String name,
            long durationMillis,
            Type type,
            MediaAccessInfo accessInfo,
            List<MediaLink> links,
            MediaLinkProvider mediaLinkProvider,
            ImageUriProvider imageUriProvider,
            PlaybackPageType playbackPageType,
            boolean directedPlay,
            MediaCollectionInfo sourceMediaCollectionInfo,
            MediaCollectionInfo... collections) {
        if(itemId != null) {
            mediaItemIds.put(itemId.getType(), itemId);
        }

        this.name = name != null ? name : "";
        this.mediaLinkProvider = mediaLinkProvider;
        this.imageUriProvider = imageUriProvider != null ?
                imageUriProvider :
                DEFAULT_IMAGE_URI_PROVIDER;

        this.durationMillis = durationMillis;
        this.type = Validate.notNull(type);
        this.accessInfo = Validate.notNull(accessInfo);
        this.links = (links != null ?
                links :
                Collections.<MediaLink>emptyList());

        this.playbackPageType = Validate.notNull(playbackPageType);
        this.directedPlay = directedPlay;
        this.sourceCollection = sourceMediaCollectionInfo;
        // One extra slot is reserved for the source collection.
        this.collections = new ArrayList<MediaCollectionInfo>(collections.length + 1);
        if(sourceMediaCollectionInfo != null) {
            addMediaCollectionInfo(sourceMediaCollectionInfo);
        }
        for(final MediaCollectionInfo collection : collections) {
            addMediaCollectionInfo(collection);
        }
        // This is a live read-only view, so later additions and source changes show through
        // getCollections().
        this.readOnlyCollections = Collections.unmodifiableList(this.collections);
    }

    /**
     * Creates each image URI at most once per ImageInfo. Only one thread calls the provider for a
     * given key, and concurrent callers for the same key block until that result is cached. A null
     * result is cached too, so it is not requested again.
     */
    private Uri createImageUri(ImageInfo imageInfo) {
        Object waitLock;
        synchronized (imagesLock) {
            if(cachedImageUris != null && cachedImageUris.keySet().contains(imageInfo)) {
                // this MediaItem has already created this image
                return cachedImageUris.get(imageInfo);
            }

            if(imagesBeingFetched == null) {
                imagesBeingFetched = new HashMap<ImageInfo, Object>();
            }

            waitLock = imagesBeingFetched.get(imageInfo);
            if(waitLock == null) {
                // no other thread is trying to fetch this image, tell the world that this thread is
                // going to and about how to wake up this thread when other threads need to wait for
                // this thread's work.
                imagesBeingFetched.put(imageInfo, imageInfo);
            }
        }

        // other thread is already trying to fetch this image, make this thread wait for it to
        // return
        if(waitLock != null) {
            // The waiter takes the wait lock before its first cache check. A notify sent between
            // registering and waiting therefore cannot be missed while this monitor is held.
            synchronized (waitLock) {
                // to deal with the unlikely/impossible chance that waitLock has been cleaned up
                // by the time it acquires the lock and then the image will be returned from
                // imagesCache before waitLock ever gets used again.
                while(true) { synchronized (imagesLock) {
                    if(cachedImageUris != null && cachedImageUris.keySet().contains(imageInfo)) {
                        // done waiting! this MediaItem has created this image
                        return cachedImageUris.get(imageInfo);
                    }
                    if(imagesBeingFetched.get(imageInfo) != waitLock) {
                        // the other thread finished without a result, so try again
                        break;
                    }
                }

                try {
                    waitLock.wait();
                    // waiting notifies the lock which returns waiting threads to the block above
                    // (the synchronized (imagesLock) block) which checks to see if the image
                    // has been fetched or if this thread needs to wait again
                }
                catch (InterruptedException ignored) {}}
            }
            return createImageUri(imageInfo);
        }

        // The provider is called outside imagesLock, so slow image creation does not block cache
        // lookups for other images.
        final Uri uri;
        try {
            uri = imageUriProvider.createImageUri(imageInfo);
        } catch (RuntimeException e) {
            synchronized (imageInfo) {
                synchronized (imagesLock) {
                    imagesBeingFetched.remove(imageInfo);
                    imageInfo.notifyAll();
                }
            }
            throw e;
        }

        // clean imagesBeingFetched and let any threads waiting for this image go about their
        // business
        synchronized (imageInfo) {
            synchronized (imagesLock) {
                if(cachedImageUris == null) {
                    cachedImageUris = new HashMap<ImageInfo, Uri>();
                }
                cachedImageUris.put(imageInfo, uri);
                // Clearing the in-progress entry lets a later call with the same key hit the cache
                // instead of waiting.
                imagesBeingFetched.remove(imageInfo);
                imageInfo.notifyAll();
            }
        }

        return uri;
    }

    /**
     * A null array, an empty array or a null first element all mean "any", which tries MEDIA_ITEM,
     * then ALBUM, then ARTIST.
     */
    private ImageType[] getActualImageTypes(ImageType[] imageTypes) {
        return (imageTypes == null ||
                imageTypes.length == 0 ||
                imageTypes[0] == null ?

                ANY_IMAGE_TYPE :
                imageTypes);
    }

    /**
     * A cached result from createImageUri takes precedence. Otherwise the provider is asked each
     * time and nothing is cached.
     */
    private Uri getImageUri(ImageInfo imageInfo) {
        synchronized (imagesLock) {
            if(cachedImageUris != null && cachedImageUris.keySet().contains(imageInfo)) {
                return cachedImageUris.get(imageInfo);
            }
        }

        return imageUriProvider.getImageUri(imageInfo);
    }

    /**
     * Add a {@link MediaCollectionInfo} to this {@link MediaItem}. Existing entries of the same
     * {@link MediaCollectionType} with a null {@link MediaCollectionInfo#getId()} are replaced, and
     * an entry with a null ID is not added if an entry of its type with an ID is present.
     * @param info A {@link MediaCollectionInfo}.
     */
    public void addMediaCollectionInfo(MediaCollectionInfo info) {
        // Null entries and entries already in the list are ignored.
        if(collections.contains(info) || info == null) {
            return;
        }

        final MediaCollectionType type = info.getType();
        // The loop walks backwards so that remove(i) does not shift entries that are still to be
        // visited. Every ID-less entry of the same type is removed, and an ID-less newcomer is
        // dropped if an entry of its type already has an ID.
        for(int i = collections.size() - 1; i >= 0; --i) {
            final MediaCollectionInfo otherInfo = collections.get(i);
            if(otherInfo.getType() == type) {
                if(otherInfo.getId() == null) {
                    collections.remove(i);
                } else if(info.getId() == null) {
                    // prefer the entity with an ID
                    return;
                }
            }
        }

        collections.add(info);
        // Only the first ALBUM or ARTIST collection to arrive fills an empty album or artist name.
        // Later ones never overwrite it.
        if(info.getType() == MediaCollectionType.ALBUM && StringUtils.isEmpty(albumName)) {
            albumName = info.getName();
        } else if(info.getType() == MediaCollectionType.ARTIST && StringUtils.isEmpty(artistName)) {
            artistName = info.getName();
        }
    }

    public void addMediaItemId(final MediaItemId mediaItemId) {
        mediaItemIds.put(mediaItemId.getType(), mediaItemId);
    }

    public void addMediaItemListener(MediaItemListener listener) {
        listeners.add(listener);
    }

    public boolean canFetchMediaLinks() {
        return canFetchLinks;
    }

    public boolean canRate() {
        return false; //Default behavior is still to not have access to ratings
    }

    public boolean canSeek() {
        // Live types can never seek, whatever the override says.
        return !getType().isLive() && canSeekOverride;
    }

    /**
     * The create methods fall back to the matching get methods, so subclasses that override only
     * the getters still serve images through createImageUri.
     */
    protected Uri createAlbumImageUri(int size, int flags) {
        return getAlbumImageUri(size, flags);
    }

    protected Uri createArtistImageUri(int size, int flags) {
        return getArtistImageUri(size, flags);
    }

    /**
     * The types are tried in order and the first non-null URI wins. size and flags travel in
     * ImageInfo's width and height fields.
     */
    public final Uri createImageUri(
            int size,
            int flags,
            ImageType... imageTypes) {
        Uri uri;
        for (ImageType imageType : getActualImageTypes(imageTypes)) {
            uri = createImageUri(new ImageInfo(this, imageType, size, flags));
            if(uri != null) {
                return uri;
            }
        }

        return null;
    }

    protected Uri createMediaItemImageUri(int size, int flags) {
        return getMediaItemImageUri(size, flags);
    }

    /**
     * Default implementation of {@link #fetchMediaLinks(BitRateSelection, boolean, List)} which calls
     * {@link MediaLinkProvider#getMediaLinks(MediaItem, BitRateSelection, boolean, List)}, or
     * {@link MediaLinkProvider#getMediaLinks(MediaItem, BitRateSelection)} when no link types are
     * given. Called on a background thread.
     * @return Whatever {@link MediaLinks} this {@link MediaLinkProvider} chooses to give out.
     * @throws PlaybackException Whatever {@link PlaybackException} might be thrown by a {@link MediaLinkProvider}.
     */
    protected MediaLinks doFetchLinks(BitRateSelection selection,
                                      boolean isSpatialEligible,
                                      List<MediaLink.Type> allowedLinkTypes) throws PlaybackException {
        // Without a provider the fetch succeeds with no links.
        if(mediaLinkProvider == null) {
            return MediaLinks.EMPTY;
        }

        // A null list of allowed link types selects the provider's two-argument overload, which
        // ignores isSpatialEligible.
        if (allowedLinkTypes == null) {
            return mediaLinkProvider.getMediaLinks(this, selection);
        } else {
            return mediaLinkProvider.getMediaLinks(this, selection, isSpatialEligible, allowedLinkTypes);
        }
    }

    /**
     * The service is stored even when it is null, which disables remote updates in setLikeState.
     */
    public void fetchAndInitializeLikeState(final LikesService likesService){

        mLikesService = likesService;

        if (likesService == null) {
            return;
        }

        try {

            // If the item has no ASIN, a null id is sent. Any exception from the service is
            // logged, and the like state is left unchanged.
            List<String> list = Collections.singletonList(MediaItem.getMediaItemIdString(this, MediaItemId.Type.ASIN, null));
            List<LikesService.LikeState> stateList = mLikesService.getLikeStates(list);
            mLikeState = stateList.get(0);

        } catch (Exception e) {

            Log.d(TAG, "Exception encountered while attempting to retrieve LikeState. " + e.toString());

        }

    }

    public void fetchMediaLinks(final BitRateSelection bitRateSelection, final boolean isSpatialEligible, final List<MediaLink.Type> allowedLinkTypes) {
        synchronized (lock) {
            // Only one fetch runs at a time. The flag check and the flag set happen under the same
            // lock, so two callers cannot both start a fetch. After a failure that cannot be
            // recovered, no further fetches start.
            if(!isFetchingMediaLinks() && canFetchMediaLinks()) {
                onFetchingLinks();

                ThreadUtils.postInBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final MediaLinks mediaLinks = doFetchLinks(bitRateSelection, isSpatialEligible, allowedLinkTypes);

                            final PlaybackAttributes links = mediaLinks.getBestAvailablePlaybackAttributes();
                            // An UNKNOWN result does not replace attributes learned earlier.
                            if(!PlaybackAttributes.UNKNOWN.equals(links)) {
                                setBestAvailablePlaybackAttributes(links);
                            }
                            // setMediaLinks also clears fetchingLinks and notifies listeners,
                            // which ends this fetch.
                            setMediaLinks(mediaLinks.getLinks());
                        } catch (PlaybackException e) {
                            // Whether later fetches are allowed depends on the error's
                            // recoverability. The failure callback clears the in-progress flag.
                            setCanFetchMediaLinks(e.getRecoverability().canRecoverMediaItem());
                            onFetchLinksFailed(e);
                        }
                    }
                });
            }
        }
    }

    protected Uri getAlbumImageUri(int size, int flags) {
        return null;
    }

    public String getAlbumName() {
        return albumName;
    }

    protected Uri getArtistImageUri(int size, int flags) {
        return null;
    }

    public String getArtistName() {
        return artistName;
    }

    /**
     * See {@link #bestAvailableAttributes}.
     */
    public PlaybackAttributes getBestAvailablePlaybackAttributes() {
        return bestAvailableAttributes;
    }

    public List<MediaCollectionInfo> getCollections() {
        return readOnlyCollections;
    }

    public List<ContentEncoding> getContentEncodings() {
        return contentEncodings;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public final Uri getImageUri(
            int size,
            int flags,
            ImageType... actualImageTypes) {
        Uri uri;
        for (ImageType imageType : getActualImageTypes(actualImageTypes)) {
            uri = getImageUri(new ImageInfo(this, imageType, size, flags));
            if(uri != null) {
                return uri;
            }
        }

        return null;
    }

    protected Uri getMediaItemImageUri(int size, int flags) {
        return null;
    }

    public MediaAccessInfo getMediaAccessInfo() {
        return accessInfo;
    }

    public MediaCollectionInfo getMediaCollectionInfo(
            MediaCollectionType type,
            MediaCollectionId.Type idType) {
        for(MediaCollectionInfo collectionInfo : collections) {
            // A null type or a null idType matches any value. With idType set, only collections
            // that have an ID of that type match, and the first match in list order wins.
            if(((type == null || collectionInfo.getType() == type) &&
                       ((idType == null) ||
                        (collectionInfo.getId() != null &&
                         collectionInfo.getId().getType() == idType)))) {
                return collectionInfo;
            }
        }

        return null;
    }

    /**
     * @return Get the primary {@link MediaItemId}, the first present in the order of {@link MediaItemId.Type}.
     */
    public MediaItemId getMediaItemId() {
        // Returns the first ID found in MediaItemId.Type declaration order, so the order of the
        // enum constants sets the priority.
        if(mediaItemIds.isEmpty()) {
            return null;
        }
        final List<MediaItemId.Type> orderOfType = new ArrayList<MediaItemId.Type>();
        for(MediaItemId.Type type : MediaItemId.Type.values()) {
            orderOfType.add(type);
        }
        // Attempt to retrieve MediaItemId based on priority
        for(MediaItemId.Type type : orderOfType) {
            final MediaItemId mediaItemId = mediaItemIds.get(type);
            if(mediaItemId != null) {
                return mediaItemId;
            }
        }
        return null;
    }

    public MediaItemId getMediaItemId(MediaItemId.Type type) {
        return mediaItemIds.get(type);
    }

    public List<MediaItemId> getMediaItemIds() {
        // Returns a new list each time, ordered by ID type. Changing it does not affect this item.
        return new ArrayList<MediaItemId>(mediaItemIds.values());
    }

    public List<MediaLink> getMediaLinks() {
        return links;
    }

    public Map<String, String> getMetricsContext() {
        return metricsContext;
    }

    public String getName() {
        return name;
    }


    public CuePoints getOffSetCuePoints() {
        return mCuePoints;
    }

    public MediaItemId getOverriddenPrimaryId() {
        return mOverriddenPrimaryId;
    }

    public PlaybackPageType getPlaybackPageType() {
        return playbackPageType;
    }

    public int getRating() {
        return 0;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MediaCollectionInfo getSourceMediaCollectionInfo() {
        return sourceCollection;
    }

    public AudioVideoToggleMetricsInfo getToggleMetricsInfo() {
        return this.mToggleMetricsInfo;
    }

    public Type getType() {
        return type;
    }

    /**
     * Performs an "equals" between the given item and this one, returning whether they represent the same
     * item. Use this, for example, to determine if this is the same track.
     * @param mediaItem The other item.
     * @return True if "this" and "that" have the same item id, else false.
     */
    public boolean hasSameId(final MediaItem mediaItem) {
        // Two items count as the same if any ID type held by both has equal values. An item with
        // no IDs matches nothing, and a null argument throws a NullPointerException.
        for(final MediaItemId mediaItemId : mediaItemIds.values()) {
            if(mediaItemId != null && mediaItemId.equals(mediaItem.getMediaItemId(mediaItemId.getType()))) {
                return true;
            }
        }

        return false;
    }

    public void initializeLikeState(LikesService likesService, LikesService.LikeState likeState) {

        mLikesService = likesService;
        mLikeState = likeState;

    }

    public boolean isBOP() {
        return accessInfo.isBOP();
    }

    public boolean isCustomerSelectedEntity() {
        return customerSelectedEntity;
    }

    /**
     * Returns true if this is intended to be a directed play.
     * @return True iff this is a directed play.
     */
    public boolean isDirectedPlay() {
        return directedPlay;
    }

    public boolean isFetchingMediaLinks() {
        return fetchingLinks;
    }

    /**
     * Specifies whether this object is a pseudo-track inserted into a queue.
     * @return True if this is a pseudo-track, else false.
     */
    public boolean isInterlude() {
        return false;
    }

    public boolean isOffSetPlaybackEnabled() {
        return mCuePoints != null;
    }

    public boolean isOwned() {
        return accessInfo.isOwned();
    }

    public boolean isVoiceInitiated() {
        return isVoiceInitiated;
    }

    protected final void onFetchLinksFailed(PlaybackException e) {
        synchronized (lock) {
            fetchingLinks = false;
        }
        listeners.proxy().onErrorFetchingMediaLinks(this, e);
    }

    protected final void onFetchingLinks() {
        synchronized (lock) {
            fetchingLinks = true;
        }
    }

    public void removeMediaItemListener(MediaItemListener listener) {
        listeners.remove(listener);
    }

    /**
     * Specify the best quality {@link PlaybackAttributes} this item can get on the current device
     * assuming all bit rates are available.
     */
    public void setBestAvailablePlaybackAttributes(final PlaybackAttributes playbackAttributes) {
        this.bestAvailableAttributes = playbackAttributes;
    }

    protected final void setCanFetchMediaLinks(boolean canFetch) {
        synchronized(lock) {
            canFetchLinks = canFetch;
        }
    }

    public void setCanLike(boolean canLike) {
        mCanLike = canLike;
    }

    public boolean getCanLike() {
        return mCanLike;
    }

    public void setCanSeekOverride(boolean canSeek) {
        this.canSeekOverride = canSeek;
    }

    public void setContentEncodings(List<ContentEncoding> contentEncodings) {
        this.contentEncodings = contentEncodings;
    }

    public void setCustomerSelectedEntity(boolean customerSelectedEntity) {
        this.customerSelectedEntity = customerSelectedEntity;
    }

    public void setDirectedPlay(boolean directedPlay) {
        this.directedPlay = directedPlay;
    }

    public final void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public LikesService.LikeState getLikeStateFromRating(final int rating) {

        // Rating 1 maps to LIKE, 2 maps to DISLIKE, and any other value, including 0, maps to
        // NEUTRAL.
        switch(rating) {

            case 1:
                return LikesService.LikeState.LIKE;

            case 2:
                return LikesService.LikeState.DISLIKE;

            default:
                return LikesService.LikeState.NEUTRAL;

        }

    }

    public LikesService.LikeState getLikeState() {

        return mLikeState;

    }

    public void setLikeState(LikesService.LikeState likeState) {

        // Setting the current state again makes no service call. Otherwise the service is updated
        // before the local state.
        if (mLikeState == likeState) {
            return;
        }

        if (mLikesService != null) {
            mLikesService.setLikeState(MediaItem.getMediaItemIdString(this, MediaItemId.Type.ASIN, null), likeState);
        }

        mLikeState = likeState;

    }

    public void updateLikeStateFromRating(final int rating) {

        // This only changes local state. The likes service is not called.
        mLikeState = getLikeStateFromRating(rating);

    }

    /**
     * The links are copied and a null list becomes empty, so later changes by the caller do not
     * affect this item. Listeners are dispatched on the main thread.
     */
    protected final void setMediaLinks(List<MediaLink> links) {
        this.links = (links != null ?
                new ArrayList<MediaLink>(links) :
                Collections.<MediaLink>emptyList());
        this.fetchingLinks = false;
        this.listeners.proxy().onMediaLinksChanged(this);
    }

    /**
     * The contents are replaced in place, so the map returned by getMetricsContext() stays the
     * same instance.
     */
    public void setMetricsContext(final Map<String, String> metricsContext) {
        this.metricsContext.clear();
        this.metricsContext.putAll(metricsContext);
    }

    public void setOffSetPlaybackCuePoints(CuePoints cuePoints) {

        mCuePoints = cuePoints;

    }

    public void setOverriddenPrimaryId(MediaItemId mediaItemId) {
        this.mOverriddenPrimaryId = mediaItemId;
    }

    public void setRating(int rating, long timestamp) {
    }

    /**
     * Sets the ID of the playback session (sometimes referred to as a "customer journey") to
     * which this track belongs. Null values will be converted into ""s so that metrics knows how to
     * handle them.
     * @param sessionId The new ID of the playback session.
     */
    public void setSessionId(final String sessionId) {
        this.sessionId = StringUtils.nullToEmpty(sessionId);
    }

    /**
     * Set the {@link MediaCollectionInfo} that specifies where this {@link MediaItem} came from
     * and automatically maintain the internal collections list. The source collection must be the
     * first {@link MediaCollectionInfo} in {@link #collections}. null means there is no source
     * collection.
     * @param sourceMediaCollectionInfo The {@link MediaCollectionInfo} of the source collection or
     *                                  null if no source collection.
     */
    public void setSourceMediaCollectionInfo(final MediaCollectionInfo sourceMediaCollectionInfo) {
        // The source collection is kept at index 0. The old source is removed wherever it is and
        // the new one is inserted at the head.
        final MediaCollectionInfo oldSource = this.sourceCollection;

        if(oldSource == sourceMediaCollectionInfo) {
            return;
        }

        // addMediaCollectionInfo may already have displaced the old source, so it is removed by
        // value rather than by position.
        if(oldSource != null) {
            collections.remove(oldSource);
        }

        this.sourceCollection = sourceMediaCollectionInfo;

        if(sourceMediaCollectionInfo != null) {
            // readds it to the head
            collections.add(0, sourceMediaCollectionInfo);
        }

        // Album and artist names follow the same first-wins rule as addMediaCollectionInfo.
        if(sourceMediaCollectionInfo != null) {
            final MediaCollectionInfo info = sourceMediaCollectionInfo;
            if(info.getType() == MediaCollectionType.ALBUM && StringUtils.isEmpty(albumName)) {
                albumName = info.getName();
            } else if(info.getType() == MediaCollectionType.ARTIST && StringUtils.isEmpty(artistName)) {
                artistName = info.getName();
            }
        }
    }

    public void setToggleMetricsInfo(AudioVideoToggleMetricsInfo toggleMetricsInfo) {
        this.mToggleMetricsInfo = toggleMetricsInfo;
    }

    private boolean isVoiceInitiated;
    public void setVoiceInitiated(final boolean voiceInitiated) {
        isVoiceInitiated = voiceInitiated;
    }

    @Override
    public String toString() {
        final String className = getClass().getSimpleName();
        final StringBuilder builder = new StringBuilder();

        // Subclass names that do not contain "Media" are logged as MediaItem. The identity hash
        // distinguishes instances.
        builder.append(className.contains("Media") ? className : "MediaItem")
                .append('@')
                .append(System.identityHashCode(this));

        // The name, artist, IDs and collections are included only when redaction is off.
        if(!StringUtils.shouldRedact()) {
            builder.append("{'")
                    .append(name)
                    .append("' by ")
                    .append(artistName)
                    .append("; ids: ")
                    .append(StringUtils.toString(mediaItemIds.values()))
                    .append(", collections: ")
                    .append(StringUtils.toString(collections))
                    .append('}');
        }

        return builder.toString();
    }

}
