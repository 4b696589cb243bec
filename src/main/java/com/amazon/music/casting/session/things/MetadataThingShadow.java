/*
 * Gson model of a shadow document carrying track metadata: a state holding an empty desired node
 * and a reported node with the current and next track. Only @Expose fields take part when a Gson
 * built with excludeFieldsWithoutExposeAnnotation serializes it. Version and timestamp have
 * neither annotation nor setter, so only Gson deserialization of a received document fills them.
 * Builders assemble the state for outgoing updates, and the Track tree mirrors the track JSON
 * field by field through public fields.
 */
package com.amazon.music.casting.session.things;

import com.google.gson.annotations.Expose;

import java.util.Arrays;
import java.util.HashMap;

public class MetadataThingShadow {

    /**
     * Serialized under the JSON key "state"; its nodes stay null when the builder left them unset.
     */
    @Expose
    private final State state;

    /**
     * Null on any built instance; only a deserialized document carries a value.
     */
    private Long version;

    private Long timestamp;

    /**
     * Instances come from Builder.build or from Gson deserialization, which sets fields by
     * reflection.
     */
    private MetadataThingShadow(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Long getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "MetadataThingShadow{" +
                "state=" + state +
                ", version=" + version +
                ", timestamp=" + timestamp +
                '}';
    }

    public static class Builder {

        @Expose
        private State.DesiredNode desired;

        @Expose
        private State.ReportedNode reported;

        /**
         * Each call wraps the current desired and reported values in a new State; values never set
         * stay null.
         */
        public MetadataThingShadow build() {
            return new MetadataThingShadow(
                    new State(
                            this.desired,
                            this.reported
                    ));
        }

        public Builder withDesiredNode(State.DesiredNode desired) {
            this.desired = desired;
            return this;
        }

        public Builder withReportedNode(State.ReportedNode reported) {
            this.reported = reported;
            return this;
        }
    }

    public static class State {

        /**
         * Gson uses the field names desired and reported as JSON keys, while the getters are named
         * getDesiredNode and getReportedNode.
         */
        @Expose
        private DesiredNode desired;

        @Expose
        private ReportedNode reported;

        State(DesiredNode desired, ReportedNode reported) {
            this.desired = desired;
            this.reported = reported;
        }

        public DesiredNode getDesiredNode() {
            return desired;
        }

        public ReportedNode getReportedNode() {
            return reported;
        }

        @Override
        public String toString() {
            return "State{" +
                    "desired=" + desired +
                    ", reported=" + reported +
                    '}';
        }

        /**
         * Holds the playing track and the one queued after it; either may be null when absent from
         * the JSON or not set on the builder.
         */
        public static class ReportedNode {

            @Expose
            private final Track currentTrack;

            @Expose
            private final Track nextTrack;

            /**
             * Package-private; outside the package instances come from ReportedNode.Builder or
             * Gson.
             */
            ReportedNode(Track currentTrack, Track nextTrack) {
                this.currentTrack = currentTrack;
                this.nextTrack = nextTrack;
            }

            public Track getCurrentTrack() {
                return currentTrack;
            }

            public Track getNextTrack() {
                return nextTrack;
            }

            @Override
            public String toString() {
                return "Reported{" +
                        "currentTrack=" + currentTrack +
                        ", nextTrack=" + nextTrack +
                        '}';
            }

            public static class Builder {

                @Expose
                private Track currentTrack;

                @Expose
                private Track nextTrack;

                public ReportedNode build() {
                    return new ReportedNode(
                            this.currentTrack,
                            this.nextTrack
                    );
                }

                public Builder withCurrentTrack(Track currentTrack) {
                    this.currentTrack = currentTrack;
                    return this;
                }

                public Builder withNextTrack(Track nextTrack) {
                    this.nextTrack = nextTrack;
                    return this;
                }

            }

        }

        /**
         * Has no fields, so it serializes as an empty JSON object, and Gson ignores any desired
         * content in a received document.
         */
        public static class DesiredNode {
            DesiredNode() {
            }

            @Override
            public String toString() {
                return "Desired{}";
            }

            public static class Builder {

