/*
 * Models the now-playing shadow JSON as nested objects that Gson fills: a top-level shadow holds a
 * State. The State splits into a reported node for what the device reports and a desired node for
 * requested changes, each with its own track and volume types. Fields marked @Expose are the ones
 * read and written by a Gson instance set to require that annotation. timestamp and version lack
 * it, so such an instance skips them, while a default Gson fills them. Builders at each level
 * collect optional values and pass them to private or package-private constructors, leaving
 * anything not set as null.
 */
package com.amazon.music.casting.session.things;

import com.google.gson.annotations.Expose;

import java.util.Arrays;

/**
 * POJO that represents the NowPlaying Device Shadow JSON document.
 */

public class NowPlayingThingShadow {
  /**
   * Set only by deserialization; neither the constructor nor the builder assigns it.
   */
  private Long timestamp;
  /**
   * Like timestamp, filled only when parsed from JSON, so a built shadow returns null here.
   */
  private Long version;

  @Expose
  private State state;

  /**
   * Private, so code outside this class goes through Builder; timestamp and version stay null on
   * instances made here.
   */
  private NowPlayingThingShadow(State state) {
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
    return "NowPlayingThingShadow{" +
            "state=" + state +
            ", version=" + version +
            ", timestamp=" + timestamp +
            '}';
  }

  /**
   * Either node may be left unset, but build always creates a State, so getState on a built shadow
   * is never null even when both nodes are null.
   */
  public static class Builder {
    @Expose
    private State.DesiredNode desired;
    @Expose
    private State.ReportedNode reported;

