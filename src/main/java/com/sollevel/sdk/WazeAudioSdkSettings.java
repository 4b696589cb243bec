package com.sollevel.sdk;

/**
 * Settings of an audio app that connects to Waze.
 */
public class WazeAudioSdkSettings extends WazeSdkSettings {

    /**
     * Builder<Builder> makes the inherited setters return this Builder, so build() stays reachable
     * in a chain.
     */
    public static class Builder extends WazeSdkSettings.Builder<Builder> {
        public Builder() {
        }

        public WazeAudioSdkSettings build() {
            return new WazeAudioSdkSettings(this);
        }
    }

    WazeAudioSdkSettings(Builder builder) {
        super(builder);
    }
}
