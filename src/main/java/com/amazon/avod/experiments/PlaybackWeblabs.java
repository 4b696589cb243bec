/*
 * Holds a fixed registry of playback MobileWeblab instances indexed by name, plus a map from some
 * of those names to short feature tags. getRunningExperimentsString walks the tag map, looks each
 * name up in the registry and joins tag:treatment pairs for QoS reporting. Both maps are built
 * once during class initialization.
 */
package com.amazon.avod.experiments;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.Map;

public class PlaybackWeblabs {

    /**
     * Each entry uses the one-argument constructor, so its default is C and its first fetched
     * result is cached for the process; constructing one fetches nothing, so loading this class
     * does not need the weblab client to be initialized.
     */
    private static final ImmutableSet<MobileWeblab> PLAYBACK_WEBLABS = ImmutableSet.of(
            new MobileWeblab("AIVPLAYERS_MEDIACODEC_SOFTWAREPLAYREADY_331879"),
            new MobileWeblab("AV_ANDROID_ALOYSIUS_287513"),
            new MobileWeblab("AIVPLAYERS_3P_AVIATOR_HFR_223619"),
            new MobileWeblab("AIVPLAYERS_243004"),
            new MobileWeblab("AIVPLAYERS_LIVE_SLIDING_WINDOW_POLICY_245364"),
            new MobileWeblab("AIVPLAYERS_250630"),
            new MobileWeblab("AIVPLAYERS_HEURISTICS_CALLBACKS_CHANGE_255240"),
            new MobileWeblab("AIVPLAYERS_SINGLE_INSTANCE_272360"),
            new MobileWeblab("AIVPLAYERS_ANDROID_VIDEO_PLAYER_V2_276692"),
            new MobileWeblab("AIVPLAYERS_12263_177208"),
            new MobileWeblab("AIVPLAYERS_FIRETV_MIRO_CAROUSELS_203132"),
            new MobileWeblab("AIVPLAYERS_290492"),
            new MobileWeblab("AIVPLAYERS_OK_HTTP_FOR_DOWNLOAD_SERVICE_320669"),
            new MobileWeblab("ATVANDROID_COMBINED_RESOURCE_CALL_FOR_DOWNLOADS_322985"),
            new MobileWeblab("AIVPLAYERS_SSAI_SINGLE_PERIOD_DOWNLOADS_380281"),
            new MobileWeblab("AIVPLAYERS_SSAI_MULTI_PERIOD_MANIFEST_352930"),
            new MobileWeblab("AIVPLAYERS_331571"),
            new MobileWeblab("GESTURE_SEEKING_334404"),
            new MobileWeblab("AIVPLAYERS_334646"),
            new MobileWeblab("SSAI_UPLOAD_AD_MANIFEST_TO_S3_343261"),
            new MobileWeblab("AIVPLAYERS_ROWC_406241"),
            new MobileWeblab("AIVPLAYERS_PV_ON_ROTHKO_VOD_384587"),
            new MobileWeblab("AIVPLAYERS_PV_ON_ROTHKO_LIVE_384629"),
            new MobileWeblab("DAI_TRICKPLAY_389914"),
            new MobileWeblab("PRSV2_CR_405603")
    );

    /**
     * Maps.uniqueIndex keys each weblab by getName and keeps the set's order; two entries with the
     * same name would throw IllegalArgumentException during class initialization, so every name in
     * the set must be distinct.
     */
    private static final ImmutableMap<String, MobileWeblab> PLAYBACK_WEBLABS_MAP =
            Maps.uniqueIndex(
                    PlaybackWeblabs.PLAYBACK_WEBLABS,
                    MobileWeblab::getName);

