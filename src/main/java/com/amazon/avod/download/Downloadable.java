package com.amazon.avod.download;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;

import java.io.File;
import java.util.Map;

/**
 * Provides a facade for download operations to run against.
 */
public interface Downloadable {

    /**
     * @return the {@link DownloadableState}
     */
    DownloadableState getDownloadableState();

    /**
     * Checks whether this content can be protected by temporary DRM or not.
     *
     * @return True if content can be protected by temporary DRM.
     */
    boolean isLicensable();

    /**
     * @return the renderer scheme used to perform the download
     */
    RendererSchemeType getRendererSchemeType();

    /**
     * @return path to used to store downloaded content
     */
    File getStoragePath();

    /**
     * @return type of this session
     */
    ContentSessionType getSessionType();

    /**
     * @return session context
     */
    Map<String, String> getSessionContext();

    /**
     * @return the specification for this download
     */
    VideoSpecification getSpecification();

    /**
     * @return an human-readable string summarizing this downloadable state
     */
    String getQosNote();

    /**
     * @return the downloadable's AudioVideoUrls object
     */
    AudioVideoUrls getAudioVideoUrls();

    /**
     * @return source drm scheme used by this download
     */
    DrmScheme getDrmScheme();

    /**
     * @return a key that can be used to identify the offline playback license. This may or may not be unique
     */
    String getOfflineKeyId();

    /**
     * The possible states that a downloadable can be in
     */
	enum DownloadableState {

		/**
		 * The content was identified as NOT downloadable (e.g. missing info required for future download operations).
		 * This is a terminal state.
		 */
		NOT_DOWNLOADABLE,
		/**
		 * The content is queued for download.
		 */
		QUEUED,
		/**
		 * The download of the content failed.
		 */
		ERRORED,
		/**
		 * The content was successfully downloaded.
		 */
		COMPLETED,
		/**
		 * The user has requested the content be deleted
		 */
		TOMBSTONED,
		/**
		 * The user has requested the content be deleted and that it happen right away
		 */
		DELETE_IMMEDIATELY,

		/**
		 * The content was deleted from disk
		 */
		DELETED,
	}
}
