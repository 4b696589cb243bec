/*
 * Builds a MediaCodecDeviceCapabilityDetector from a shared media context and a DrmFramework,
 * holding providers for both and only asking them for values when get() is called.
 */
package com.amazon.avod.media.playback.support;

import com.amazon.avod.media.framework.MediaSystemSharedContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaCodecDeviceCapabilityDetector_Factory implements Factory<MediaCodecDeviceCapabilityDetector> {
  private final Provider<MediaSystemSharedContext> contextProvider;
  private final Provider<DrmFramework> drmFrameworkProvider;

  public MediaCodecDeviceCapabilityDetector_Factory(
      Provider<MediaSystemSharedContext> contextProvider,
      Provider<DrmFramework> drmFrameworkProvider) {
    this.contextProvider = contextProvider;
    this.drmFrameworkProvider = drmFrameworkProvider;
  }

  @Override
  public MediaCodecDeviceCapabilityDetector get() {
    // Each call builds a new detector; whether the context and DRM framework are shared between
    // detectors depends on what the providers return.
    return new MediaCodecDeviceCapabilityDetector(contextProvider.get(), drmFrameworkProvider.get());
  }

  /**
   * Only stores the providers and does not call them.
   */
  public static Factory<MediaCodecDeviceCapabilityDetector> create(
      Provider<MediaSystemSharedContext> contextProvider,
      Provider<DrmFramework> drmFrameworkProvider) {
    return new MediaCodecDeviceCapabilityDetector_Factory(contextProvider, drmFrameworkProvider);
  }
}
