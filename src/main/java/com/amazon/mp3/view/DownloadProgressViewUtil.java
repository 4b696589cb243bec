/*
 * Returns true for every download state except -1 and 5.
 */
package com.amazon.mp3.view;

public class DownloadProgressViewUtil {

    private DownloadProgressViewUtil() { }

    public static boolean shouldShowProgress(int downloadState) {
        return downloadState != -1 && 
                downloadState != 5;
    }
}
