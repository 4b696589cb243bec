package com.amazon.music.media.playback.config;

import android.graphics.Bitmap;
import android.net.Uri;

import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.util.ListenerSet;
import com.amazon.music.media.playback.util.ObjectUtils;
import com.amazon.music.media.playback.util.ThreadUtils;

import java.io.IOException;

/**
 * Class that asynchronously loads images for a MediaItem, showing placeholder
 * images while the artwork loads or when it can't be loaded.
 */
public class MediaItemImageManager {

    /**
     * Interface responsible for listening to bitmap changes.
     */
    public interface OnBitmapChangedListener {
        /**
         * @param manager The {@link MediaItemImageManager} that contains the
         *                newly changed bitmap.
         */
        void onBitmapChanged(MediaItemImageManager manager);
    }

    /**
     * Guards item, desiredImageUri, loader, fetchingImage and forceRefetch between callers and the
     * background workers.
     */
    private final Object lock = new Object();

    /**
     * The {@link PlaybackConfig} used for loading the bitmap
     * the desired dimensions.
     */
    private PlaybackConfig config;

    /**
     * List of listeners to report image status to.
     */
    private final ListenerSet<OnBitmapChangedListener> listeners;

    /**
     * Listens to config changes so the placeholder images can change accordingly.
     */
    private PlaybackConfig.OnConfigurationChangedListener configListener =
            new PlaybackConfig.OnConfigurationChangedListener() {
                @Override
                public void onConfigurationChanged(PlaybackConfig config) {
                    // Changes from any other config are ignored, so an old config can't reset the
                    // loader after setPlaybackConfig swapped configs.
                    if(MediaItemImageManager.this.config == config) {
                        MediaItemImageManager.this.onConfigurationChanged();
                    }
                }
            };

    /**
     * True if a fetch command is already in progress.
     */
    private boolean fetchingImage;

    /**
     * True if the fetch should reload the image even if
     * the loader and uri haven't changed.
     */
    private boolean forceRefetch;

    private MediaItem.ImageType[] imageTypes;
    /**
     * The loaded placeholder type, null when the loaded image is shown.
     */
    private ImagePlaceholderProvider.PlaceholderType placeholderType;

    /**
     * The provider used to generate placeholder bitmaps while
     * the desired Image Uri is downloading.
     */
    private ImagePlaceholderProvider provider;

    /**
     * The image requested by the {@link #item}. This may represent a placeholder
     * image, the correct image for this {@link MediaItem}, or an error image.
     * This is the most recently loaded image.
     */
    private Bitmap currentImage;

    /**
     * The maximum width that this image will be displayed as.
     */
    private int width;

    /**
     * The maximum height that this image will be displayed as.
     */
    private int height;

    /**
     * The desired image URI for the {@link #item}.
     */
    private Uri desiredImageUri;

    /**
     * The image loader responsible for downloading and caching
     * the image represented by an {@link #desiredImageUri}.
     */
    private ItemLoader<Uri, Bitmap> loader;

    /**
     * The item currently honing in on.
     */
    private MediaItem item;

    /**
     * Creates a media item image manager so you can asynchronously wait
     * for an image representation of the current {@link MediaItem}.
     *
     * @param config (optional) The playback config to use with this image manager. This is
     *               the object used to listen to events for picking the image loader
     *               and placeholder provider.
     * @param width The desired image width.
     * @param height The desired image height.
     * @param imageTypes Prioritized image types, or null/empty for any image type.
     */
    public MediaItemImageManager(PlaybackConfig config, int width, int height,
                                 MediaItem.ImageType... imageTypes) {
        this.width = width;
        this.height = height;
        // imageTypes[0] is read when choosing placeholders, so an empty array is replaced with
        // ANY_IMAGE_TYPE here.
        this.imageTypes = imageTypes == null || imageTypes.length == 0 ? MediaItem.ANY_IMAGE_TYPE : imageTypes;
        this.listeners  = new ListenerSet<OnBitmapChangedListener>(
                OnBitmapChangedListener.class,
                ListenerSet.DispatchStrategy.MAIN_THREAD,
                ListenerSet.DuplicateStrategy.REMOVE_DUPLICATES);
        // The DEFAULT placeholder is set before a config exists; with no provider yet the current
        // image stays null.
        usePlaceholder(ImagePlaceholderProvider.PlaceholderType.DEFAULT);
        setPlaybackConfig(config);
    }

