/*
 * Builds a confirmation flow for removing one download rather than removing it outright. The
 * single returned method creates and binds an alert template on the template queue. The alert's
 * Yes button carries the delete of the given playlist id, which runs on the download sync queue,
 * and its No button carries nothing, so the delete only happens after the user confirms.
 */
package com.amazon.podcast.views.downloadsTemplate;

import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElement;
import Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.CreateAndBindTemplateMethod;

import android.content.res.Resources;

import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.downloads.DeleteDownloadMethod;

import java.util.Collections;
import java.util.List;

/**
 * Static methods related to the downloads template.
 */
public final class DownloadsMethods {
    /**
     * Returns the methods used to delete a single download.
     *
     * @param resources           Resources for this Context
     * @param downloadedPlaylistId The id for the download
     * @return The methods you want to delete a single download
     */
    public static final List<Method> deleteDownloadMethods(final Resources resources, final String downloadedPlaylistId) {
        // Constructed here but not executed; it runs only when the positive button's item-selected
        // methods fire.
        final Method deleteDownloadMethod = new DeleteDownloadMethod(downloadedPlaylistId, Queues.downloadSync());

        final PositiveButtonElement positiveButtonElement = PositiveButtonElement.builder()
                .withText(resources.getString(R.string.podcast_alert_yes))
                .withOnItemSelected(Collections.singletonList(deleteDownloadMethod))
                .build();

        // An empty method list means choosing No triggers no action of its own.
        final NegativeButtonElement negativeButtonElement = NegativeButtonElement.builder()
                .withText(resources.getString(R.string.podcast_alert_no))
                .withOnItemSelected(Collections.<Method>emptyList())
                .build();

        // The image is passed as the drawable resource id converted to text, not as a path or URL.
        final AlertTemplate alertTemplate = AlertTemplate.builder()
                .withImage(String.valueOf(R.drawable.ic_action_delete))
                .withTitle(resources.getString(R.string.podcast_remove_download_title))
                .withSubtitle(resources.getString(R.string.podcast_remove_download_subtitle))
                .withPositiveButton(positiveButtonElement)
                .withNegativeButton(negativeButtonElement)
                .build();

        // Callers get exactly one method to run, which shows the alert.
        return Collections.<Method>singletonList(CreateAndBindTemplateMethod.builder()
                .withTemplate(alertTemplate)
                .withQueue(Queues.template())
                .build());
    }
}