                public DesiredNode build() {
                    return new DesiredNode(
                    );
                }
            }
        }

    }
    /**
     * Mutable JSON mapping of one track; public fields are set directly by Gson or callers, and
     * any field absent from the JSON stays null.
     */
    public static class Track {
        @Expose
        public QueueMetadata queueMetadata;
        @Expose
        public String albumArtistName;
        @Expose
        public Artist[] albumArtists;
        @Expose
        public String albumAsin;
        @Expose
        public String albumName;
        /**
         * String-to-string map read from a JSON object of the same shape.
         */
        @Expose
        public HashMap<String, String> artUrlMap;
        @Expose
        public String artistName;
        @Expose
        public Artist[] artists;
        @Expose
        public String asin;
        /**
         * Boolean and Long fields are boxed, so a value missing from the JSON stays null instead
         * of becoming false or 0.
         */
        @Expose
        public Boolean canRateTrack;
        @Expose
        public Boolean canScrubBackward;
        @Expose
        public Boolean canScrubForward;
        @Expose
        public Boolean canSkipBackward;
        @Expose
        public Boolean canSkipForward;
        @Expose
        public String customerId;
        @Expose
        public String cleanExplicit;
        @Expose
        public Long durationInMs;
        @Expose
        public Boolean hasLyrics;
        @Expose
        public String bestAvailableQuality;
        @Expose
        public String identifier;
        @Expose
        public String identifierType;
        @Expose
        public Boolean isSample;
        @Expose
        public String musicTerritoryOfResidence;
        @Expose
        public String name;
        @Expose
        public String price;
        @Expose
        public String rating;
        @Expose
        public String serviceTier;
        @Expose
        public String[] serviceTiers;
        @Expose
        public String trackId;
        @Expose
        public String playbackFormat;

        @Override
        public String toString() {
            // Arrays.toString writes "null" for a null array, so logging a partly filled track
            // does not throw.
            return "TrackMetadata{" +
                    "queueMetadata=" + queueMetadata +
                    ", albumArtistName=" + albumArtistName +
                    ", albumArtists=" + Arrays.toString(albumArtists) +
                    ", albumAsin=" + albumAsin +
                    ", albumName=" + albumName +
                    ", artUrlMap=" + artUrlMap +
                    ", artistName=" + artistName +
                    ", artists=" + Arrays.toString(artists) +
                    ", asin=" + asin +
                    ", canRateTrack=" + canRateTrack +
                    ", canScrubBackward=" + canScrubBackward +
                    ", canScrubForward=" + canScrubForward +
                    ", canSkipBackward=" + canSkipBackward +
                    ", canSkipForward=" + canSkipForward +
                    ", customerId=" + customerId +
                    ", cleanExplicit=" + cleanExplicit +
                    ", durationInMs=" + durationInMs +
                    ", hasLyrics=" + hasLyrics +
                    ", bestAvailableQuality = " + bestAvailableQuality +
                    ", identifier=" + identifier +
                    ", identifierType=" + identifierType +
                    ", isSample=" + isSample +
                    ", musicTerritoryOfResidence=" + musicTerritoryOfResidence +
                    ", name=" + name +
                    ", price=" + price +
                    ", rating=" + rating +
                    ", serviceTier=" + serviceTier +
                    ", serviceTiers=" + Arrays.toString(serviceTiers) +
                    ", trackId=" + trackId +
                    ", playbackFormat=" + playbackFormat +
                    '}';
        }

        /**
         * Gives the queue id its own nested "queueMetadata" object in the JSON.
         */
        public static class QueueMetadata {
            @Expose
            public String queueId;

            @Override
            public String toString() {
                return "QueueMetadata{" +
                        "queueId=" + queueId +
                        '}';
            }
        }

        /**
         * Used for both albumArtists and artists; toString labels it AlbumArtists in either case.
         */
        public static class Artist {
            @Expose
            public String asin;

            @Expose
            public Role[] roles;

            @Expose
            public String contributorAsin;

            @Expose
            public String dmid;

            @Expose
            public String musicTerritoryOfResidence;

            @Expose
            public String name;

            @Override
            public String toString() {
                return "AlbumArtists{" +
                        "asin=" + asin +
                        ", contributorAsin=" + contributorAsin +
                        ", dmid=" + dmid +
                        ", musicTerritoryOfResidence=" + musicTerritoryOfResidence +
                        ", name=" + name +
                        ", roles=" + Arrays.toString(roles) +
                        '}';
            }

            /**
             * sequenceNumber is a String; Gson's string adapter also reads a JSON number into it
             * as text.
             */
            public static class Role {
                @Expose
                public String sequenceNumber;
                @Expose
                public String type;

                @Override
                public String toString() {
                    return "Role{" +
                            "sequenceNumber=" + sequenceNumber +
                            ", type=" + type +
                            '}';
                }
            }
        }
    }
}
