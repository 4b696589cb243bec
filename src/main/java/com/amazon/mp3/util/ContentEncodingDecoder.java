/*
 * Converts between ContentEncoding values and the tokens "hdAvailable", "uhdAvailable",
 * "immersive", "atmosAvailable" and "ra360Available", and derives display badges and top playback
 * qualities from an encoding list. Text flows in through a comma-separated string or a JSONArray,
 * which both end up in loadFrom(List<String>); parseFrom and contentEncodingToString turn a list
 * back into tokens. The badge and max-encoding methods also read global state at call time: the
 * user subscription from UserSubscriptionUtil and device capabilities from AmazonApplication.
 * parseFrom emits spatial tokens only when spatial audio is enabled and "immersive" only when it
 * is not, so a round trip can drop values.
 */
package com.amazon.mp3.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.view.model.BadgeModel;
import com.amazon.mp4.R;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.media.playback.PlaybackAudioQuality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Parses ContentEncoding values and builds badges according to
 * the device capabilities and user's subscriptions
 */
public class ContentEncodingDecoder {

    /**
     * Converts to a string
     *
     * @param contentEncoding list of content encodings
     * @return string containing the encoding names separated by ','
     */
    public static String contentEncodingToString(final List<ContentEncoding> contentEncoding) {
        // Token order comes from parseFrom, not the input, so [UHD, HD] gives
        // "hdAvailable,uhdAvailable"; a null or empty list gives an empty string.
        return TextUtils.join(",", parseFrom(contentEncoding));
    }

    /**
     * Converts to a list of content encoding
     *
     * @param contentEncoding comma-separated content encoding values
     * @return the corresponding list of values
     */
    public static List<ContentEncoding> getAggregatedContentEncoding(String contentEncoding) {
        // Null or empty input returns null here, whereas loadFrom would return an empty list.
        if (!TextUtils.isEmpty(contentEncoding)) {
            // Pieces are not trimmed, so a space after a comma leaves a token that loadFrom will
            // not match; stringtoContentEncoding accepts the ", " form.
            return ContentEncodingDecoder.loadFrom(Arrays.asList(contentEncoding.split(",")));
        }
        return null;
    }

    public static BadgeModel getEncodingBadgeModel(List<ContentEncoding> contentEncoder, Context context) {
        // Uses View.GONE as the visibility of the blank badge returned when no quality badge
        // applies.
        return getEncodingBadgeModel(contentEncoder, context, View.GONE);
    }

    public static BadgeModel getEncodingBadgeModel(List<ContentEncoding> contentEncoder, Context context,
            int textViewVisibility) {
        // Takes Katana support from the application's capabilities.
        return getEncodingBadgeModel(contentEncoder, context, textViewVisibility,
                AmazonApplication.getCapabilities().isKatanaSupported());
    }

    public static BadgeModel getEncodingBadgeModel(List<ContentEncoding> contentEncoder, Context context,
                                                   int textViewVisibility, boolean isKatanaSupported) {
        // Missing input yields a default BadgeModel, not the blank badge that carries the caller's
        // visibility.
        if (context == null || contentEncoder == null) {
            return new BadgeModel();
        }

        // UHD is tested before HD, so a list holding both shows the UHD badge.
        if (isKatanaSupported) {
            if (contentEncoder.contains(ContentEncoding.UHD)) {
                return new BadgeModel(
                        context.getResources().getString(R.string.katana_uhd_audio_badge),
                        context.getResources().getString(R.string.contentEncoding_badge_description_uhd),
                        View.VISIBLE);
            } else if (contentEncoder.contains(ContentEncoding.HD)) {
                return new BadgeModel(
                        context.getResources().getString(R.string.katana_hd_audio_badge),
                        context.getResources().getString(R.string.contentEncoding_badge_description_hd),
                        View.VISIBLE);
            }
        }
        // Reached when Katana is unsupported or the list has neither HD nor UHD.
        return new BadgeModel("", "", textViewVisibility);
    }

    public static BadgeModel getExtraAlbumAtmosContentBadgeModel(List<ContentEncoding> contentEncoder, Context context,
				 int textViewVisibility, boolean showText) {
	    // Context is checked first; the list and subscription checks below still run on every call
	    // with a context.
	    if (context == null) {
		    return new BadgeModel();
	    }

        // Without an Ivy subscription no Atmos badge is shown, whatever the list contains.
        if(contentEncoder == null ||
            contentEncoder.size() == 0 ||
            !UserSubscriptionUtil.getUserSubscription().isIvy()) {
            return new BadgeModel("", "", textViewVisibility);

        } else if (AmazonApplication.getCapabilities().isSpatialAudioEnabled(context)
                && contentEncoder.contains(ContentEncoding.DOLBY_ATMOS)) {
		    // With showText false the badge stays visible with its description and logo but has an
		    // empty title.
		    String title = showText? context.getResources().getString(R.string.dmusic_badge_atmos_text):"";
		    return  new BadgeModel(
				    title,
				    context.getResources().getString(R.string.dmusic_badge_atmos_description),
				    View.VISIBLE,
				    R.drawable.ic_dd_logo);
	    } else {
            return new BadgeModel("", "", textViewVisibility);
        }

    }