    private void createImageUriInBackground(MediaItem item) {
        final MediaItem finalItem = item;
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                Uri imageUri;
                if (finalItem != null && config != null && config.isUseLocalImageUri() && config.getLocalImageUriProvider() != null){
                    MediaItem.ImageUriProvider uriProvider = config.getLocalImageUriProvider();
                    MediaItem.ImageInfo imageInfo = new MediaItem.ImageInfo(finalItem, MediaItem.ImageType.MEDIA_ITEM, width, height);
                    imageUri = uriProvider.createImageUri(imageInfo);
                } else {
                    imageUri = finalItem == null ? null : finalItem.createImageUri(width, height, imageTypes);
                }
                synchronized (lock) {
                    // Discards the uri if setMediaItem has since moved to another item, so a slow
                    // background build can't overwrite a newer one.
                    if (finalItem == MediaItemImageManager.this.item) {
                        setDesiredUri(imageUri);
                    }
                }
            }
        });
    }

    /**
     * Fetches the current (or default) bitmaps matching this configuration.
     */
    private void onConfigurationChanged() {
        if (config == null) {
            this.setImageLoader(null);
            this.setImagePlaceholderProvider(null);
        } else {
            this.setImageLoader(ScalingImageLoaders.getInstance(config).getImageLoader(width, height));
            this.setImagePlaceholderProvider(config.getPlaceholderProvider());
        }
    }

    /**
     * Sets the bitmap being fetched for the notification.
     *
     * @param image The bitmap being updated.
     */
    private void setCurrentImage(Bitmap image) {
        if(currentImage != image) {
            currentImage = image;
            listeners.proxy().onBitmapChanged(this);
        }
    }

    /**
     * Sets the desired URI of the image resource requested for the current item.
     *
     * @param uri The new Uri to load into the imageloader (if non-null).
     */
    private void setDesiredUri(Uri uri) {

        synchronized(lock) {
            // An unchanged uri, including null to null, returns early so listeners aren't notified
            // and no duplicate fetch starts.
            if(ObjectUtils.equal(uri, this.desiredImageUri)) {
                // This image uri matches the desired image uri.
                // DO NOT notify listeners (since it's not changed.)
                return;
            }
            desiredImageUri = uri;
            if(loader != null && uri != null) {
                Bitmap image = loader.getIfCached(uri);
                if(image != null) {
                    // The image loaded quickly and is ready for consumption.
                    usePlaceholder(null);
                    setCurrentImage(image);
                } else if(!fetchingImage) {
                    // Start fetching the desired image.
                    startFetching();
                }
            } else {
                // There is no image
                usePlaceholder(uri == null
                        ? ImagePlaceholderProvider.PlaceholderType.DEFAULT
                        : ImagePlaceholderProvider.PlaceholderType.ERROR);
            }
        }
    }

    /**
     * Reloads the bitmap information. This will cancel out the
     * old image loader.
     *
     * @param loader The {@link ItemLoader} for loading {@link Bitmap} objects.
     */
    private void setImageLoader(ItemLoader<Uri, Bitmap> loader) {

        synchronized(lock) {
            if(this.loader == loader) {
                // No change.
                return;
            }
            this.loader = loader;
            // With no target uri a new loader has nothing to fetch; the next setDesiredUri starts
            // a fetch.
            if(desiredImageUri == null) {
                // No need to fetch at the moment.
                return;
            }
            if(loader == null) {
                usePlaceholder(ImagePlaceholderProvider.PlaceholderType.ERROR);
            } else {
                usePlaceholder(ImagePlaceholderProvider.PlaceholderType.PLACEHOLDER);
                startFetching();
            }
        }
    }

    /**
     * Sets the placeholder provider for the bitmap that is to be used
     * as a placeholder if there was some error with the loading the image.
     *
     * @param provider The {@link ImagePlaceholderProvider} for fetching
     *                 the placeholder and error bitmaps.
     */
    private void setImagePlaceholderProvider(ImagePlaceholderProvider provider) {
        if(this.provider != provider) {
            this.provider = provider;
            if(placeholderType != null) {
                usePlaceholder(placeholderType);
            }
        }
    }

    /**
     * Starts asynchronously fetching the desired Bitmap in a background worker, and
     * ignores any additional fetch requests if already fetching.
     */
    private void startFetching() {

        synchronized(lock) {
            // The placeholder goes up even when a fetch is already running, so the stale image is
            // replaced right away.
            usePlaceholder(ImagePlaceholderProvider.PlaceholderType.PLACEHOLDER);
            if(fetchingImage) {
                // Already fetching the image.
                return;
            }
            fetchingImage = true;
        }

        ThreadUtils.postInBackground(new Runnable() {
            @Override
            public void run() {

                Bitmap newImage = null;
                boolean error = false;
                ItemLoader<Uri, Bitmap> activeLoader = null;
                Uri activeImage = null;
                // Loads repeatedly until neither the loader nor the desired uri changed during the
                // last load and no refetch was requested; only then is the result published, so a
                // superseded image is never shown.
                while(true) {
                    synchronized(lock) {
                        // Reload while the loader or the desired uri keeps changing.
                        boolean changed = activeLoader != loader ||
                                !ObjectUtils.equal(activeImage, desiredImageUri);
                        activeLoader = loader;
                        // A null uri or loader ends the loop without touching the image;
                        // setDesiredUri or setImageLoader has already set a placeholder for that
                        // case.
                        if(desiredImageUri == null || activeLoader == null || (!changed && !forceRefetch)) {
                            if(desiredImageUri != null && activeLoader != null) {
                                if(error) {
                                    usePlaceholder(ImagePlaceholderProvider.PlaceholderType.ERROR);
                                } else {
                                    // Update the current image in the successful case.
                                    usePlaceholder(null);
                                    setCurrentImage(newImage);
                                }
                            }
                            // We're done fetching.
                            fetchingImage = false;
                            return;
                        }
                        activeImage = desiredImageUri;
                        forceRefetch = false;
                        // Assumed failed until load returns; an IOException leaves it true and the
                        // loop later shows the ERROR placeholder.
                        error = true;
                    }
                    try {
                        // Runs outside the lock so other callers can change the uri or loader
                        // while loading blocks.
                        newImage = activeLoader.load(activeImage);
                        error = false;
                    } catch(IOException e) {
                        error = true;
                    }
                }
            }
        });
    }

    /**
     * Sets the placeholder type to the desired type.
     *
     * @param type The desired {@link ImagePlaceholderProvider.PlaceholderType}.
     */
    private void usePlaceholder(ImagePlaceholderProvider.PlaceholderType type) {
        placeholderType = type;
        if(type != null) {
            // With no provider the current image becomes null instead of a placeholder bitmap.
            setCurrentImage(provider == null ? null : provider.getPlaceholderImage(imageTypes[0], type, desiredImageUri, width, height));
        }
    }

    /**
     * Adds a listener that will be notified when the bitmap value changes.
     *
     * @param listener The {@link OnBitmapChangedListener} to be attached.
     */
    public void addOnBitmapChangedListener(OnBitmapChangedListener listener) {
        boolean empty = listeners.isEmpty();
        listeners.add(listener);
        // Config changes are only followed while someone listens; the first listener also triggers
        // an immediate load of loader and provider.
        if(empty && config != null) {
            config.addOnConfigurationChangedListener(configListener);
            // Start listening
            configListener.onConfigurationChanged(config);
        }
    }

    /**
     * Force the image manager to fetch the media item image after the current fetching finishes.
     */
    public void forceRefresh() {
        synchronized(lock) {
            // If a fetch is running, its loop sees this flag and loads once more after finishing.
            forceRefetch = true;
            startFetching();
        }
    }

    /**
     * @return The currently loaded static bitmap.
     */
    public Bitmap getBitmap() {
        return currentImage;
    }

    /**
     * Retrieve the image URI for this image.
     *
     * @return The image uri used when downloading this image.
     */
    public Uri getImageUri() {
        return desiredImageUri;
    }

    /**
     * Retrieves the most recently referenced media item.
     *
     * @return The {@link MediaItem} loaded by this image manager.
     */
    public MediaItem getMediaItem() {
        return item;
    }

    /**
     * Retrieves the current placeholder type.
     *
     * @return The {@link ImagePlaceholderProvider.PlaceholderType} of the latest bitmap,
     *         or <code>null</code> if the loaded image is shown.
     */
    public ImagePlaceholderProvider.PlaceholderType getPlaceholderType() {
        return placeholderType;
    }

    /**
     * Given a MediaItem, this will retrieve its image uri.
     *
     * @param mediaItem The {@link MediaItem} to get the image uri for.
     * @param width The desired image width.
     * @param height The desired image height.
     * @return The URI for this item, null if the item is null.
     */
    protected Uri getUri(MediaItem mediaItem, int width, int height) {
        if (mediaItem == null) {
            return null;
        }
        return mediaItem.getImageUri(width, height, imageTypes);
    }

    /**
     * Removes a listener from the set of listeners to be
     * notified of current artwork.
     *
     * @param listener The {@link OnBitmapChangedListener} to be removed from the
     *                 set of listeners for this image manager.
     */
    public void removeOnBitmapChangedListener(OnBitmapChangedListener listener) {
        if(!listeners.isEmpty()) {
            listeners.remove(listener);
            if(listeners.isEmpty() && config != null) {
                config.removeOnConfigurationChangedListener(configListener);
            }
        }
    }

    /**
     * Specifies the media item for the bitmap to fetch.
     *
     * @param item The new {@link MediaItem} to start fetching the artwork for.
     */
    public void setMediaItem(MediaItem item) {
        setMediaItem(item, false);
    }

    /**
     * Specifies the media item for the bitmap to fetch.
     *
     * @param item The new {@link MediaItem} to start fetching the artwork for.
     * @param createUriAsync True to always create the image uri in the background.
     */
    public void setMediaItem(MediaItem item, final boolean createUriAsync) {
        synchronized(lock) {
            // Reference comparison; giving the same item again does nothing, even if its image
            // data changed.
            if(this.item == item) {
                // No change.
                return;
            }
            this.item = item;
            Uri newUri;
            if (config != null && config.isUseLocalImageUri() && config.getLocalImageUriProvider() != null){
                createImageUriInBackground(item);
            } else {
                newUri = getUri(item, width, height);
                // A null uri for a non-null item is retried off the calling thread, and a null
                // item sets the desired uri to null straight away.
                if (createUriAsync || (newUri == null && item != null)) {
                    createImageUriInBackground(item);
                } else {
                    setDesiredUri(newUri);
                }
            }
        }
    }

    /**
     * Sets the playback config for this image manager. This
     * should handle the placeholder and fetching the
     * correct image by its supported configurations.
     *
     * @param config The {@link PlaybackConfig} to be used.
     */
    public void setPlaybackConfig(PlaybackConfig config) {
        if(this.config != config) {
            if(this.config != null) {
                this.config.removeOnConfigurationChangedListener(configListener);
            }
            this.config = config;
            // Subscribes only when listeners exist, matching addOnBitmapChangedListener;
            // onConfigurationChanged still runs to refresh loader and provider.
            if(this.config != null && !listeners.isEmpty()) {
                this.config.addOnConfigurationChangedListener(configListener);
            }
            onConfigurationChanged();
        }
    }
}
