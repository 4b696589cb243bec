/*
 * Reads a file from the app's assets into a single string, appending lines with no separator, so a
 * file "a\nb" yields "ab". Errors are logged rather than thrown. A missing asset gives an empty
 * string, and a failure partway through returns the text read so far.
 */
package com.amazon.music.curate.skyfire;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);

    public static String readAssetFile(final Context context, final String fileName) {
        final StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getResources().getAssets().open(fileName);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            logger.error("failed to read asset", e);
        } finally {
            // Closes only the objects that were opened. An exception while closing is logged and
            // does not change the returned string.
            try {
                if(inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if(inputStream != null) {
                    inputStream.close();
                }
                if(bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (final Exception e) {
                logger.error("failed to close streams", e);
            }
        }
        return stringBuilder.toString();
    }
}
