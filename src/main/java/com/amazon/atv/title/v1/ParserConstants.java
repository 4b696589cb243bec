/*
 * Holds one static ParserMapFunction per fragment kind, nine in all. Each one is built once when
 * the class initialises and is passed to PolymorphicJsonParser by the matching fragment's Parser
 * constructor. Every function registers exactly one concrete parser class, paired with the field
 * name "version" and a version string. Eight entries use a V1 parser with "1.0"; playback alone
 * uses PlaybackFragmentV2.Parser with "2.0".
 */
package com.amazon.atv.title.v1;

import com.amazon.avod.util.json.ParserMapFunction;

/**
 * This class contains lists of parsers for different types.
 */
public class ParserConstants {

    /**
     * The parser is named by its class, not by an instance. Because the field is static and final,
     * every AccessibilityFragment.Parser shares this one function.
     */
    public static final ParserMapFunction<AccessibilityFragment> ACCESSIBILITYFRAGMENT_TYPE_PARSER_MAP_FUNCTION
        = ParserMapFunction.Builder.<AccessibilityFragment>newBuilder()
        .addMatch(com.amazon.atv.title.v1.fragment.accessibility.v1.AccessibilityFragmentV1.Parser.class, "version", "1.0")
            .build();
    public static final ParserMapFunction<AcquisitionFragment> ACQUISITIONFRAGMENT_TYPE_PARSER_MAP_FUNCTION
        = ParserMapFunction.Builder.<AcquisitionFragment>newBuilder()
        .addMatch(com.amazon.atv.title.v1.fragment.acquisition.v1.AcquisitionFragmentV1.Parser.class, "version", "1.0")
            .build();
    public static final ParserMapFunction<CatalogFragment> CATALOGFRAGMENT_TYPE_PARSER_MAP_FUNCTION
        = ParserMapFunction.Builder.<CatalogFragment>newBuilder()
        .addMatch(com.amazon.atv.title.v1.fragment.catalog.v1.CatalogFragmentV1.Parser.class, "version", "1.0")
            .build();
    public static final ParserMapFunction<ImagesFragment> IMAGESFRAGMENT_TYPE_PARSER_MAP_FUNCTION
        = ParserMapFunction.Builder.<ImagesFragment>newBuilder()
        .addMatch(com.amazon.atv.title.v1.fragment.images.v1.ImagesFragmentV1.Parser.class, "version", "1.0")
            .build();
    public static final ParserMapFunction<ImdbFragment> IMDBFRAGMENT_TYPE_PARSER_MAP_FUNCTION
        = ParserMapFunction.Builder.<ImdbFragment>newBuilder()
        .addMatch(com.amazon.atv.title.v1.fragment.imdb.v1.ImdbFragmentV1.Parser.class, "version", "1.0")
            .build();
    /**
     * ReviewsFragment has no abstract class with a Parser in this package, yet its map follows the
     * same single "1.0" pattern.
     */
    public static final ParserMapFunction<ReviewsFragment> REVIEWSFRAGMENT_TYPE_PARSER_MAP_FUNCTION
        = ParserMapFunction.Builder.<ReviewsFragment>newBuilder()
        .addMatch(com.amazon.atv.title.v1.fragment.reviews.v1.ReviewsFragmentV1.Parser.class, "version", "1.0")
            .build();
    public static final ParserMapFunction<ComputedFragment> COMPUTEDFRAGMENT_TYPE_PARSER_MAP_FUNCTION
        = ParserMapFunction.Builder.<ComputedFragment>newBuilder()
        .addMatch(com.amazon.atv.title.v1.fragment.computed.v1.ComputedFragmentV1.Parser.class, "version", "1.0")
            .build();
    /**
     * The playback entry is the only one that pairs version "2.0" with a V2 parser. Playback JSON
     * needs that version string to match this entry, not "1.0".
     */
    public static final ParserMapFunction<PlaybackFragment> PLAYBACKFRAGMENT_TYPE_PARSER_MAP_FUNCTION
        = ParserMapFunction.Builder.<PlaybackFragment>newBuilder()
        .addMatch(com.amazon.atv.title.v1.fragment.playback.v2.PlaybackFragmentV2.Parser.class, "version", "2.0")
            .build();
    /**
     * The family entry is declared last. No field here reads another, so the declaration order
     * does not matter.
     */
    public static final ParserMapFunction<FamilyFragment> FAMILYFRAGMENT_TYPE_PARSER_MAP_FUNCTION
        = ParserMapFunction.Builder.<FamilyFragment>newBuilder()
        .addMatch(com.amazon.atv.title.v1.fragment.family.v1.FamilyFragmentV1.Parser.class, "version", "1.0")
            .build();
}