    public static BadgeModel getImmersiveContentBadgeModel(List<ContentEncoding> contentEncoder, Context context,
                                                           int textViewVisibility)
    {
        // Null isIvy makes the overload below read the subscription itself.
        return getImmersiveContentBadgeModel(contentEncoder, context, textViewVisibility, null);
    }

    public static BadgeModel getImmersiveContentBadgeModel(List<ContentEncoding> contentEncoder, Context context,
                                         int textViewVisibility, Boolean isIvy)
    {
        // The boxed Boolean lets callers supply the Ivy flag and skip the global lookup; the
        // lookup happens before the context check.
        if(isIvy==null)
        {
            isIvy=UserSubscriptionUtil.getUserSubscription().isIvy();
        }

	    if (context == null) {
            return new BadgeModel();
        }

        if(contentEncoder == null ||
            contentEncoder.size() == 0) {
            return new BadgeModel("", "", textViewVisibility);
        } else if(!isIvy) {
            return new BadgeModel("", "", textViewVisibility);
        } else if (AmazonApplication.getCapabilities().isSpatialAudioEnabled(context)) {
		    if(contentEncoder.contains(ContentEncoding.SONY_360))
		    {
			    return new BadgeModel(
					    context.getResources().getString(R.string.dmusic_badge_ra360_text),
					    context.getResources().getString(R.string.dmusic_badge_ra360_description),
					    View.VISIBLE);
		    } else if(contentEncoder.contains(ContentEncoding.DOLBY_ATMOS)) {
			    return  new BadgeModel(
					    context.getResources().getString(R.string.dmusic_badge_atmos_text),
					    context.getResources().getString(R.string.dmusic_badge_atmos_description),
					    View.VISIBLE,
					    R.drawable.ic_dd_logo);
		    } else {
			    return new BadgeModel("", "", textViewVisibility);
		    }
	    } else if (contentEncoder.contains(ContentEncoding.IMMERSIVE)) {
            return new BadgeModel(
                    context.getResources().getString(R.string.ivy_immersive_audio_badge),
                    context.getResources().getString(R.string.immersive_badge_description),
                    View.VISIBLE);
        } else {
            return new BadgeModel("", "", textViewVisibility);
        }
    }

    /**
     * Returns the max encoding that the current user is entitled to
     *
     * @param contentEncoder the ContentEncodings that are available.
     * @return max content encoding available to the user
     */
    public static ContentEncoding getMaxContentEncoding(List<ContentEncoding> contentEncoder) {
        // Priority is DOLBY_ATMOS, SONY_360, UHD, then HD, and any non-Katana user gets UNKNOWN;
        // for example [HD, DOLBY_ATMOS] returns DOLBY_ATMOS, while [IMMERSIVE] returns UNKNOWN.
        if(contentEncoder == null ||
           contentEncoder.size() == 0) {
            return ContentEncoding.UNKNOWN;
        } else if(!UserSubscriptionUtil.getUserSubscription().isKatana()) {
            return ContentEncoding.UNKNOWN;
        } else if(contentEncoder.contains(ContentEncoding.DOLBY_ATMOS)) {
            return ContentEncoding.DOLBY_ATMOS;
        } else if(contentEncoder.contains(ContentEncoding.SONY_360)) {
            return ContentEncoding.SONY_360;
        } else if(contentEncoder.contains(ContentEncoding.UHD)) {
            return ContentEncoding.UHD;
        } else if(contentEncoder.contains(ContentEncoding.HD)) {
            return ContentEncoding.HD;
        }
        return ContentEncoding.UNKNOWN;
    }

    public static PlaybackAudioQuality getMaxPlaybackAudioQuality(
            final List<ContentEncoding> contentEncoding)
    {
        // Example: [HD, UHD] for a Katana user gives UHD and so UHD192; IMMERSIVE and empty lists
        // fall to UNKNOWN.
        switch(getMaxContentEncoding(contentEncoding)) {
            case UHD:
                return PlaybackAudioQuality.UHD192;
            case HD:
                return PlaybackAudioQuality.HD192;
            case DOLBY_ATMOS:
                return PlaybackAudioQuality.THREED_DATMOS_HIGH;
            case SONY_360:
                return PlaybackAudioQuality.THREED_S360RA_L3;
            default:
                return PlaybackAudioQuality.UNKNOWN;
        }
    }

    /**
     * Same subscription gate as getMaxContentEncoding but spatial encodings are skipped, so
     * [DOLBY_ATMOS, HD] gives HD.
     */
    private static ContentEncoding getMaxStereoContentEncoding(List<ContentEncoding> contentEncoder) {
        if(contentEncoder == null ||
                contentEncoder.size() == 0) {
            return ContentEncoding.UNKNOWN;
        } else if(!UserSubscriptionUtil.getUserSubscription().isKatana()) {
            return ContentEncoding.UNKNOWN;
        } else if(contentEncoder.contains(ContentEncoding.UHD)) {
            return ContentEncoding.UHD;
        } else if(contentEncoder.contains(ContentEncoding.HD)) {
            return ContentEncoding.HD;
        }
        return ContentEncoding.UNKNOWN;
    }

