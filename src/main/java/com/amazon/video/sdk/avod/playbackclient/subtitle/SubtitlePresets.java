/*
 * Holds an ordered, immutable list of subtitle presets, built either from the four built-in
 * presets or from a getPresets server response, and writes them out as JSON through Jackson.
 * convertGetPresetsOutput copies each server preset field that is present into a
 * SubtitlePreset.Builder, turning color strings into ARGB ints and the icon string into a URL. It
 * then hands the presets to Builder, which demands exactly four and sorts them with "default"
 * first. The two serializers reverse that mapping: they write an object keyed by preset name whose
 * values use the same field names the server response is read with, and they write colors as
 * #aarrggbb strings.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle;

import android.graphics.Color;

import com.amazon.atvsubtitlepresets.GetPresetsOutput;
import com.amazon.avod.util.DLog;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Container class used for {@link SubtitlePreset default presets} and presets that are returned
 * from the server. Instances of this class are intended to be immutable.
 */
public class SubtitlePresets {

    /**
     * Built-in fallback presets, created through the private constructor, so the order listed here
     * is kept as is and the Builder's four-preset check and sort are not applied.
     */
    public static final SubtitlePresets DEFAULT_PRESETS = new SubtitlePresets(
            ImmutableList.of(SubtitlePreset.DEFAULT, SubtitlePreset.SYSTEM_PRESET_1, SubtitlePreset.SYSTEM_PRESET_2, SubtitlePreset.SYSTEM_PRESET_3));


    /**
     * Order is fixed at construction; for presets made by Builder that is the default-first name
     * order.
     */
    private final ImmutableList<SubtitlePreset> mPresets;
    private final JSONObject mJsonObject;


    private SubtitlePresets(final ImmutableList<SubtitlePreset> presets) {
        this(presets, null);
    }

    private SubtitlePresets(final ImmutableList<SubtitlePreset> presets, final JSONObject jsonObject) {
        // A null list throws NullPointerException, but an empty list is accepted here; only
        // Builder enforces the count.
        mPresets = Preconditions.checkNotNull(presets);
        mJsonObject = jsonObject;
    }

