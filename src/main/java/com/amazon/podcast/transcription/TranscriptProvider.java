package com.amazon.podcast.transcription;

import android.os.Build;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.scrublib.models.ContentType;
import com.amazon.scrublib.models.ScrubSegment;
import com.amazon.scrublib.models.Signature;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A provider for transcriptions
 */

public class TranscriptProvider {

    /**
     * Holds the most recently downloaded body; getPeakHeight reads this rather than fetching
     * again.
     */
    private static String transcript;
    private final static Logger logger = LoggerFactory.getLogger("TranscriptionProvider");

    /**
     * Sends a GET request and sets the value of transcript if successful
     *
     * @param transcript_url The URL where the GZipped transcript JSON is located
     * @return The transcript JSON as a String, or null if it could not be retrieved
     */
    private static String decompressAndGetTranscript(String transcript_url) {

        HttpURLConnection con = null;
        BufferedReader bufferedReader = null;
        try {
            // Any IOException while connecting, unzipping or reading returns null and leaves the
            // previous transcript in place.
            con = (HttpURLConnection) new URL(transcript_url)
                    .openConnection();
            con.connect();

            InputStream instream = con.getInputStream();
            GZIPInputStream gzipInputStream = new GZIPInputStream(instream);
            bufferedReader = new BufferedReader(new InputStreamReader(gzipInputStream));

            String line = "";
            StringBuilder stringBuilder = new StringBuilder();

            // readLine strips line breaks, so lines are joined with nothing between them; this is
            // harmless for JSON text.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            transcript = stringBuilder.toString();
            return transcript;

        } catch (IOException e) {
            logger.debug("Unable to retrieve transcript JSON: " + e.getMessage());

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }

        return null;
    }

    /**
     * returns the peakHeight read from the transcription JSON
     */
    public static Double getPeakHeight() {
        Double peakHeight;
        try {
            // A JSONException, or a null transcript before any download, makes this return null.
            JSONObject jsonTranscript = new JSONObject(transcript);
            // An integer or numeric string is converted; a non-numeric value throws
            // JSONException.
            peakHeight = jsonTranscript.getDouble("peakHeight");
            return peakHeight;
        } catch (JSONException e) {
            logger.debug("Unable to fetch peakHeight, returning null:  " + e.getMessage());
        }

        return null;
    }

    /**
     * @param transcriptJsonUrl The URL where JSON is found
     * @return SegmentList of {@link ScrubSegment}, or null if the transcript could not be read
     */
    public static List<ScrubSegment> getScrubSegments(String transcriptJsonUrl) {
        try {
            JSONObject jsonTranscript = getTranscriptJson(transcriptJsonUrl);
            if (jsonTranscript == null) {
                return null;
            }
            // Any missing key or wrong type in any segment throws JSONException, and the whole
            // list becomes null rather than a partial one.
            JSONArray segmentsJSONArray = jsonTranscript.getJSONArray("segments");
            List<ScrubSegment> scrubSegments = new ArrayList<ScrubSegment>();

            //Loop through all segments and add ScrubSegment
            for (int i = 0; i < segmentsJSONArray.length(); i++) {
                JSONObject segment = segmentsJSONArray.getJSONObject(i);
                int startTime = segment.getInt("startTime");
                int endTime = segment.getInt("endTime");
                String caption = segment.getString("caption");
                String speakerId = segment.getString("speaker");

                //Loop through the segment's audio signatures and populate signatures
                List<Signature> signatures = new ArrayList<Signature>();
                JSONArray audioSignatureJsonArray = segment.getJSONArray("audioSignature");

                for (int j = 0; j < audioSignatureJsonArray.length(); j++) {
                    JSONObject signatureObj = audioSignatureJsonArray.getJSONObject(j);
                    int signatureStartTime = signatureObj.getInt("startTime");
                    String signatureString = signatureObj.getString("signature");

                    signatures.add(new Signature(signatureStartTime, signatureString));
                }

                // Every segment is built with an empty string field, a false flag and the
                // TRANSCRIBED_CONTENT type.
                ScrubSegment ss = new ScrubSegment(startTime, endTime, signatures, "", caption, speakerId, false, ContentType.TRANSCRIBED_CONTENT);
                scrubSegments.add(ss);
            }

            return scrubSegments;
        } catch (JSONException e) {
            logger.debug("Unable to fetch scrubSegments from the TranscriptJSON:  " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns null when the download fails; a body that is not valid JSON throws JSONException
     * instead.
     */
    private static JSONObject getTranscriptJson(String transcriptJsonUrl) throws JSONException {
        String transcriptJsonBody = decompressAndGetTranscript(transcriptJsonUrl);
        if (transcriptJsonBody == null) {
            return null;
        }

        return new JSONObject(transcriptJsonBody);

    }

    /**
     * @return true if the OS supports transcripts, the device is not Fire OS, transcripts are not disabled
     * in the settings and the transcript feature {@link PodcastFeatureGating} is enabled
     */
    public static boolean isTranscriptSupported() {
        // Transcript implementation is supported only for Android 6 and above
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        boolean isFeatureEnabled = PodcastFeatureGating.SCRUB_TRANSCRIPTION.isEnabled();

        boolean isFireos = Podcast.isFireOS();

        boolean disabledTranscript = Podcast.getPlayback().isPodcastTranscriptsDisabledFromSettings();
        // Settings and Fire OS checks take priority over the feature gate.
        if (disabledTranscript || isFireos) {
            return false;
        }

        return isFeatureEnabled;
    }
}