    public static PlaybackAudioQuality getMaxStereoPlaybackAudioQuality(final List<ContentEncoding> contentEncoding)
    {
        switch(getMaxStereoContentEncoding(contentEncoding)) {
            case UHD:
                return PlaybackAudioQuality.UHD192;
            case HD:
                return PlaybackAudioQuality.HD192;
            default:
                return PlaybackAudioQuality.UNKNOWN;
        }
    }

    /**
     * Returns a list of ContentEncoding parsed from the given string list.
     *
     * @param contentEncodingList list of content encoding names.
     * @return the corresponding list of values
     */
    public static List<ContentEncoding> loadFrom(List<String> contentEncodingList)
    {
        // The result is never null, its order is fixed as HD, UHD, IMMERSIVE, DOLBY_ATMOS,
        // SONY_360 whatever the input order, repeated tokens add one value, and unrecognised
        // tokens are ignored.
        List<ContentEncoding> contentEncoding = new ArrayList<ContentEncoding>();

        if(contentEncodingList == null)
        {
            return contentEncoding;
        }

        if(contentEncodingList.contains("hdAvailable"))
        {
            contentEncoding.add(ContentEncoding.HD);
        }
        if(contentEncodingList.contains("uhdAvailable"))
        {
            contentEncoding.add(ContentEncoding.UHD);
        }
        if(contentEncodingList.contains("immersive"))
        {
            contentEncoding.add(ContentEncoding.IMMERSIVE);
        }
        if(contentEncodingList.contains("atmosAvailable")) {
            contentEncoding.add(ContentEncoding.DOLBY_ATMOS);
        }
        if(contentEncodingList.contains("ra360Available")) {
            contentEncoding.add(ContentEncoding.SONY_360);
        }
        return contentEncoding;
    }

    /**
     * Builds a list of content encodings from a JSON array of the following:
     * "hdAvailable", "uhdAvailable", "immersive", "atmosAvailable", "ra360Available"
     */
    public static List<ContentEncoding> loadFrom(JSONArray contentEncodingArray)
    {
        if(contentEncodingArray != null)
        {
            List<String> contentEncodingList = new ArrayList<String>();
            // Any failure reading an element discards the whole array and returns an empty list
            // rather than the values read so far.
            try {
                for(int i = 0; i < contentEncodingArray.length(); i++)
                {
                    String value = contentEncodingArray.getString(i);
                    contentEncodingList.add(value);
                }
            } catch (Exception e) {
                return new ArrayList<ContentEncoding>();
            }

            return loadFrom(contentEncodingList);
        }

        // A null array also gives an empty, non-null list.
        return new ArrayList<ContentEncoding>();
    }

    /**
     * Returns the names of the given ContentEncodings
     *
     * @return list of content encoding names
     */
    public static List<String> parseFrom(List<ContentEncoding> contentEncoder) {
        List<String> list = new ArrayList<String>();

        if(contentEncoder == null ||
           contentEncoder.size() == 0) {
            return list;
        }

        if(contentEncoder.contains(ContentEncoding.HD)) {
            list.add("hdAvailable");
        }
        if(contentEncoder.contains(ContentEncoding.UHD)) {
            list.add("uhdAvailable");
        }

        // The spatial-audio check uses the application context, since no context is passed in.
        if(AmazonApplication.getCapabilities().isSpatialAudioEnabled(AmazonApplication.getContext())) {
            if(contentEncoder.contains(ContentEncoding.DOLBY_ATMOS)) {
                list.add("atmosAvailable");
            }

            if(contentEncoder.contains(ContentEncoding.SONY_360)) {
                list.add("ra360Available");
            }
        } else if(contentEncoder.contains(ContentEncoding.IMMERSIVE)) {
            list.add("immersive");
        }

        return list;
    }

    /**
     * Converts string to list of content encoding
     *
     * @param contentEncodingString comma/space separated format
     * @return the corresponding content encoding value
     */
    public static List<ContentEncoding> stringtoContentEncoding(String contentEncodingString)  {

        List<String> contentEncodingList = null;

        // Null becomes a single empty token, which matches nothing, so the result is an empty
        // list.
        if (contentEncodingString == null) {
            contentEncodingList = Arrays.asList(new String[]{""});
        } else if (contentEncodingString.contains(" ")) {
            contentEncodingList = Arrays.asList(contentEncodingString.split(", "));
        } else {
            // Space-free input such as "atmosAvailable,hdAvailable" splits on commas and loads as
            // [HD, DOLBY_ATMOS].
            contentEncodingList = Arrays.asList(contentEncodingString.split(","));
        }
        return ContentEncodingDecoder.loadFrom(contentEncodingList);
    }
}
