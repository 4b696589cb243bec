package com.amazon.mp3.util;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.music.media.playback.Playback;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MimeTypeUtil
{
    // List of unsupported mime-types
    private static final Set<String> sUnsupportedTypes;
    static {
        Set<String> types = new HashSet<String>();

        types.add("audio/x-mpegurl");

        types.add("audio/amr");
        sUnsupportedTypes = Collections.unmodifiableSet(types);
    }

    /**
     * Get a set of all the unsupported MIME types
     *
     * @return Unmodifiable Set of unsupported MIME types
     */
    public static Set<String> getUnsupportedTypes()
    {
        // Callers get the shared read-only set, and any mutation throws
        // UnsupportedOperationException.
        return sUnsupportedTypes;
    }

    public static boolean isUnsupported(Uri uri)
    {
        // A null uri counts as unsupported.
        if (uri == null) return true;

        Playback playback = Playback.getInstance();
        Context context = AmazonApplication.getApplication().getApplicationContext();
        String token = ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context);

        // Unsupported when the local player can't play the uri
        return !playback.getPlaybackConfig().getLocalPlayer(token).canPlay(uri);
    }

    /**
     * Check to see if the file is unsupported
     *
     * @param file File that needs to be checked
     * @return true if their is no current support for the file, false otherwise
     */
    public static boolean isUnsupported(File file)
    {
        if (file == null) return true;

        boolean unsupported = false;

        Uri uri = Uri.fromFile(file);
        unsupported = isUnsupported(uri);

        return unsupported;
    }

    public static boolean isUnsupported(String fileName)
    {
        // A null file name is treated as supported, unlike the null File and null Uri overloads,
        // which return true.
        if (fileName == null) return false;

        // An absolute path is checked as a file URI. Any other string is parsed as a URI as it
        // stands.
        if (fileName.startsWith(File.separator))
        {
            File file = new File(fileName);
            return isUnsupported(file);
        }
        else
        {
            Uri uri = Uri.parse(fileName);
            return isUnsupported(uri);
        }
    }


}
