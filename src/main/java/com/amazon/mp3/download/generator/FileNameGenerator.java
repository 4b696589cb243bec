package com.amazon.mp3.download.generator;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.externalstorage.StorageLocation;
import com.amazon.music.externalstorage.StorageLocationFileManager;

import java.io.File;
import java.util.Locale;

/**
 * Builds on-disk paths for downloaded tracks under the chosen storage root.
 */
public class FileNameGenerator
{
    private static final String TAG = FileNameGenerator.class.getSimpleName();
    public static final String DIR_SEPARATOR = File.separator;
    
    /**
     * Builds the relative path (folders and file name) under which a track is saved.
     * 
     * @param context
     *            : The application context.
     * @return The formatted path
     */
    private static String buildFilePathAndName(Context context, boolean isPrime, boolean isPlaylist,
            String pAlbumArtist, String pArtist, String pAlbum, String pAsin,
            String pDiscNum, String pTrackNum, String pSongTitle, String pMimeType)
    {
        // Empty values become null here, which the later null checks and placeholder names rely
        // on.
        final String albumArtist = getPathSafeString(pAlbumArtist);
        final String artist = getPathSafeString(pArtist);
        final String album = getPathSafeString(pAlbum);
        final String asin = getPathSafeString(pAsin);
        final String discNum = getPathSafeString(pDiscNum);
        final String trackNum = getPathSafeString(pTrackNum);
        final String songTitle = getPathSafeString(pSongTitle);
        final String mimeType = getPathSafeString(pMimeType);

        StringBuilder buf = new StringBuilder();

        // PrimePlaylist
        if(isPlaylist)
        {
            buf.append("PrimePlaylist").append(DIR_SEPARATOR);
        }

        // Artist Folder
        buf.append(formatArtist(albumArtist, artist)).append(DIR_SEPARATOR);

        // Album Folder
        buf.append(formatAlbum(album)).append(DIR_SEPARATOR);
        
        // Song
        if(isPrime)
        {
            // Prime names carry no title; for example marketplace "X" and asin "B1" give
            // "X_B1.m4a".
            buf.append(AccountDetailUtil.get(context).getHomeMarketPlaceId()).append("_");
            buf.append(asin).append("_");
        }
        else
        {
            if(asin != null)
            {
                buf.append(asin).append("_");
            }
            if(discNum != null)
            {
                buf.append(formatDiscNum(discNum)).append("_");
            }
            if(trackNum != null)
            {
                buf.append(formatTrackNum(trackNum)).append("_");
            }
            // The "-_" marker is always written, even when asin, disc and track are all missing.
            buf.append("-_").append(formatTitle(songTitle));
        }

        // Prime downloads always use the m4a extension; otherwise default to mp3
        // when no type is given.
        final String mimeTypeToUse;
        if(isPrime)
        {
            mimeTypeToUse = "m4a";
        }
        else
        {
            mimeTypeToUse = TextUtils.isEmpty(mimeType) ? "mp3" : mimeType;
        }
        buf.append('.').append(mimeTypeToUse);

        // Trimming is applied to the relative part only; the storage root is prepended later.
        String path = trimPath(buf.toString());
        if(path.startsWith(DIR_SEPARATOR))
        {
            // The path must stay relative because the caller joins it onto the root with its own
            // separator.
            path = path.replaceFirst(DIR_SEPARATOR, "");
        }
        Log.debug(TAG, "downloading file to %s", path);

        return path;
    }

    private static String formatAlbum(String pAlbum)
    {
        return sanitizeMetadata(pAlbum, "Album");
    }

    private static String formatArtist(String pAlbumArtist, String pArtist)
    {
        pArtist = TextUtils.isEmpty(pArtist) ? pAlbumArtist : pArtist;
        return sanitizeMetadata(pArtist, "Artist");
    }

    private static String formatDiscNum(String pDiscNum)
    {
        if (pDiscNum != null)
        {
            try
            {
                // For example "2" becomes "(disc_2)"; unparsable input is kept as given.
                pDiscNum = String.format(Locale.US, "(disc_%d)", Integer.parseInt(pDiscNum));
            }
            catch (NumberFormatException e)
            {
                Log.debug(TAG, "Could not parse int", e);
            }
        }

        return pDiscNum;
    }

    private static String formatTitle(String pSongTitle)
    {
        return sanitizeMetadata(pSongTitle, "Title");
    }

    private static String formatTrackNum(String pTrackNum)
    {
        if (pTrackNum != null)
        {
            try
            {
                // Pads to two digits, so "3" becomes "03"; unparsable input is kept as given.
                pTrackNum = String.format(Locale.US, "%1$02d", Integer.parseInt(pTrackNum));
            }
            catch (NumberFormatException e)
            {
                Log.debug(TAG, "Could not parse int", e);
            }
        }

        return pTrackNum;
    }

