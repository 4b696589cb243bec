package com.amazon.avod.media.framework.config.profiles;

import amazon.android.config.ConfigRegistry;
import amazon.android.config.ConfigType;
import amazon.android.config.internal.StringConfigurationValue;

import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParser;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * a representation of the values in the playback_3p_profile_3 config value
 */
public class ThirdPartyProfile {

    private static final Joiner mSemicolonDelimiterStringJoiner = Joiner.on(';');

    /**
     * These fields are set up in declaration order. The joiner must come before the model-list
     * fields, and the model lists before DEFAULT_INSTANCE.
     */
    private static final String SAMSUNG_NOTE_7_MODEL_LIST = getSamsungNote7ModelList();
    private static final String SONY_MODEL_LIST = getSonyModelList();

    /**
     * These entries use the same "manufacturer model" form that getDeviceProfileName builds, so
     * they can match it.
     */
    private static final List<String> GALAXY_S7_EXYNOS_MODELS = ImmutableList.of(
            "samsung SM-G930F", "samsung SM-G930W8", "samsung SM-G930K",  "samsung SM-G930L",
            "samsung SM-G930S", "samsung SM-G930X", "samsung SM-G935F", "samsung SM-G935W8",
            "samsung SM-G935K", "samsung SM-G935L", "samsung SM-G935S");

    /**
     * Server config can replace this list. It must stay a semicolon-joined string, because
     * getSamsungNoteS7ExynosModelList splits it on ';'.
     */
    private static final StringConfigurationValue mS7ExynonModelsConfigValue =
            new StringConfigurationValue(
                    "playback_samsungS7ExynosModels",
                    Joiner.on(";").join(GALAXY_S7_EXYNOS_MODELS),
                    ConfigRegistry.getInstance().getConfigEditor(ConfigType.SERVER));

    public static List<String> getSamsungNoteS7ExynosModelList() {
        // The string is split on every call with no trimming, so spaces around ';' in the server
        // value break matching. An empty value gives a list holding one empty string.
        return Splitter.on(";").splitToList(mS7ExynonModelsConfigValue.getValue());
    }

    /**
     * This is the fallback used when "playback_3p_profile_3" is missing or fails to parse. SD and
     * HD list no models, so only the Note 7 and Sony lists can match.
     */
    private static final ThirdPartyProfile DEFAULT_INSTANCE = new ThirdPartyProfile(
            ImmutableMap.<ThirdPartyProfileName, String>builder()
                    .put(ThirdPartyProfileName.SD, "")
                    .put(ThirdPartyProfileName.HD, "")
                    .put(ThirdPartyProfileName.HDR, SAMSUNG_NOTE_7_MODEL_LIST)
                    .put(ThirdPartyProfileName.UHD_HDR, SONY_MODEL_LIST)
                    .build());

    /**
     * The iteration order of this map decides which profile wins when a model is listed more than
     * once. The default ImmutableMap keeps insertion order.
     */
    private final Map<ThirdPartyProfileName, String> mProfileMap;

    public ThirdPartyProfile(final Map<ThirdPartyProfileName, String> profileMap) {
        mProfileMap = Preconditions.checkNotNull(profileMap, "profileMap");
    }

    public static ThirdPartyProfile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static String getSamsungNote7ModelList() {
        final List<String> result = new ArrayList<>();
        result.add("samsung SAMSUNG-SM-N930A");
        result.add("samsung SC-01J");
        result.add("samsung SCV34");
        result.add("samsung SM-N9300");
        result.add("samsung SM-N930F");
        result.add("samsung SM-N930K");
        result.add("samsung SM-N930L");
        result.add("samsung SM-N930P");
        result.add("samsung SM-N930R4");
        result.add("samsung SM-N930R6");
        result.add("samsung SM-N930R7");
        result.add("samsung SM-N930S");
        result.add("samsung SM-N930T");
        result.add("samsung SM-N930U");
        result.add("samsung SM-N930V");
        result.add("samsung SM-N930W8");
        return mSemicolonDelimiterStringJoiner.join(result);
    }

    private static String getSonyModelList() {
        final List<String> result = new ArrayList<>();
        result.add("Sony G8141");
        result.add("Sony G8142");
        result.add("Sony SO-04J");
        return mSemicolonDelimiterStringJoiner.join(result);
    }

    public Map<ThirdPartyProfileName, String> getProfileMap() {
        return mProfileMap;
    }

    /**
     * This parser reads a JSON object whose keys are profile enum names and whose values are model
     * strings joined by ';'.
     */
    public static class Parser implements JacksonJsonParser<ThirdPartyProfile> {

        private final MapParser<ThirdPartyProfileName, String> mProfileMapParser =
                MapParser.newParser(
                        EnumParser.newParser(ThirdPartyProfileName.class),
                        new SimpleParsers.StringParser());

        /**
         * Converts a token stream into an instance of specified type`.
         * Functionally equivalent to {@link #parse(JsonNode)}, offered separately primarily
         * for efficiency reasons: implementations may avoid use of intermediate representation where possible.
         * <p>
         * The parser will not be closed by these methods; the caller must do so if necessary.
         *
         * @param p Parser to use for reading JSON value events to decode
         * @return Parsed value
         * @throws IOException        Parse failure due to low-level exception (like I/O error)
         * @throws JsonParseException Parse failure due to format
         * @throws JsonContractException Parse failure due to content not expected (ultimately raised by implementor via this class)
         */
        @Override
        public ThirdPartyProfile parse(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final Map<ThirdPartyProfileName, String> profileMap = mProfileMapParser.parse(p);
            return new ThirdPartyProfile(profileMap);
        }

        /**
         * Converts a JSON tree into an instance of specified type`.
         * Functionally equivalent to {@link #parse(JsonParser)},
         * offered separately primarily for efficiency reasons.
         *
         * @param n {@link JsonNode} to decode
         * @return Parsed value
         * @throws IOException           Parse failure due to low-level exception (like I/O error)
         * @throws JsonParseException    Parse failure due to format or content problems
         * @throws JsonContractException Parse failure due to content not expected (ultimately raised by implementor via this class)
         */
        @Override
        public ThirdPartyProfile parse(final JsonNode n)
                throws IOException, JsonParseException, JsonContractException {
            final Map<ThirdPartyProfileName, String> profileMap = mProfileMapParser.parse(n);
            return new ThirdPartyProfile(profileMap);
        }
    }
}
