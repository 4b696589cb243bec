/*
 * Switches a playback session over to an offline download when the context holds one, and leaves
 * the context untouched otherwise. It marks the context as downloaded, progressive playback with
 * download delivery. It then rebuilds the video specification from the download's audio format,
 * quality, audio track ids and a fixed MIME type. Content URLs come from the download's own url
 * and session id when both exist; when either is absent they are requested from the content URL
 * policy manager using the rebuilt spec. The URLs, the reporter's delivery type and any offline
 * key id are then written back for later tasks such as licensing.
 */
package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.AudioVideoUrlsBuilder;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.eventbus.EventBus;

import javax.annotation.Nonnull;
import java.util.Collections;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Configures the session context to play back an offline downloaded asset
 */
public class PrepareDownloadResources extends SimpleTask {
    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;

    public PrepareDownloadResources(@Nonnull final EventBus eventBus, @Nonnull final ExceptionCallback exceptionCallback,
                                   @Nonnull final PlaybackSessionResources playbackSessionResources,
                                   @Nonnull final PlaybackSessionContext playbackSessionContext)
    {
        super(eventBus, exceptionCallback);

        mPlaybackSessionResources = checkNotNull(playbackSessionResources, "playbackSessionResources");
        mPlaybackSessionContext = checkNotNull(playbackSessionContext, "playbackSessionContext");
    }

    @Override
    protected void execute() throws MediaException {

        // attempt to get downloaded content
        final PVDownloadPlayerShim download = mPlaybackSessionContext.getDownload();
        // No download means the session is not playing a downloaded title, so returning here keeps
        // the data source, spec and URLs that earlier tasks set.
        if (download == null) {
            return;
        }

        // Update playback session context to support playback of downloaded content
        mPlaybackSessionContext.setDataSource(PlaybackDataSource.DOWNLOADED);
        // This is set before the else branch below reads getContentSessionType, so a dynamic URL
        // request asks for progressive playback rather than whatever type the context held before.
        mPlaybackSessionContext.setContentSessionType(ContentSessionType.PROGRESSIVE_PLAYBACK);
        mPlaybackSessionContext.setDeliveryType(DeliveryType.DOWNLOAD);

        // A missing spec fails the task here with a NullPointerException; the builder starts from
        // this spec and sets the four fields below.
        final VideoSpecification contextVideoSpec = checkNotNull(mPlaybackSessionContext.getVideoSpec(), "contextVideoSpec");

        final VideoSpecification videoSpec = VideoSpecification.newBuilder(contextVideoSpec)
                .setAudioFormat(download.getAudioFormat())
                .setMediaQuality(download.getDownloadQuality())
                .setMimeType("video/aiv-asin")
                .setAudioTrackIds(download.getAudioTrackIds())
                .build();

        // The spec is stored before any URL request, so the context and the request below use the
        // same spec.
        mPlaybackSessionContext.setVideoSpec(videoSpec);

        final Optional<String> url = download.getUrl();
        final Optional<String> presentationId = download.getSessionId();
        final ImmutableList<AudioTrackMetadata> audioTrackMetadataList = download.getAudioTrackMetadataList();

        final AudioVideoUrls audioVideoUrls;
        // Both values are needed to build a ContentUrl; a download with a url but no session id,
        // or the reverse, still takes the dynamic path.
        if (url.isPresent() && presentationId.isPresent()) {
            // A single content URL is built from the stored values, with an empty playback
            // settings override map.
            audioVideoUrls = new AudioVideoUrlsBuilder()
                    .setContentUrls(ImmutableList.of(new ContentUrl(url.get(), presentationId.get())))
                    .setAudioTrackMetadataList(audioTrackMetadataList)
                    .setPlaybackSettingsOverride(Collections.emptyMap())
                    .build();
        } else {
            // The download carries no url/session id, so request the audio/video urls dynamically.
            DLog.logf("PrepareDownloadResources - requesting fresh audioVideoUrls as they are not currently available.");
            final SmoothStreamingVideoPresentationEventReporter eventReporter = mPlaybackSessionResources.getEventReporter();

            // An absent scheme type becomes null and is passed on as null to both the controller
            // and the URL request.
            final RendererSchemeType rendererSchemeType = download.getRendererSchemeType().orNull();
            final RendererScheme rendererScheme = mPlaybackSessionResources.getRendererSchemeController()
                    .getRendererScheme(rendererSchemeType, mPlaybackSessionContext.getDrmScheme());

            // The request uses the rebuilt videoSpec and the progressive session type set above;
            // if it throws a MediaException, the data source, delivery type and spec have already
            // been changed in the context.
            audioVideoUrls = mPlaybackSessionResources.getContentUrlPolicyManager()
                    .getAudioVideoUrls(videoSpec, mPlaybackSessionContext.getVideoOptions().getSessionContext(),
                            mPlaybackSessionContext.getContentSessionType(), eventReporter.getUserWatchSessionId(),
                            eventReporter.getPlaybackReporter(), rendererSchemeType, rendererScheme, false);
        }

        mPlaybackSessionContext.setAudioVideoUrls(audioVideoUrls);
        // The reporter is given the delivery type separately from the context, so both carry
        // DeliveryType.DOWNLOAD.
        mPlaybackSessionResources.getEventReporter().setDeliveryType(DeliveryType.DOWNLOAD);

        final Optional<String> offlineKeyId = download.getOfflineKeyId();
        // An absent key id leaves whatever key id the context already held; PrepareLicense reads
        // this value as its licensing input.
        if(offlineKeyId.isPresent()) {
            mPlaybackSessionContext.setOfflineKeyId(offlineKeyId.get());
        }
    }
}
