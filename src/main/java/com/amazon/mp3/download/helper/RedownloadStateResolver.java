package com.amazon.mp3.download.helper;

import android.content.Context;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.download.DownloadQualityPreferences;
import com.amazon.mp3.download.HarleyDownloadedItem;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.contentEncoding.ContentEncoding;

import java.util.List;

/**
 * Decides whether a downloaded track has to be fetched again under the current quality settings.
 */
public class RedownloadStateResolver {
    private static final String TAG = RedownloadStateResolver.class.getSimpleName();
    private final Context mContext;
    private final DownloadQualityPreferences mCurrentDownloadQualityPref;

    public RedownloadStateResolver(Context context) {
        mContext = context;
        // The quality preference is read once here, so a later change to it is only seen by a new
        // resolver.
        mCurrentDownloadQualityPref = new UserPreferenceProvider(mContext).getCurrentDownloadQualityPreference();
    }

    /**
     * Determine if the track needs to be redownloaded with the given settings.
     *
     * @param trackIdentifier Identifier for the track - e.g. ASIN
     * @param isMp3 flag indicates type of quality format
     * @param encodings The list of all the possible encodings
     * @return True if track needs to redownloaded.
     */
    public boolean shouldRedownloadTrack(final String trackIdentifier,
                                         final boolean isMp3,
                                         final List<ContentEncoding> encodings) {


        // Only MP3 tracks with a non-blank identifier, for a subscription where isKatana() is
        // true, are ever marked for redownload.
        if (StringUtil.isNullOrWhiteSpaces(trackIdentifier)
                || !isMp3
                || !UserSubscriptionUtil.getUserSubscription().isKatana()) {
            return false;
        }

        HarleyDownloadedItem downloadedItem =
            MusicDownloader.getInstance(mContext).getDownloadedItem(trackIdentifier, isMp3);

        /* downloadedItem may be null when the user denied read/write permissions.
           Just return false, so the redownload ui will not show up */
        if (downloadedItem == null) {
            Log.warning(TAG, "DownloadedItem is null. This is expected when read/write permissions are denied" +
                    " by the user");
            return false;
        }

        RedownloadStateEvaluator redownloadStateEvaluator =
            new RedownloadStateEvaluator(downloadedItem.getPlaybackAudioQuality().getPlayerAudioQuality(),
                mCurrentDownloadQualityPref, encodings,
                SettingsUtil.isSpatialModeSettingEnabled(mContext));

        // A track that is not available offline always needs a redownload, whatever the evaluator
        // says.
        if (downloadedItem.isAvailableOffline() && !redownloadStateEvaluator.shouldRedownload()) {
            return false;
        } else {
            Log.debug(TAG, "Requires redownload of track with identifier %s and download item %s",
                trackIdentifier, downloadedItem);
            return true;
        }
    }
}
