package com.amazon.music.metrics.mts.android;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Helper class to construct default file paths for persistence of MTS metrics on Android.
 */
public class MetricsFilePathUtil {
    /**
     * This class only has static helpers, so the private constructor stops instances from being
     * created.
     */
    private MetricsFilePathUtil() {
        // prevent instantiation
    }

    /**
     * Returns whether or not the external storage is available and therefore can be used for
     * storing metrics.  External storage is required as the place for debug files.
     * @return true if external storage is currently mounted for the app
     */
    private static boolean externalStorageAvailable() {
        // Only MEDIA_MOUNTED counts as available; read-only or other states are treated as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    /**
     * Returns the default path to use for debug metrics files.  This path is based on the
     * presence of the external file system and the debug file will be located under
     * the public Music directory.
     * 
     * @return the default debug metrics path
     * @throws StorageNotAvailableException if external storage is not available
     */
    public static String getDefaultDebugMetricsPath() throws StorageNotAvailableException {
        // Checks the real storage state and then uses the overload that takes a flag, which can be
        // tested without a device.
        return getDefaultDebugMetricsPath(externalStorageAvailable());
    }
    
    /**
     * Returns the default path to use for a debug metrics files.  This path is based on the
     * presence of the external file system and the debug file will be located under
     * the public Music directory.
     * 
     * @param externalStorageAvailable whether or not external storage is currently mounted
     * @return a reasonable file path for the debug metrics report
     * @throws StorageNotAvailableException if the provided flag indicates external storage is not mounted
     */
    static String getDefaultDebugMetricsPath(boolean externalStorageAvailable) throws StorageNotAvailableException {
        if (!externalStorageAvailable) {
            // The check is made before any Environment directory lookup, so unmounted storage
            // always gives this exception rather than a path.
            throw new StorageNotAvailableException("Unable to generate file path for debug file.  Consider providing an explicit file path in the constructor");
        }
        String musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath();
        String metricsRelativePath = "metrics";
        String debugFilename = "MTSMetricsDebugReport.txt";

        // The result looks like "<public Music dir>/metrics/MTSMetricsDebugReport.txt"; the
        // directories are not created here.
        return String.format("%s/%s/%s", musicDir, metricsRelativePath, debugFilename);
    }

    /**
     * Returns the default path to use for metrics files.  The metrics file will be located
     * within a path under the application files directory.
     * 
     * @param context from which to get the files directory
     * @return a default path for persistence of metrics files
     * @throws StorageNotAvailableException if the files directory is not available
     */
    public static String getDefaultMetricsPath(Context context) throws StorageNotAvailableException {
        File filesDirectory = context.getFilesDir();
        // getFilesDir can return null when internal storage cannot be used, so that case is turned
        // into a checked exception.
        if (filesDirectory == null) {
            throw new StorageNotAvailableException("Unable to generate file path for metrics file.  Consider providing an explicit file path in the constructor");
        }
        String metricsRelativePath = "metrics";
        String metricsFilename = "MTSMetricsReport.txt";

        // The result looks like "<files dir>/metrics/MTSMetricsReport.txt", which sits in the same
        // directory as the priority file.
        return String.format("%s/%s/%s", filesDirectory.getAbsolutePath(), metricsRelativePath, metricsFilename);
    } 
    
    /**
     * Returns a path to use for storing priority metrics
     * @param context from which to get the files directory
     * @return the path to use for priority metrics
     * @throws StorageNotAvailableException if the files directory is not available
     */
    public static String getPriorityMetricsPath(Context context) throws StorageNotAvailableException {
    	
    	File filesDirectory = context.getFilesDir();
    	
    	if(filesDirectory == null) {
    		throw new StorageNotAvailableException("Unable to generate file path for Priority metrics file.  Consider providing an explicit file path in the constructor");
    	}
    
    	String metricsRelativePath = "metrics";
    	String metricsFilename = "MTSPriorityMetricsReport.txt";
    	
    	// The file name differs from the default metrics file, so priority and regular metrics are
    	// stored separately.
    	return String.format("%s/%s/%s", filesDirectory.getAbsolutePath(), metricsRelativePath, metricsFilename);
    	
    }
}