    /**
     * ImmutableMap.Builder rejects duplicate keys at build time and keeps insertion order, which
     * fixes the order of pairs in the reported string. Names here need not be in the registry:
     * AIVPLAYERS_327614 has no MobileWeblab and is skipped when the string is built, while
     * registry names absent here are never reported.
     */
    private static final ImmutableMap<String, String> PLAYBACK_WEBLAB_TO_FEATURE_NAME_MAP_FOR_QOS_TAGGING =
            new ImmutableMap.Builder<String, String>()
                    .put("AIVPLAYERS_243004", "PManifestBuffer")
                    .put("AIVPLAYERS_LIVE_SLIDING_WINDOW_POLICY_245364", "LiveWindow")
                    .put("AIVPLAYERS_HEURISTICS_CALLBACKS_CHANGE_255240", "HeurCallback")
                    .put("AIVPLAYERS_250630", "PManifestFatal")
                    .put("AIVPLAYERS_12263_177208", "Sye")
                    .put("AIVPLAYERS_FIRETV_MIRO_CAROUSELS_203132", "FtvMiro")
                    .put("AIVPLAYERS_MEDIACODEC_SOFTWAREPLAYREADY_331879", "MCPR")
                    .put("AIVPLAYERS_SINGLE_INSTANCE_272360", "SingleInstance")
                    .put("AIVPLAYERS_ANDROID_VIDEO_PLAYER_V2_276692", "ExoForAds")
                    .put("AIVPLAYERS_290492", "contentDes")
                    .put("AIVPLAYERS_OK_HTTP_FOR_DOWNLOAD_SERVICE_320669", "OkHttpDlS")
                    .put("ATVANDROID_COMBINED_RESOURCE_CALL_FOR_DOWNLOADS_322985", "SSAICombinedCallDownloads")
                    .put("AIVPLAYERS_SSAI_SINGLE_PERIOD_DOWNLOADS_380281", "SSAISinglePeriodDownloadsFeature")
                    .put("AIVPLAYERS_SSAI_MULTI_PERIOD_MANIFEST_352930", "SegmentListManifestSupport")
                    .put("AIVPLAYERS_327614", "HeapExperiment")
                    .put("AIVPLAYERS_331571", "DAG")
                    .put("GESTURE_SEEKING_334404", "Gestureseeking")
                    .put("AIVPLAYERS_334646", "RatingBadge")
                    .put("AIVPLAYERS_ROWC_406241", "PlayerSdkCaching")
                    .put("AIVPLAYERS_PV_ON_ROTHKO_VOD_384587", "RothkoVOD")
                    .put("AIVPLAYERS_PV_ON_ROTHKO_LIVE_384629", "RothkoLive")
                    .put("DAI_TRICKPLAY_389914", "DAITrickplay")
                    .put("PRSV2_CR_405603", "PrsV2ClientResources")
                    .build();

    /**
     * @return the Playback weblabs keyed by weblab name
     */
    public static ImmutableMap<String, MobileWeblab> getPlaybackWeblabs() {
        return PLAYBACK_WEBLABS_MAP;
    }

    private static ImmutableMap<String, String> getPlaybackWeblabsToReportToQos() {
        return PLAYBACK_WEBLAB_TO_FEATURE_NAME_MAP_FOR_QOS_TAGGING;
    }

    /**
     * @return a string that encodes running experiment info in the form:
     *
     *  FeatureName1:Treatment1,FeatureName2:Treatment2,...
     */
    public static String getRunningExperimentsString() {
        final ImmutableMap<String, String> playbackWeblabsToReportToQos = getPlaybackWeblabsToReportToQos();

        final StringBuilder sb = new StringBuilder();
        final Iterator<Map.Entry<String, String>> iter = playbackWeblabsToReportToQos.entrySet().iterator();
        while(iter.hasNext()) {
            final Map.Entry<String, String> entry = iter.next();
            final String weblabName = entry.getKey();
            final String featureName = entry.getValue();
            final MobileWeblab weblab = getPlaybackWeblabs().get(weblabName);
            if (weblab != null && featureName != null) {
                sb.append(featureName);
                sb.append(":");
                // Reading the treatment goes through MobileWeblab's cache, so if this runs before
                // WeblabClientProxyProvider is initialized, the early fallback result becomes the
                // treatment for the rest of the app life-cycle.
                sb.append(weblab.getCurrentTreatment().toReportableString());
                sb.append(",");
            }
        }

        // Every pair ends with a comma, so two tagged weblabs at C give
        // "PManifestBuffer:C,LiveWindow:C," and no matching entries give an empty string.
        return sb.toString();
    }
}
