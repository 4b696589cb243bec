/*
 * Sorts library files into audio, video and document content by extension, and builds a query
 * fragment that leaves out the deluxe files. Three fixed extension sets are built in static
 * blocks; the deluxe set is the union of the video and booklet sets. getNonDeluxeSelection and
 * getNonDeluxeSelectionArgs are used together as a selection and its arguments, and clearDiskCache
 * empties the booklet folder.
 */
package com.amazon.mp3.library.item;

import android.os.Environment;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.util.IoUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class DeluxeContentUtil {
    private static final String NAME = DeluxeContentUtil.class.getName();

    public static final String EXTRA_REQUEST_KEY = NAME + ".EXTRA_REQUEST_KEY";
    public static final String EXTRA_TITLE_KEY = NAME + ".EXTRA_TITLE_KEY";
    public static final String EXTRA_EXTENSION_KEY = NAME + ".EXTRA_EXTENSION_KEY";
    public static final String EXTRA_URI_KEY = NAME + ".EXTRA_URI_KEY";
    public static final String EXTRA_PATH_KEY = NAME + ".EXTRA_PATH_KEY";
    public static final String EXTRA_ASIN = NAME + ".EXTRA_ASIN";
    public static final String EXTRA_LUID = NAME + ".EXTRA_LUID";
    /**
     * Resolved once, when the class loads, from the external storage root plus the app and temp
     * directory names; the value ends in a slash.
     */
    public static final String TEMP_BOOKLET_DIR = String.format(Locale.US, "%s/%s/%s/.booklets/",
        Environment.getExternalStorageDirectory().getPath(),
        AmazonApplication.getExternalStorageAppDirectory(),
        AmazonApplication.getExternalStorageTempDirectory());

    private static final Set<String> SUPPORTED_VIDEO_EXTENSIONS;
    static {
        Set<String> extensions = new HashSet<String>();
        Collections.addAll(extensions, new String[]{"mp4"});

        SUPPORTED_VIDEO_EXTENSIONS = Collections.unmodifiableSet(extensions);
    }
    private static final Set<String> SUPPORTED_BOOKLET_EXTENSIONS;
    static {
        Set<String> extensions = new HashSet<String>();
        Collections.addAll(extensions, new String[]{"pdf"});

        SUPPORTED_BOOKLET_EXTENSIONS = Collections.unmodifiableSet(extensions);
    }
    /**
     * Must be built after the two sets above, since it copies both; here it holds "mp4" and "pdf".
     */
    private static final Set<String> SUPPORTED_DELUXE_EXTENSIONS;
    static {
        Set<String> extensions = new HashSet<String>();
        extensions.addAll(SUPPORTED_VIDEO_EXTENSIONS);
        extensions.addAll(SUPPORTED_BOOKLET_EXTENSIONS);

        SUPPORTED_DELUXE_EXTENSIONS = Collections.unmodifiableSet(extensions);
    }

    public static enum ContentType {
        AUDIO,
        VIDEO,
        DOCUMENT;
    };

    /**
     * Must stay below the static blocks: static initialisers run in text order, so moving this
     * line above them would build the selection from a null set.
     */
    private static String sNonDeluxeSelection = constructNonDeluxeSelection();

    private static String constructNonDeluxeSelection() {
        StringBuilder sb = new StringBuilder();
        int length = SUPPORTED_DELUXE_EXTENSIONS.size();
        // With the two deluxe extensions this yields " (extension != ? AND extension != ? OR
        // extension is NULL)"; SQL binds AND tighter than OR, so a row passes if its extension
        // matches neither or is null.
        sb.append(" (").append("extension").append(" != ? ");
        for(int i = 1; i < length; i++) {
            sb.append("AND ").append("extension").append(" != ? ");
        }
        sb.append("OR ").append("extension").append(" is NULL)");
        return sb.toString();
    }

    public static void clearDiskCache() {
        IoUtil.deleteFilesInDirectory(TEMP_BOOKLET_DIR);
    }

    public static ContentType getMediaType(final String file) {
        // A null file is not deluxe, so it falls through to AUDIO; a deluxe extension that is not
        // video, such as pdf, counts as DOCUMENT.
        if (DeluxeContentUtil.isDeluxeContent(file)) {
            return isSupportedVideo(file) ? ContentType.VIDEO : ContentType.DOCUMENT;
        } else {
            return ContentType.AUDIO;
        }
    }

    public static String getNonDeluxeSelection() {
        return sNonDeluxeSelection;
    }

    public static String[] getNonDeluxeSelectionArgs() {
        // One argument per placeholder in the selection; their order does not matter because every
        // placeholder is an inequality.
        final String[] selectionArgs = new String[SUPPORTED_DELUXE_EXTENSIONS.size()];

        return SUPPORTED_DELUXE_EXTENSIONS.toArray(selectionArgs);
    }

    public static boolean isDeluxeContent(final String file) {
        if(file == null) {
            return false;
        }
        // Compares the whole argument, lowercased in Locale.US, so it matches a bare extension
        // like "PDF" rather than a file name.
        return SUPPORTED_DELUXE_EXTENSIONS.contains(file.toLowerCase(Locale.US));
    }

    public static boolean isSupportedVideo(final String file) {
        return SUPPORTED_VIDEO_EXTENSIONS.contains(file.toLowerCase(Locale.US));
    }

}