    /**
     * Get the storage location base preferred directory
     *
     * @param fileManager Storage location file manager
     * @return The directory path
     */
    public static String generateDirectoryPath(StorageLocationFileManager fileManager)
    {
        File rootPathDir = generateRootPathDir(fileManager);
        if (rootPathDir == null)
        {
            // No root directory yields an empty string rather than null.
            return "";
        }
        else
        {
            return rootPathDir.getAbsolutePath();
        }
    }

    /**
     * Generates the file path so that the harley sync can find the file
     * 
     * @return The path, or null if a needed value is missing
     */
    public static String generateHarleyPath(final String position, final String pAsin,
            final String songTitle, final String dbidParam, final String fileType,
            final boolean isPurchased, final StorageLocationFileManager fileManager)
    {
        File rootPathDir = generateRootPathDir(fileManager);
        if(isPurchased)
        {
            if(position != null && songTitle != null && dbidParam != null && fileType != null)
            {
                // For example position "3", title "Song", dbid "7", type "mp3" gives
                // root/Purchased/03 - Song_7.mp3. Position must be a decimal integer or valueOf
                // throws.
                return rootPathDir + DIR_SEPARATOR + "Purchased" + DIR_SEPARATOR
                         + String.format("%02d", Integer.valueOf(position))
                         + " - " + songTitle + "_"
                         + dbidParam + "." + fileType;
            }
            else
            {
                return null;
            }
        }
        else
        {
            if(pAsin != null)
            {
                return rootPathDir + DIR_SEPARATOR + String.format("asin://%s", pAsin);
            }
            else
            {
                return null;
            }
        }
    }
    
    public static String generatePath(final Context context, String pAlbum, String pAlbumArtist, String pArtist,
        String pAsin, String pSongTitle, String pDiscNum, String pTrackNum,
        String pMimeType, boolean primeTrack, boolean primePlaylist, StorageLocationFileManager fileManager)
    {
        return generatePath(context, pAlbum, pAlbumArtist, pArtist, pAsin, pSongTitle, pDiscNum,
                            pTrackNum, pMimeType, primeTrack, primePlaylist,
                            generateRootPathDir(fileManager));
    }

    private static String generatePath(final Context context, String pAlbum, String pAlbumArtist, String pArtist,
        String pAsin, String pSongTitle, String pDiscNum, String pTrackNum,
        String pMimeType, boolean primeTrack, boolean primePlaylist, File rootPathDir)
    {
        final String path;

        if(primeTrack)
        {
            // Hide files from media scanner for Prime downloads
            FileUtil.createEmptyFile(rootPathDir, ".nomedia");
        }
        // A null root is concatenated as the text "null".
        path = rootPathDir + DIR_SEPARATOR + buildFilePathAndName(context, primeTrack, primePlaylist,
                                                                  pAlbumArtist, pArtist, pAlbum, 
                                                                  pAsin, pDiscNum, pTrackNum, 
                                                                  pSongTitle, pMimeType);
        return path;
    }
    
    /**
     * Generate the file path for the specified storage location.
     */
    public static String generatePathForStorageLocation(final Context context, String pAlbum, String pAlbumArtist, String pArtist,
            String pAsin, String pSongTitle, String pDiscNum, String pTrackNum,
            String pMimeType, boolean primeTrack, boolean primePlaylist, 
            StorageLocationFileManager fileManager, StorageLocation storageLocation)
    {
        File rootPathDir = generateRootPathDir(fileManager, storageLocation);
        return generatePath(context, pAlbum, pAlbumArtist, pArtist, pAsin, pSongTitle, pDiscNum,
                            pTrackNum, pMimeType, primeTrack, primePlaylist, rootPathDir);
    }

    /**
     * Gets the default preferred directory where files should download to
     *
     * @param fileManager Storage location file manager
     * @return The default preferred directory
     */
    private static File generateRootPathDir(StorageLocationFileManager fileManager)
    {
        final StorageLocationFileManager.Visibility storageVisibility = StorageLocationFileManager.Visibility.PRIVATE;

        return fileManager.getPreferredStorageDirectory(storageVisibility);
    }