    public NowPlayingThingShadow build() {
      return new NowPlayingThingShadow(new State(desired, reported));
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

  /**
   * Holds the desired and reported halves; each getter returns null for a half missing from the
   * JSON.
   */
  public static class State {
    @Expose
    private DesiredNode desired;
    @Expose
    private ReportedNode reported;

    private State(DesiredNode desired, ReportedNode reported) {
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
     * Gson maps enum constants by name, so the JSON string must match exactly, such as
     * "THUMBS_UP"; an unrecognised string deserializes to null rather than failing.
     */
    public enum Rating {
      THUMBS_UP,
      NEUTRAL,
      THUMBS_DOWN
    }

    public enum LoopMode {
      LOOP_OFF,
      LOOP_ALL,
      LOOP_ONE
    }

    /**
     * Used by both nodes: the reported node holds the current value and the desired node the
     * requested one.
     */
    public enum PlayState {
      PLAY,
      PAUSE,
      STOP
    }

    /**
     * Values a reported node lists in availableFeatures and a desired node holds in transport;
     * PAUSE here is a separate constant from PlayState.PAUSE.
     */
    public enum Transport {
      PAUSE,
      NEXT,
      PREVIOUS,
      LOOP,
      SHUFFLE,
      RATINGS,
      VOLUME,
      VOLUME_DIRECTIONAL,
      SCRUB
    }

    /**
     * Direction of a desired volume step, stored in DesiredNode.Volume next to a request id and a
     * timestamp.
     */
    public enum VolumeDirection {
      UP,
      DOWN
    }

    /**
     * Same shape as the top-level Builder, but returns the State itself instead of wrapping it in
     * a shadow.
     */
    public static class Builder {
      @Expose
      private DesiredNode desired;
      @Expose
      private ReportedNode reported;

      public State build() {
        return new State(desired, reported);
      }

      public Builder withDesiredNode(DesiredNode desired) {
        this.desired = desired;
        return this;
      }

      public Builder withReportedNode(ReportedNode reported) {
        this.reported = reported;
        return this;
      }
    }

    /**
     * The reported half: track, play state, available features and loop modes, active loop mode,
     * shuffle flag, volume and queue id. Every field is an object or array type, so any value
     * absent from the JSON reads as null.
     */
    public static class ReportedNode {
      @Expose
      private TrackInfo trackInformation;
      @Expose
      private PlayState playState;
      @Expose
      private Transport[] availableFeatures;
      @Expose
      private LoopMode[] availableLoopModes;
      @Expose
      private LoopMode activeLoopMode;
      @Expose
      private Boolean isShuffling;
      @Expose
      private Volume volume;
      @Expose
      private String queueId;
      @Expose
      private Long optimisticUpdateTimeStampInMs;

      /**
       * Package-private, so outside this package instances come only from Gson or
       * ReportedNode.Builder.
       */
      ReportedNode(
              TrackInfo trackInformation,
              PlayState playState,
              Transport[] availableFeatures,
              LoopMode[] availableLoopModes,
              LoopMode activeLoopMode,
              Boolean isShuffling,
              Volume volume,
              String queueId,
              Long optimisticUpdateTimeStampInMs) {
        this.trackInformation = trackInformation;
        this.playState = playState;
        this.availableFeatures = availableFeatures;
        this.availableLoopModes = availableLoopModes;
        this.activeLoopMode = activeLoopMode;
        this.isShuffling = isShuffling;
        this.volume = volume;
        this.queueId = queueId;
        this.optimisticUpdateTimeStampInMs = optimisticUpdateTimeStampInMs;
      }

      public LoopMode getActiveLoopMode() {
        return activeLoopMode;
      }

      /**
       * Returns the stored array itself, so writes a caller makes through it show up in this node.
       */
      public Transport[] getAvailableFeatures() {
        return availableFeatures;
      }

      public LoopMode[] getAvailableLoopModes() {
        return availableLoopModes;
      }

      public Boolean getIsShuffling() {
        return isShuffling;
      }

      public Long getOptimisticUpdateTimeStampInMs() {
        return optimisticUpdateTimeStampInMs;
      }

      public PlayState getPlayState() {
        return playState;
      }

      public String getQueueId() {
        return queueId;
      }

      public TrackInfo getTrackInformation() {
        return trackInformation;
      }

      public Volume getVolume() {
        return volume;
      }

      @Override
      public String toString() {
        // Arrays.toString prints the element values, and prints "null" for an array that was never
        // set.
        return "Reported{" +
                "trackInformation=" + trackInformation +
                ", playState=" + playState +
                ", availableFeatures=" + Arrays.toString(availableFeatures) +
                ", availableLoopModes=" + Arrays.toString(availableLoopModes) +
                ", activeLoopMode=" + activeLoopMode +
                ", isShuffling=" + isShuffling +
                ", volume=" + volume +
                ", queueId=" + queueId +
                ", optimisticUpdateTimeStampInMs=" + optimisticUpdateTimeStampInMs +
                '}';
      }

      /**
       * Public fields assigned directly, with no builder; all are object types and read null when
       * absent from the JSON.
       */
      public static class TrackInfo {
        @Expose
        public String trackId;
        @Expose
        public Long positionInMs;
        @Expose
        public Long positionInMsTimeStamp;
        @Expose
        public Long maximumPositionInMs;
        @Expose
        public Rating trackRating;

        @Override
        public String toString() {
          return "TrackInfo{" +
                  "trackId=" + trackId +
                  ", positionInMs=" + positionInMs +
                  ", positionInMsTimeStamp=" + positionInMsTimeStamp +
                  ", maximumPositionInMs=" + maximumPositionInMs +
                  ", trackRating=" + trackRating +
                  '}';
        }
      }

      /**
       * Primitive floats, so a field missing from the JSON reads as 0.0. In DesiredNode.Volume, by
       * contrast, a missing level stays null.
       */
      public static class Volume {
        @Expose
        public float level;
        @Expose
        public float min;
        @Expose
        public float max;
        @Expose
        public float stepSize;

        @Override
        public String toString() {
          return "Volume{" +
                  "level=" + level +
                  ", min=" + min +
                  ", max=" + max +
                  ", stepSize=" + stepSize +
                  '}';
        }
      }

      /**
       * Each with-method overwrites one field and returns the builder for chaining; build passes
       * the fields to the constructor in its parameter order.
       */
      public static class Builder {
        @Expose
        private TrackInfo trackInformation;
        @Expose
        private PlayState playState;
        @Expose
        private Transport[] availableFeatures;
        @Expose
        private LoopMode[] availableLoopModes;
        @Expose
        private LoopMode activeLoopMode;
        @Expose
        private Boolean isShuffling;
        @Expose
        private Volume volume;
        @Expose
        private String queueId;
        @Expose
        private Long optimisticUpdateTimeStampInMs;

        public ReportedNode build() {
          return new ReportedNode(
                  trackInformation,
                  playState,
                  availableFeatures,
                  availableLoopModes,
                  activeLoopMode,
                  isShuffling,
                  volume,
                  queueId,
                  optimisticUpdateTimeStampInMs
          );
        }

        public Builder withActiveLoopMode(LoopMode activeLoopMode) {
          this.activeLoopMode = activeLoopMode;
          return this;
        }

        public Builder withAvailableFeatures(Transport[] availableFeatures) {
          this.availableFeatures = availableFeatures;
          return this;
        }

        public Builder withAvailableLoopModes(LoopMode[] availableLoopModes) {
          this.availableLoopModes = availableLoopModes;
          return this;
        }

        public Builder withIsShuffling(Boolean isShuffling) {
          this.isShuffling = isShuffling;
          return this;
        }

        /**
         * Takes a primitive long, so this setter can never store null; the only way to build with
         * a null timestamp is to not call it.
         */
        public Builder withOptimisticUpdateTimeStampInMs(long optimisticUpdateTimeStampInMs) {
          this.optimisticUpdateTimeStampInMs = optimisticUpdateTimeStampInMs;
          return this;
        }

        public Builder withPlayState(PlayState playState) {
          this.playState = playState;
          return this;
        }

        public Builder withQueueId(String queueId) {
          this.queueId = queueId;
          return this;
        }

        public Builder withTrackInformation(TrackInfo trackInformation) {
          this.trackInformation = trackInformation;
          return this;
        }

        public Builder withVolume(Volume volume) {
          this.volume = volume;
          return this;
        }
      }
    }

    /**
     * The desired half: transport, track position, play state, loop mode, shuffle and volume. Most
     * of these are paired with a millisecond timestamp field that the builder sets together with
     * the value.
     */
    public static class DesiredNode {
      @Expose
      private Transport transport;
      @Expose
      private Long transportTimeStampInMs;
      @Expose
      private TrackInfo trackInformation;
      @Expose
      private PlayState playState;
      @Expose
      private Long playStateTimeStampInMs;
      @Expose
      private LoopMode activeLoopMode;
      @Expose
      private Long activeLoopModeTimeStampInMs;
      @Expose
      private Boolean isShuffling;
      @Expose
      private Long isShufflingTimeStampInMs;
      @Expose
      private Volume volume;

      /**
       * Package-private like ReportedNode's constructor; outside this package, instances come from
       * Gson or DesiredNode.Builder.
       */
      DesiredNode(
              Transport transport,
              Long transportTimeStampInMs,
              TrackInfo trackInformation,
              PlayState playState,
              Long playStateTimeStampInMs,
              LoopMode activeLoopMode,
              Long activeLoopModeTimeStampInMs,
              Boolean isShuffling,
              Long isShufflingTimeStampInMs,
              Volume volume) {
        this.transport = transport;
        this.transportTimeStampInMs = transportTimeStampInMs;
        this.trackInformation = trackInformation;
        this.playState = playState;
        this.playStateTimeStampInMs = playStateTimeStampInMs;
        this.activeLoopMode = activeLoopMode;
        this.activeLoopModeTimeStampInMs = activeLoopModeTimeStampInMs;
        this.isShuffling = isShuffling;
        this.isShufflingTimeStampInMs = isShufflingTimeStampInMs;
        this.volume = volume;
      }

      public LoopMode getActiveLoopMode() {
        return activeLoopMode;
      }

      public Long getActiveLoopModeTimeStampInMs() {
        return activeLoopModeTimeStampInMs;
      }

      public Long getIsShufflingTimeStampInMs() {
        return isShufflingTimeStampInMs;
      }

      public PlayState getPlayState() {
        return playState;
      }

      public Long getPlayStateTimeStampInMs() {
        return playStateTimeStampInMs;
      }

      public Transport getTransport() {
        return transport;
      }

      public Long getTransportTimeStampInMs() {
        return transportTimeStampInMs;
      }

      public Volume getVolume() {
        return volume;
      }

      /**
       * Named without "get", unlike the other getters in this node.
       */
      public Boolean isShuffling() {
        return isShuffling;
      }

      @Override
      public String toString() {
        return "Desired{" +
                "transport=" + transport +
                ", transportTimeStampInMs=" + transportTimeStampInMs +
                ", trackInformation=" + trackInformation +
                ", playState=" + playState +
                ", playStateTimeStampInMs=" + playStateTimeStampInMs +
                ", activeLoopMode=" + activeLoopMode +
                ", activeLoopModeTimeStampInMs=" + activeLoopModeTimeStampInMs +
                ", isShuffling=" + isShuffling +
                ", isShufflingTimeStampInMs=" + isShufflingTimeStampInMs +
                ", volume=" + volume +
                '}';
      }

      /**
       * Returns the stored desired track information and sets nothing.
       */
      public TrackInfo withTrackInformation() {
        return trackInformation;
      }

      /**
       * Holds only a position and its timestamp, with no track id, unlike the reported TrackInfo.
       */
      public static class TrackInfo {
        @Expose
        public Long positionInMs;
        @Expose
        public Long positionInMsTimeStampInMs;

        @Override
        public String toString() {
          return "TrackInfo{" +
                  "positionInMs=" + positionInMs +
                  "positionInMsTimeStampInMs=" + positionInMsTimeStampInMs +
                  '}';
        }
      }

      /**
       * Boxed fields, so each one is null when the JSON leaves it out.
       */
      public static class Volume {

        @Expose
        public Float level;

        @Expose
        public VolumeDirection changeDirection;

        @Expose
        public String changeDirectionRequestId;

        @Expose
        public Long changeDirectionTimeStampInMs;

        @Override
        public String toString() {
          return "Volume{" +
                  "level=" + level +
                  "changeDirection=" + changeDirection +
                  "changeDirectionRequestId=" + changeDirectionRequestId +
                  "changeDirectionTimeStampInMs=" + changeDirectionTimeStampInMs +
                  '}';
        }

      }

      public static class Builder {
        @Expose
        private Transport transport;
        @Expose
        private Long transportTimeStampInMs;
        @Expose
        private TrackInfo trackInformation;
        @Expose
        private PlayState playState;
        @Expose
        private Long playStateTimeStampInMs;
        @Expose
        private LoopMode activeLoopMode;
        /**
         * Named activeLoopModeInMs here; build passes it as the constructor's
         * activeLoopModeTimeStampInMs argument.
         */
        @Expose
        private Long activeLoopModeInMs;

        @Expose
        private Boolean isShuffling;
        @Expose
        private Long isShufflingTimeStampInMs;
        @Expose
        private Volume volume;

        public DesiredNode build() {
          return new DesiredNode(
                  transport,
                  transportTimeStampInMs,
                  trackInformation,
                  playState,
                  playStateTimeStampInMs,
                  activeLoopMode,
                  activeLoopModeInMs,
                  isShuffling,
                  isShufflingTimeStampInMs,
                  volume);
        }

        /**
         * Each setter below takes a value and its timestamp together and sets both fields in one
         * call.
         */
        public Builder withIsShuffling(Boolean shuffling, Long shufflingTimeStampInMs) {
          isShuffling = shuffling;
          isShufflingTimeStampInMs = shufflingTimeStampInMs;
          return this;
        }

        public Builder withLoopMode(LoopMode loopMode, Long loopModeInMs) {
          activeLoopMode = loopMode;
          activeLoopModeInMs = loopModeInMs;
          return this;
        }

        public Builder withPlayState(PlayState playState, Long playStateInMs) {
          this.playState = playState;
          playStateTimeStampInMs = playStateInMs;
          return this;
        }

        /**
         * Writes the timestamp into the passed TrackInfo object itself, so trackInformation must
         * be non-null and the caller's object is changed. For example, passing a TrackInfo with
         * positionInMs 5000 and a timestamp of 1000 leaves that same object holding
         * positionInMsTimeStampInMs 1000.
         */
        public Builder withTrackInformation(TrackInfo trackInformation, Long positionInMsTimeStampInMs) {
          this.trackInformation = trackInformation;
          this.trackInformation.positionInMsTimeStampInMs = positionInMsTimeStampInMs;
          return this;
        }

        public Builder withTransport(Transport transport, Long timeStampInMs) {
          this.transport = transport;
          transportTimeStampInMs = timeStampInMs;
          return this;
        }

        /**
         * Same pattern as withTrackInformation: the passed Volume must be non-null, and its
         * changeDirectionTimeStampInMs field is overwritten in place.
         */
        public Builder withVolumeLevel(Volume volume, Long changeDirectionTimeStampInMs) {
          this.volume = volume;
          this.volume.changeDirectionTimeStampInMs = changeDirectionTimeStampInMs;
          return this;
        }
      }

    }
  }
}
