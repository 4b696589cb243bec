package com.amazon.mp3.library.cache.image.loader;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.library.data.ContributorManager;
import com.amazon.mp3.library.data.impl.ContributorAccessObject;
import com.amazon.mp3.library.data.impl.ContributorManagerImpl;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.task.JobContext;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;

import java.io.File;
import java.util.List;

/**
 * Loads artist artwork, trying in order a cached contributor image, a cached artist image, then
 * the newest album image for the artist, and finally the default placeholder.
 */
public class ArtistImageLoader extends ContributorImageLoader {

    private static final String TAG = ArtistImageLoader.class.getSimpleName();
    
    private static final int ARTWORK_SIZE_LARGE = CacheManager.MAX_UNSCALED_SIZE;
    private ContributorManager mService = ContributorManagerImpl.getInstance();
    
    ArtistImageLoader(ImageLoaderFactory.ItemType type) {
        super(type);
    }

    /**
     * Returns the largest-sized album image found for a given artist ID.  If the album image is
     * already on disk, it is scaled to ARTWORK_SIZE_LARGE and saved as the artist image;
     * otherwise its download is queued.
     * @param id the artist ID for which to retrieve the image
     * @return the path of the saved artist image, or null if the album image isn't downloaded
     */
    private String getFullSizedAlbumImageForArtist(String id, ImageMetadata data) {

        String path = null;
        
        Cursor cursor = null;
        try {
            // A malformed artist id makes Long.parseLong throw NumberFormatException, which this
            // catch does not handle; only a null pointer during the query is recovered from, by
            // returning null.
            cursor = MediaProvider.getInstance().query(
                    MediaProvider.Artists.Albums.getContentUri("cirrus", Long.parseLong(id)),
                    new String[] {"_id", "date_created"},
                    null, null, "date_created DESC");
        } catch (NullPointerException npe) {
            Log.warning(TAG, "Caught NPE in getFullSizedAlbumImageForArtist: %s", npe.toString());
            Log.warning(TAG, "Recovering...");
            return null;
        }

        String albumId = null;
        try {
            //if there are no cirrus albums, try local cirrus
            if(cursor == null || !cursor.moveToFirst()){
                DbUtil.closeCursor(cursor);
                cursor = MediaProvider.getInstance().query(
                    MediaProvider.Artists.Albums.getContentUri("cirrus-local", Long.parseLong(id)),
                    new String[] {"_id", "date_created"},
                    null, null, "date_created DESC");
            }
            
            //if there's still no result, return null
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            
            int idIndex = cursor.getColumnIndex("_id");
            if (idIndex > -1) {
                albumId = cursor.getString(idIndex);
                
                // Only the first row is used, and rows are sorted by date_created descending, so
                // this picks the most recently created album for the artist.
                if (getCacheManager().hasExactOnDisk(ImageLoaderFactory.ItemType.ALBUM, AlbumImageLoader.ARTWORK_SIZE_LARGE, albumId)) {
                    // The path is only read here; the file is decoded after the cursor is closed
                    // in the finally block.
                    path = getCacheManager().getCacheFileName(ImageLoaderFactory.ItemType.ALBUM, null, AlbumImageLoader.ARTWORK_SIZE_LARGE, albumId);
                } else {
                    //album art isn't local yet, so queue up the download
                    getCacheManager().prefetch(ImageLoaderFactory.ItemType.ALBUM, AlbumImageLoader.ARTWORK_SIZE_LARGE, albumId, false);
                }
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        Bitmap bmp = null;
        if (path != null) {
            // A file that exists but cannot be decoded yields null, so the method reports no image
            // rather than a path to unreadable data.
            bmp = loadAndScaleFromFile(path, ARTWORK_SIZE_LARGE);
            if (bmp != null) {
                path = saveToFile(bmp, ImageLoaderFactory.ItemType.ARTIST, id);
            } else {
                path = null;
            }
        }
        return path;
    }

    
    @Override
    public String getCacheFileName(ImageLoaderFactory.ItemType type, String source, int size, String id){
        // A null id or type means no path can be built, so callers must handle a null file name.
        if(id == null || type == null){
            return null;
        }

        String fileName;
        //default behavior
        if(type == ImageLoaderFactory.ItemType.CONTRIBUTOR){
            fileName = super.getCacheFileName(type, source, size, id);
        }else{
            String artistIdPath = ItemWrapper.IdType.MERGED_ID.getUri(ItemWrapper.ItemType.ARTIST, id).toString();
            List<ContributorAccessObject.Contributor> results = mService.getContributors(artistIdPath);
            //get contributor image, if any
            String artistFileName = null;
            if((results != null) && (!results.isEmpty()) && (results.get(0).getImageURL() != null)) {
                ContributorAccessObject.Contributor artist = results.get(0);
                // The first contributor returned for the merged artist id is treated as the
                // artist's contributor record.
                artistFileName = super.getCacheFileName(ImageLoaderFactory.ItemType.CONTRIBUTOR, source, size, artist.getAsin());
    
                //if we don't have the right image, get the fallback
                if(artistFileName == null || ! new File(artistFileName).exists()) {
                    artistFileName = super.getCacheFileName(ImageLoaderFactory.ItemType.CONTRIBUTOR, null, size, artist.getAsin());
                }
            }
            
            //no contributor image, get the artist image
            if(artistFileName == null || ! new File(artistFileName).exists()) {
                artistFileName = super.getCacheFileName(mItemType, source, size, id);
            }
            
            //no artist image, get any image for the artist
            if(artistFileName == null || ! new File(artistFileName).exists()) {
                artistFileName = super.getCacheFileName(mItemType, null, size, id);
            }
            
            fileName = artistFileName;
        }
        
        return fileName;
    }

    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> currentContext) {

        ImageMetadata metadata = currentContext.getMetadata();
        int size = metadata.getSize();
        String metadataId = metadata.getId();
        String source = metadata.getSource();
        // The overridden getCacheFileName already walks contributor, artist and any-source
        // fallbacks, so an existing file here may be any of them.
        String pathToFile = getCacheFileName(ImageLoaderFactory.ItemType.ARTIST, source, size, metadataId);
        Bitmap bitmap = null;
        
        File artistImageFile = null;
        if(pathToFile != null){
            artistImageFile = new File(pathToFile);
        }
        //load artist image
        if((artistImageFile != null) && artistImageFile.exists()) {
            bitmap = loadAndScaleFromFile(pathToFile, size);
            // Flag 2 is set only when the bitmap comes from an existing cache file, not after a
            // download.
            metadata.addFlags(2);
            metadata.setUri(pathToFile);
        } else {
            //get contributor image
            String contributorFilePath = null;
            File contributorFile = null;

            //load contributor object
            String artistIdPath = ItemWrapper.IdType.MERGED_ID.getUri(ItemWrapper.ItemType.ARTIST, metadataId).toString();
            List<ContributorAccessObject.Contributor> results = mService.getContributors(artistIdPath);
            ContributorAccessObject.Contributor artist = null;
            if(results != null && !results.isEmpty()){
                artist = results.get(0);
                metadata.setExtraData(artist.getAsin());
            }
            
            //get contributor image
            if(artist != null && artist.getImageURL() != null){
                contributorFilePath = getCacheFileName(ImageLoaderFactory.ItemType.CONTRIBUTOR, metadata.getSource(), size, artist.getAsin());
                contributorFile = new File(contributorFilePath);

                //download contributor image
                if(!contributorFile.exists()){
                    //have not downloaded contributor image -> download and save them
                    String unscaledPath = downloadUnscaledImage(artist, metadata);
                    ScaledImageLoader scaledImageLoader = new ScaledImageLoader(unscaledPath);

                    //clear out the old artist image
                    getCacheManager().clearFromDiskCache(ImageLoaderFactory.ItemType.ARTIST, source, metadataId, true);
                    
                    bitmap = scaledImageLoader.loadAndScale(size, true);

                    //save this scaled artist image
                    saveToFile(bitmap, ImageLoaderFactory.ItemType.CONTRIBUTOR, artist.getAsin());
                    //save this as the artist image as well            
                    String path = saveToFile(bitmap, ImageLoaderFactory.ItemType.ARTIST, metadataId);
                    metadata.setUri(path);
                } else {
                    //have contributor image
                    bitmap = loadAndScaleFromFile(contributorFilePath, size);
                    metadata.addFlags(2);
                    metadata.setUri(contributorFilePath);
                }
                
            }

            if(bitmap == null){
                //no contributor image was found, get the largest album image
                String largestImg = getCacheFileName(ImageLoaderFactory.ItemType.ARTIST, source, ARTWORK_SIZE_LARGE, metadataId);
                File largestFile = null;

                if(largestImg != null){
                    largestFile = new File(largestImg);
                    if(!largestFile.exists()){
                        //no largest album image, download it
                        largestImg = getFullSizedAlbumImageForArtist(metadataId, metadata);
                    }
                }
                
                if(largestImg != null){
                    ScaledImageLoader scaledImageLoader = new ScaledImageLoader(largestImg);
                    bitmap = scaledImageLoader.loadAndScale(metadata.getSize(), true);
                    String path = saveToFile(bitmap, ImageLoaderFactory.ItemType.ARTIST, metadataId);
                    metadata.setUri(path);
                }
            }
        }
        
        // The default loader writes its drawable into the same metadata; it is read back and
        // rewrapped with the app resources so density matches the other paths.
        if (bitmap == null) {
            ImageLoaderFactory.DefaultImageLoader imageLoader = ImageLoaderFactory.getInstance().getDefaultImageLoader(mItemType);
            imageLoader.getImage(currentContext, true);
            
            // re-wrap the default bitmap with the app's resources
            BitmapDrawable defaultDrawable = (BitmapDrawable)metadata.getImage();
            bitmap = defaultDrawable.getBitmap();
            metadata.setImage(new BitmapDrawable(AmazonApplication.getContext().getResources(), bitmap));
            // The URI is cleared so the placeholder is not mistaken for a cached artist file.
            metadata.setUri(null);
        } else {
            metadata.setImage(new BitmapDrawable(AmazonApplication.getContext().getResources(), bitmap));
        }
        
        // This loader always finishes the job, even when it falls back to the placeholder.
        currentContext.setStatus(JobContext.Status.FINISHED);
        return currentContext;
    }
}