    /**
     * Translates a {@link GetPresetsOutput} instance into a {@link SubtitlePresets} object.
     *
     * @param presetOutput the output from the getPresets endpoint.
     * @return the converted presets object, or null if the output contains no presets.
     */
    public static SubtitlePresets convertGetPresetsOutput(final GetPresetsOutput presetOutput) {
        Preconditions.checkNotNull(presetOutput, "presetOutput");

        // An absent presets map is the only case that returns null; a present map with anything
        // other than four entries instead makes build() throw IllegalStateException.
        if (!presetOutput.presets.isPresent()) {
            return null;
        }

        final Builder subtitlePresetsBuilder = Builder.newBuilder();

        // Each map key becomes the preset name, which later decides sort order and is the JSON key
        // when the presets are serialized.
        for (final Map.Entry<String, com.amazon.atvsubtitlepresets.SubtitlePreset> subtitlePresetEntry : presetOutput.presets.get().entrySet()) {
            final com.amazon.atvsubtitlepresets.SubtitlePreset serversPreset = subtitlePresetEntry.getValue();

            final SubtitlePreset.Builder presetBuilder = SubtitlePreset.Builder.newBuilder();

            presetBuilder.setPresetName(subtitlePresetEntry.getKey());

            // Fields missing from the server preset are never set on the builder, leaving whatever
            // value SubtitlePreset.Builder starts with.
            if (serversPreset.txtColor.isPresent()) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read, and
                // that exception escapes this method.
                final int color = parseColor(serversPreset.txtColor.get());
                presetBuilder.setTextColor(color);
            }

            if (serversPreset.txtOpacity.isPresent()) {
                // The value is unboxed as a Double and then narrowed to float, so 0.75 becomes
                // 0.75f.
                presetBuilder.setTextOpacity((float) (double) serversPreset.txtOpacity.get());
            }

            if (serversPreset.txtSize.isPresent()) {
                presetBuilder.setTextSize((float) (double) serversPreset.txtSize.get());
            }

            if (serversPreset.txtFont.isPresent()) {
                // Font, edge and transition strings are mapped to enum values with lookup; the
                // preset serializer writes them back out with lookupKey.
                presetBuilder.setTextFont(SubtitlePreset.Font.lookup(serversPreset.txtFont.get()));
            }

            if (serversPreset.txtEdge.isPresent()) {
                presetBuilder.setTextEdge(SubtitlePreset.Edge.lookup(serversPreset.txtEdge.get()));
            }

            if (serversPreset.bgColor.isPresent()) {
                presetBuilder.setBackgroundColor(parseColor(serversPreset.bgColor.get()));
            }

            if (serversPreset.bgOpacity.isPresent()) {
                presetBuilder.setBackgroundOpacity((float) (double) serversPreset.bgOpacity.get());
            }

            if (serversPreset.transition.isPresent()) {
                presetBuilder.setTransition(SubtitlePreset.Transition.lookup(serversPreset.transition.get()));
            }

            if (serversPreset.winColor.isPresent()) {
                presetBuilder.setWindowColor(parseColor(serversPreset.winColor.get()));
            }

            if (serversPreset.winOpacity.isPresent()) {
                presetBuilder.setWindowOpacity((float) (double) serversPreset.winOpacity.get());
            }

            if (serversPreset.customized.isPresent()) {
                presetBuilder.setIsCustomized(serversPreset.customized.get());
            }

            if (serversPreset.uri.isPresent()) {
                // A malformed icon string yields a null URL rather than failing the conversion, so
                // that preset simply has no icon.
                presetBuilder.setIconUrl(parseURL(serversPreset.uri.get()));
            }

            subtitlePresetsBuilder.addPreset(presetBuilder.build());
        }

