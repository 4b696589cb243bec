/*
 * Names the sixteen endpoint types keyed in the configuration table. Each constant carries a short
 * text label, readable within the package through getText.
 */
package com.amazon.music.endpoint;

public enum EndpointType {

    CIRRUS("cirrus"),
    DMLS("dmls"),
    MPQS_VOICE_ENABLED("mpqsVoiceEnabled"),
    MPQS_NON_VOICE_ENABLED("mpqsNonVoiceEnabled"),
    MUSE("muse"),
    MUSE_BRUSH("muse_brush"),
    NAUTILUS("nautilus"),
    NIMBLY("nimbly"),
    PLAYLIST("playlist"),
    STRATUS("stratus"),
    TENZING_TEXT_SEARCH("tenzingTextSearch"),
    TENZING_TEXT_SUGGEST("tenzingTextSuggest"),
    TENZING_TEXT_INSTANT_SEARCH("tenzingTextInstantSearch"),
    HELP("help"),
    LEGAL("legal"),
    IAM("iam");


    private final String text;

    EndpointType(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }
}
