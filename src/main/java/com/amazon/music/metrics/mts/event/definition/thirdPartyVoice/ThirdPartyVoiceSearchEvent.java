/*
 * Records a voice search made through a third-party assistant. It carries the assistant name, the
 * query and media hints, the playback instance id and the utterance id. Every value is optional:
 * the constructor adds an attribute only for each argument that is not null, so callers pass null
 * for what they lack.
 */
package com.amazon.music.metrics.mts.event.definition.thirdPartyVoice;

import com.amazon.music.metrics.mts.MTSEvent;

public class ThirdPartyVoiceSearchEvent extends MTSEvent {

    public ThirdPartyVoiceSearchEvent(String thirdPartyVoiceAssistantName,
                                      String googleAssistantSearchQuery,
                                      String googleAssistantMediaAlbum,
                                      String googleAssistantMediaArtist,
                                      String googleAssistantMediaGenre,
                                      String googleAssistantMediaPlaylist,
                                      String googleAssistantMediaTitle,
                                      String googleAssistantMediaFocus,
                                      String playbackInstanceId,
                                      String utteranceId) {
        super("thirdPartyVoiceSearch", 1L);

        // Only null is skipped; an empty string still produces an attribute, so callers that want
        // a value left out must pass null.
        if (thirdPartyVoiceAssistantName != null) {
            addAttribute("thirdPartyVoiceAssistantName", thirdPartyVoiceAssistantName);
        }
        // The Google-prefixed attribute keys are used whatever assistant name is given.
        if (googleAssistantSearchQuery != null) {
            addAttribute("googleAssistantSearchQuery", googleAssistantSearchQuery);
        }
        if (googleAssistantMediaAlbum != null) {
            addAttribute("googleAssistantMediaAlbum", googleAssistantMediaAlbum);
        }
        if (googleAssistantMediaArtist != null) {
            addAttribute("googleAssistantMediaArtist", googleAssistantMediaArtist);
        }
        if (googleAssistantMediaGenre != null) {
            addAttribute("googleAssistantMediaGenre", googleAssistantMediaGenre);
        }
        if (googleAssistantMediaPlaylist != null) {
            addAttribute("googleAssistantMediaPlaylist", googleAssistantMediaPlaylist);
        }
        if (googleAssistantMediaTitle != null) {
            addAttribute("googleAssistantMediaTitle", googleAssistantMediaTitle);
        }
        if (googleAssistantMediaFocus != null) {
            addAttribute("googleAssistantMediaFocus", googleAssistantMediaFocus);
        }
        if (playbackInstanceId != null) {
            addAttribute("playbackInstanceId", playbackInstanceId);
        }
        // If every argument is null, the event ends up with no attributes added by this
        // constructor.
        if (utteranceId != null) {
            addAttribute("utteranceId", utteranceId);
        }
    }
}
