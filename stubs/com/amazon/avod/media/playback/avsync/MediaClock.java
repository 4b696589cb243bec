/*
 * Stand-in for the clock of the app's MediaCodec renderer engine, which is not in the tree (see MediaCodecRenderer,
 * the engine's stand-in). It is here so that MediaPipelineFactory compiles; nothing in the tree calls a member of it.
 */
package com.amazon.avod.media.playback.avsync;

public interface MediaClock {
}