    /**
     * Gets the directory for the requested storage location, falling back to the preferred directory
     *
     * @param fileManager Storage location file manager
     * @param distributorPreference The requested storage location
     * @return The requested directory, or null if there is no file manager
     */
    private static File generateRootPathDir(StorageLocationFileManager fileManager,
                                            StorageLocation distributorPreference)
    {
        final StorageLocationFileManager.Visibility storageVisibility = StorageLocationFileManager.Visibility.PRIVATE;
        File rootPathDir;

        // A missing file manager gives a null root rather than an exception.
        if (fileManager == null)
        {
            return null;
        }

        try
        {
            rootPathDir = fileManager.getStorageDirectory(distributorPreference, storageVisibility);
        }
        catch (Exception e)
        {
            Log.warning(TAG, "Unable to get a storage directory for " + distributorPreference + ", " + storageVisibility + ": " + e.getMessage());
            rootPathDir = fileManager.getPreferredStorageDirectory(storageVisibility);
        }

        return rootPathDir;
    }

    private static String getPathSafeString(String str)
    {
        if(TextUtils.isEmpty(str))
        {
            return null;
        }
        return FileUtil.replaceInvalidPathChars(str);
    }

    /**
     * True for any name ending in m4a that contains at least one underscore; a null name throws.
     */
    public static boolean isPreWidevineDRMFileName(final String fileName)
    {
        if(!fileName.endsWith("m4a"))
        {
            return false;
        }
        else
        {
            final String[] parts = fileName.split("_");
            if(parts.length >= 2)
            {
                return true;
            }
        }

        return false;
    }

    private static String sanitizeMetadata(String pText, String pType)
    {
        if (TextUtils.isEmpty(pText))
        {
            pText = "(Unknown " + pType + ")";
        }
        return pText;
    }
    
    /**
     * Trim the directories so that the path is at most 100 characters long.
     *
     * The deepest parts are shortened first, each keeping at least one character.
     * Keep the terminating slash.
     */
    static String trimDirectory(final String path)
    {
        // For example a 130-character path has an excess of 30 to remove.
        final int excess = path.length() - 100;
        if(excess <= 0)
        {
            return path;
        }

        final String pieces[] = path.split("/");
        final StringBuilder finalPath = new StringBuilder(100);
        int toTrimLeft = excess;

        // Distinctive part of the directory
        int i = pieces.length - 1;
        for(; i >= 0; --i)
        {
            final String piece = pieces[i];
            // Do not trim more than the string length - 1
            final int toTrim = (piece.length() - 1) < toTrimLeft ? piece.length() - 1 : toTrimLeft;
            // Pieces are rebuilt from the end, shortening the deepest ones first.
            finalPath.insert(0, piece.substring(0, piece.length() - toTrim));
            finalPath.insert(0, '/');
            toTrimLeft -= toTrim;
            if(toTrimLeft <= 0)
            {
                break;
            }
        }
        // Keep the remaining leading parts whole
        for(--i; i >= 0; --i)
        {
            finalPath.insert(0, pieces[i]);
            finalPath.insert(0, '/');
        }

        // Add the slash at the end of a directory
        finalPath.append('/');

        return finalPath.toString();
    }

    /**
     * Trim the filename, preserving the extension, so that it is an
     * acceptable length.
     *
     * @param filename The file name to trim.
     * @return The trimmed filename.
     */
    private static String trimFilename(final String filename)
    {
        // Keep the file name within 64 + 5 characters
        final int excess = filename.length() - 64  - 5;
        if(excess <= 0)
        {
            return filename;
        }

        // Preserve the extension
        final int pos = filename.lastIndexOf('.');

        final String extension;
        final String name;
        if(pos >= 0)
        {
            extension = filename.substring(pos);
            name = filename.substring(0, pos);
        }
        else
        {
            extension = "";
            name = filename;
        }

        // If the extension alone is longer than the allowed length, the cut goes negative and
        // substring throws.
        return name.substring(0, name.length() - excess) + extension;
    }

    /**
     * Trim a path so that it is an acceptable length.
     *
     * The directory part and the filename are trimmed separately.
     *
     * @param path The path executed against.
     * @return trimmed path delimited with file separators and no new separators.
     */
    private static String trimPath(final String path)
    {
        String filename = "";

        // If the path has a filename, split. However, can end in "/"
        final String parent;
        if(!path.endsWith("/"))
        {
            // Without a slash, lastIndexOf gives -1, so the parent is empty and the whole path is
            // the file name.
            parent = path.substring(0, path.lastIndexOf('/') + 1);
            filename = path.substring(path.lastIndexOf('/') + 1, path.length());
        }
        else
        {
            parent = path;
        }

        // An empty parent still becomes "/" from trimDirectory, which buildFilePathAndName then
        // strips.
        return trimDirectory(parent) + (filename != null ? trimFilename(filename) : filename);
    }

}
