/*
 * Maps each ItemType to two kinds of image loader: a regular loader made on first request and
 * cached per type, and a default-image loader made up front for every type when the singleton is
 * built. Callers get the single instance through getInstance and then ask for a loader by
 * ItemType. Types with no dedicated loader fall through to NoOpImageLoader in both switches.
 */
package com.amazon.mp3.library.cache.image.loader;

import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.task.JobContext;
import com.amazon.mp3.util.CompositeImageGenerator;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ImageLoaderFactory {
    
    /**
     * Different category types
     */
    public static enum ItemType {
        /**
         * Each constant registers itself in sTypes as it is constructed, so types() returns all
         * seventeen constants.
         */
        ALBUM(1),
        ARTIST(2),
        /** Contributor */
        CONTRIBUTOR(3),
        PLAYLIST_UDO(4),
        PLAYLIST_SMART(5),
        GENRE(6),
        /** Tracks that are not associated with an album */
        SONG(7),
        ARTIST_HERO(8),
        PRIME_PLAYLIST_BANNER(9),
        PRIME_PLAYLIST_THUMBNAIL(10),
        PRIME_PLAYLIST_TRACK(11),
        ALL_SONGS(12),
        ALEXA_RECENTS(13),
        PLAYLIST(14),
        /**
         * Because getItemType scans values() in declaration order and returns the first match,
         * getItemType(14) yields PLAYLIST and never CASTING_RECENTS.
         */
        CASTING_RECENTS(14), // shares PLAYLIST's int value
        PLAYLIST_UDO_BANNER(15),
        PLAYLIST_UDO_THUMBNAIL(16);

        private int mIntValue = 0;

        private ItemType(int value) {
            mIntValue = value;
            sTypes.add(this);
        }

        /**
         * Makes a new loader on each call; getImageLoader is what caches it. SONG is the only
         * constant that reaches the default branch here. PLAYLIST_SMART, PLAYLIST_UDO and PLAYLIST
         * each get their own PlaylistImageLoader instance.
         */
        private ImageLoader getImageLoader() {
            ImageLoader loader = null;
            
            switch(this) {
            case PLAYLIST_SMART:
            case PLAYLIST_UDO:
            case PLAYLIST:
                loader = new PlaylistImageLoader(this);
                break;
            case ALBUM:
                loader = new AlbumImageLoader(this);
                break;
            case ARTIST:
                loader = new ArtistImageLoader(this);
                break;
            case CONTRIBUTOR:
                loader = new ContributorImageLoader(this);
                break;
            case GENRE:
                loader = new GenreImageLoader(this);
                break;
            case ALL_SONGS:
                loader = new AllSongsImageLoader(this);
                break;
            case ARTIST_HERO:
                loader = new ArtistHeroImageLoader(this);
                break;
            case PRIME_PLAYLIST_BANNER:
            case PRIME_PLAYLIST_THUMBNAIL:
            case PRIME_PLAYLIST_TRACK:
            case PLAYLIST_UDO_BANNER:
            case PLAYLIST_UDO_THUMBNAIL:
                loader = new PrimePlaylistImageLoader(this);
                break;
            case CASTING_RECENTS:
            case ALEXA_RECENTS:
                loader = new AlexaRecentsImageLoader(this);
                break;
            default:
                loader = new NoOpImageLoader(this);
                break;
            }

            return loader;
        }

        /**
         * SONG, PLAYLIST_UDO_BANNER and PLAYLIST_UDO_THUMBNAIL reach the default branch and get a
         * NoOpImageLoader. The Alexa and casting types use the same class for both kinds of
         * loader.
         */
        private DefaultImageLoader getDefaultImageLoader() {
            DefaultImageLoader loader = null;
            
            switch(this) {
            case PLAYLIST_SMART:
            case PLAYLIST_UDO:
            case GENRE:
            case ALL_SONGS:
            case ARTIST:
            case CONTRIBUTOR:
            case PLAYLIST:
            case ALBUM:
            case PRIME_PLAYLIST_THUMBNAIL:
            case PRIME_PLAYLIST_TRACK:
                loader = new DefaultGenericImageLoader(this);
                break;
            case ARTIST_HERO:
                loader = new DefaultArtistHeroImageLoader(this);
                break;
            case PRIME_PLAYLIST_BANNER:
                loader = new DefaultPlaylistImageLoader(this);
                break;
            case CASTING_RECENTS:
            case ALEXA_RECENTS:
                loader = new AlexaRecentsImageLoader(this);
                break;
            default:
                loader = new NoOpImageLoader(this);
                break;
            }

            return loader;
        }

        /**
         * Returns null for a value no constant carries, such as 0 or 17.
         */
        public static ItemType getItemType(int value) {
            ItemType[] types = ItemType.values();
            for (ItemType type : types) {
                if (value == type.intValue()) {
                    return type;
                }
            }
            return null;
        }
        
        public static Set<ItemType> types() {
            return sTypes;
        }

        public int intValue() {
            return mIntValue;
        };

        /**
         * Only PLAYLIST_SMART, PLAYLIST_UDO, GENRE and ALL_SONGS count as composite; every other
         * constant falls past the switch and returns false.
         */
        public boolean isComposite() {
            boolean isComposite = false;
            
            switch(this) {
            case PLAYLIST_SMART:
            case PLAYLIST_UDO:
            case GENRE:
            case ALL_SONGS:
                isComposite = true;
                break;
            }

            return isComposite;
        }
    }
    
    private HashMap<ItemType, DefaultImageLoader> mDefaultImageLoaderMap = null;
    private HashMap<ItemType, ImageLoader> mImageLoaderMap = null;
    private Map<String, ItemType> mItemTypeNameMapping = null;
    private static HashSet<ItemType> sTypes = new HashSet<ItemType>();

    private static ImageLoaderFactory sInstance = null;
    
    /**
     * Built with the same arguments as the generator GenreImageLoader keeps privately.
     */
    public static final CompositeImageGenerator COMPOSITE_IMAGE_GENERATOR =
        new CompositeImageGenerator (0.5f, 1.0f, 46f, 30f, 46f, 84f, 70, -2);
    
    /**
     * Creates a default loader for every ItemType eagerly. Each DefaultGenericImageLoader built
     * here runs generateImages from its constructor, so the first getInstance call can start
     * background image-generation threads.
     */
    private ImageLoaderFactory() {
        mDefaultImageLoaderMap = new HashMap<ItemType, DefaultImageLoader>();
        mImageLoaderMap = new HashMap<ItemType, ImageLoader>();

        /**
         * Map all ItemType values to a default image loader.
         */
        for (ItemType iType: ItemType.values()) {
            mDefaultImageLoaderMap.put(iType, iType.getDefaultImageLoader());
        }

        mItemTypeNameMapping = new HashMap<String, ItemType>();

        mItemTypeNameMapping.put(new Playlist().getItemTypeName(), ItemType.PLAYLIST);
        // Track names resolve to ALBUM, the same type as albums.
        mItemTypeNameMapping.put(new MusicTrack().getItemTypeName(), ItemType.ALBUM);
        mItemTypeNameMapping.put(new Artist().getItemTypeName(), ItemType.ARTIST);
        mItemTypeNameMapping.put(new Album().getItemTypeName(), ItemType.ALBUM);
        mItemTypeNameMapping.put(new Genre().getItemTypeName(), ItemType.GENRE);
        mItemTypeNameMapping.put(new CatalogPlaylist().getItemTypeName(),
                ItemType.PRIME_PLAYLIST_THUMBNAIL);
    }

    /**
     * Synchronized so that concurrent first callers cannot each build a factory and start
     * default-image generation twice.
     */
    public synchronized static ImageLoaderFactory getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoaderFactory();
        }
        return sInstance;
    }

    public DefaultImageLoader getDefaultImageLoader(ItemType itemType) {
        return mDefaultImageLoaderMap.get(itemType);
    }

    /**
     * Lazily creates one loader per ItemType and stores it, so later calls for the same type
     * return that same instance.
     */
    public ImageLoader getImageLoader(ItemType itemType) {
        ImageLoader loader = null;
        
        // first check if a loader for this category type already exists
        if (mImageLoaderMap.containsKey(itemType)) {
            loader = mImageLoaderMap.get(itemType);
        } else {
            loader = itemType.getImageLoader();
            mImageLoaderMap.put(itemType, loader);
        }
        
        return loader;
    }
    
    /**
     * Regenerates the default images of every default image loader.
     */
    public void regenerateDefaultImages() {
        // Loaders whose generateImages does nothing, such as NoOpImageLoader, are still visited.
        // DefaultGenericImageLoader only rebuilds images when its default thumbnail file is
        // missing.
        for (ItemType cType : mDefaultImageLoaderMap.keySet()) {
            mDefaultImageLoaderMap.get(cType).generateImages();
        }
    }

    public static interface ImageLoader {
        public void removeAll(ItemType type, String source);
        public void removeIds(ItemType type, String source, Collection<String> skipIds, boolean skip);
        public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> context);
        public String getCacheFileName(ItemType type, String source, int cacheSize, String id);
        public int getMaxImageSize();
    }

    /**
     * Adds generateImages and a two-argument getImage to the regular loader contract.
     */
    public static interface DefaultImageLoader extends ImageLoader {
        public void generateImages();
        public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> context, boolean couldFetch);
    }
}