        // Throws IllegalStateException unless exactly four presets were added; otherwise returns
        // them sorted.
        return subtitlePresetsBuilder.build();
    }

    /**
     * Packs the color as alpha, red, green and blue, with two lowercase hex digits each; for
     * example, opaque red 0xFFFF0000 becomes "#ffff0000", an eight-digit form that
     * Color.parseColor accepts.
     */
    private static String getHexStringFromColor(final int color) {
        return String.format("#%02x%02x%02x%02x",
                Color.alpha(color),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );
    }

    private static int parseColor(final String hexColor) {
        return Color.parseColor(hexColor);
    }

    /**
     * Returns null, after logging, when the string is not a well-formed URL; a null string throws
     * NullPointerException instead.
     */
    private static URL parseURL(final String value) {
        Preconditions.checkNotNull(value);
        try {
            return new URL(value);
        } catch (MalformedURLException e) {
            DLog.exceptionf(e, "MalformedURLException occurred while parsing the subtitle presets icon uri");
            return null;
        }
    }

    public ImmutableList<SubtitlePreset> getPresets() {
        return mPresets;
    }

    /**
     * Class used by Jackson to serialize {@link SubtitlePresets} into json to be persisted to disk.
     */
    public static class SubtitlePresetsSerializer extends StdSerializer<SubtitlePresets> {

        /**
         * StdSerializer needs the handled type; PresetSerializer passes SubtitlePresets.class.
         */
        public SubtitlePresetsSerializer(final Class<SubtitlePresets> classs) {
            super(classs);
        }

        @Override
        public void serialize(final SubtitlePresets presets, final JsonGenerator generator, final SerializerProvider serializerProvider) throws IOException {
            // Writes one JSON object with a field per preset, named by preset name, in list order;
            // each value goes through the mapper's serializer for SubtitlePreset, which is
            // SubtitlePresetSerializer once PresetSerializer registers it.
            generator.writeStartObject();
                for (final SubtitlePreset preset : presets.getPresets()) {
                    generator.writeObjectField(preset.getPresetName(), preset);
                }
            generator.writeEndObject();
        }
    }

    /**
     * Class used by Jackson to serialize {@link SubtitlePreset} into json to be persisted to disk.
     */
    public static class SubtitlePresetSerializer extends StdSerializer<SubtitlePreset> {

        public SubtitlePresetSerializer(final Class<SubtitlePreset> classs) {
            super(classs);
        }

        @Override
        public void serialize(final SubtitlePreset preset, final JsonGenerator generator, final SerializerProvider serializerProvider) throws IOException {
            generator.writeStartObject();
                // Keys match the field names read from the server preset in
                // convertGetPresetsOutput.
                generator.writeStringField("txtColor", getHexStringFromColor(preset.getTextColor()));
                generator.writeNumberField("txtOpacity", preset.getTextOpacity());
                generator.writeNumberField("txtSize", preset.getTextSize());
                generator.writeStringField("txtFont", SubtitlePreset.Font.lookupKey(preset.getTextFont()));
                generator.writeStringField("txtEdge", SubtitlePreset.Edge.lookupKey(preset.getTextEdge()));

                generator.writeStringField("bgColor", getHexStringFromColor(preset.getBackgroundColor()));
                generator.writeNumberField("bgOpacity", preset.getBackgroundOpacity());

                generator.writeStringField("transition", SubtitlePreset.Transition.lookupKey(preset.getTransition()));

                generator.writeStringField("winColor", getHexStringFromColor(preset.getWindowColor()));
                generator.writeNumberField("winOpacity", preset.getWindowOpacity());

                generator.writeBooleanField("customized", preset.getIsCustomized());
                final URL iconUrl = preset.getIconUrl();
                // A preset without an icon is written with an empty uri string rather than a JSON
                // null.
                generator.writeStringField("uri", iconUrl == null ? "" : iconUrl.toString());
            generator.writeEndObject();
        }
    }

    /**
     * Builder class for {@link SubtitlePresets} instances.
     */
    public static class Builder {

        /**
         * Puts "default" ahead of every other name and sorts the rest with case-sensitive
         * String.compareTo; for example, "b", "default", "a", "C" sort to "default", "C", "a",
         * "b", because uppercase letters compare lower.
         */
        private static final Comparator<SubtitlePreset> SORT_BY_PRESET_NAME = new Comparator<SubtitlePreset>() {
            @Override
            public int compare(final SubtitlePreset p1, final SubtitlePreset p2) {
                if ("default".equals(p1.getPresetName()) && "default".equals(p2.getPresetName())) {
                    return 0;
                } else if ("default".equals(p1.getPresetName())) {
                    return -1;
                } else if ("default".equals(p2.getPresetName())) {
                    return 1;
                } else {
                    return p1.getPresetName().compareTo(p2.getPresetName());
                }
            }
        };

        private final List<SubtitlePreset> mPresets;
        private JSONObject mJsonObject;


        private Builder() {
            // Capacity four matches the exact count build() requires.
            mPresets = Lists.newArrayListWithCapacity(4);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder addPreset(final SubtitlePreset preset) {
            // Duplicates are not detected; a null preset throws NullPointerException.
            mPresets.add(Preconditions.checkNotNull(preset));
            return this;
        }

        public SubtitlePresets build() {
            // Any count other than four, zero included, throws IllegalStateException before
            // sorting.
            Preconditions.checkState(mPresets.size() == 4);

            // Sorts the builder's own list in place, so a later build() sees the already sorted
            // order.
            Collections.sort(mPresets, SORT_BY_PRESET_NAME);

            // ImmutableList.copyOf snapshots the list, so adding to the builder afterwards does
            // not change this instance.
            return new SubtitlePresets(ImmutableList.copyOf(mPresets), mJsonObject);
        }
    }
}
