/*
 * Saves raw response bytes to a file in an avodServerResponses folder in external storage, after
 * reducing the file name to letters, digits, dot, hyphen and underscore.
 */
package com.amazon.avod.json;

import android.os.Environment;

import com.amazon.avod.util.DLog;
import com.google.common.io.Files;

import java.io.File;
import java.util.regex.Pattern;

public class ServiceResponsePersistence {
    /**
     * Each run of other characters becomes a single underscore, for example detail/v1?id=5 becomes
     * detail_v1_id_5 and a//b becomes a_b.
     */
    private static final Pattern INVALID_FILENAME_CHARACTERS_PATTERN = Pattern.compile("[^a-zA-Z0-9\\.\\-\\_]+");
    private static final String AVOD_SERVER_RESPONSES_PATH = Environment.getExternalStorageDirectory().getPath()
        + File.separator + "avodServerResponses";

    /**
     * Writes a raw server response to external storage for debugging.
     */
    public static void persistToDisk(final byte[] payload, final String filename) {
        final File file = new File(AVOD_SERVER_RESPONSES_PATH, sanitizeFilename(filename));
        DLog.devf("Saving new service response to %s", file.getAbsolutePath());
        try {
            // Creates the folder if it is missing. Any exception here or in the write is logged
            // and not rethrown, so the caller continues as if the save succeeded.
            Files.createParentDirs(file);
            Files.write(payload, file);
        } catch (Exception e) {
            DLog.exceptionf(e, "Json response persist failed! File: %s", filename);
        }
    }

    private static String sanitizeFilename(final String filename) {
        return INVALID_FILENAME_CHARACTERS_PATTERN.matcher(filename).replaceAll("_");
    }
}
