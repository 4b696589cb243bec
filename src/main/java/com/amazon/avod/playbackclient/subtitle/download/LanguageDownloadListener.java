package com.amazon.avod.playbackclient.subtitle.download;

import com.amazon.avod.core.Subtitle;

import java.io.File;

/**
 * Told when the file of one subtitle language has been downloaded.
 */
public interface LanguageDownloadListener {
    /**
     * @param subtitle the subtitle whose file came.
     * @param downloadTimeMillis how long the download took.
     * @param subtitleFile where the file was saved.
     */
    void onLanguageDownload(Subtitle subtitle, long downloadTimeMillis, File subtitleFile);
}
