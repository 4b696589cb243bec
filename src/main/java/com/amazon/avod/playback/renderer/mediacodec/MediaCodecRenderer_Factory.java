/*
 * A Dagger factory that builds a new MediaCodecRenderer on every get call from three providers:
 * the shared media context, the DRM framework and the MediaCodec capability detector.
 */
package com.amazon.avod.playback.renderer.mediacodec;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.MediaCodecDeviceCapabilityDetector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaCodecRenderer_Factory implements Factory<MediaCodecRenderer> {
  private final Provider<MediaSystemSharedContext> mediaSystemContextProvider;

  private final Provider<DrmFramework> drmFrameworkProvider;

  private final Provider<MediaCodecDeviceCapabilityDetector> capabilityDetectorProvider;

  public MediaCodecRenderer_Factory(
      Provider<MediaSystemSharedContext> mediaSystemContextProvider,
      Provider<DrmFramework> drmFrameworkProvider,
      Provider<MediaCodecDeviceCapabilityDetector> capabilityDetectorProvider) {
    this.mediaSystemContextProvider = mediaSystemContextProvider;
    this.drmFrameworkProvider = drmFrameworkProvider;
    this.capabilityDetectorProvider = capabilityDetectorProvider;
  }

  @Override
  public MediaCodecRenderer get() {
    // The providers are read on each get call, not in the constructor, so each renderer gets
    // whatever they supply at that moment.
    return new MediaCodecRenderer(
        mediaSystemContextProvider.get(),
        drmFrameworkProvider.get(),
        capabilityDetectorProvider.get());
  }

  /**
   * Same as calling the constructor, but typed as the Factory interface.
   */
  public static Factory<MediaCodecRenderer> create(
      Provider<MediaSystemSharedContext> mediaSystemContextProvider,
      Provider<DrmFramework> drmFrameworkProvider,
      Provider<MediaCodecDeviceCapabilityDetector> capabilityDetectorProvider) {
    return new MediaCodecRenderer_Factory(
        mediaSystemContextProvider, drmFrameworkProvider, capabilityDetectorProvider);
  }
}
