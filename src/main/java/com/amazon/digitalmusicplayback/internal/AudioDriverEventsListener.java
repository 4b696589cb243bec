/*
 * Defines the callbacks through which an AudioDriver reports its events: playback stalls, volume
 * and output-device changes, format changes, session interruptions and metrics. The nested
 * CppProxy implements each callback by passing its stored native reference, with the arguments
 * unchanged, to a matching native method, so the events reach the native layer. The proxy owns
 * that native reference. It releases it once, either on an explicit destroy call or when the proxy
 * is finalized.
 */
package com.amazon.digitalmusicplayback.internal;

import com.amazon.digitalmusicplayback.AudioFormat;
import com.amazon.digitalmusicplayback.OutputDeviceAttributes;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives the events of an {@link AudioDriver}.
 */
public abstract class AudioDriverEventsListener {

  public abstract void audioDriverPlaybackStalled(boolean isStalled);

  public abstract void audioDriverVolumeChanged(float level);

  public abstract void audioDriverOutputDeviceChanged(OutputDeviceAttributes outputDevice);

  public abstract void audioDriverFormatChanged(ArrayList<AudioFormat> newFormats);

  public abstract void audioDriverSessionInterrupted(boolean isInterrupted);

  /**
   * Every metric value is a boxed Double, so any of them may be null, and the proxy forwards them
   * as given.
   */
  public abstract void audioDriverMetric(String category,
                                         String action,
                                         String label,
                                         String url,
                                         Double inboundBytes,
                                         Double outboundBytes,
                                         Double eventTimerInSeconds,
                                         Double occurrences);

  private static final class CppProxy extends AudioDriverEventsListener {
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * A zero reference is refused with a RuntimeException, so each proxy holds a nonzero native
     * reference for its whole life.
     */
    private CppProxy(long nativeRef) {
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);

    /**
     * Releases the native object at most once. getAndSet atomically marks the proxy destroyed and
     * returns the previous value, so only the first caller, from any thread, reaches
     * nativeDestroy, and later calls and the finalizer do nothing.
     */
    public void _djinni_private_destroy() {
      boolean destroyed = this.destroyed.getAndSet(true);
      if (!destroyed) nativeDestroy(this.nativeRef);
    }

    /**
     * Releases the native object if nothing released it earlier; after an explicit destroy this
     * call does nothing.
     */
    protected void finalize() throws java.lang.Throwable {
      _djinni_private_destroy();
      super.finalize();
    }

    @Override
    public void audioDriverPlaybackStalled(boolean isStalled) {
      native_audioDriverPlaybackStalled(this.nativeRef, isStalled);
    }

    private native void native_audioDriverPlaybackStalled(long _nativeRef, boolean isStalled);

    @Override
    public void audioDriverVolumeChanged(float level) {
      // The level is forwarded as a float, while AudioDriver's getVolume and setVolume use double.
      native_audioDriverVolumeChanged(this.nativeRef, level);
    }

    private native void native_audioDriverVolumeChanged(long _nativeRef, float level);

    @Override
    public void audioDriverOutputDeviceChanged(OutputDeviceAttributes outputDevice) {
      native_audioDriverOutputDeviceChanged(this.nativeRef, outputDevice);
    }

    private native void native_audioDriverOutputDeviceChanged(long _nativeRef, OutputDeviceAttributes outputDevice);

    @Override
    public void audioDriverFormatChanged(ArrayList<AudioFormat> newFormats) {
      native_audioDriverFormatChanged(this.nativeRef, newFormats);
    }

    private native void native_audioDriverFormatChanged(long _nativeRef, ArrayList<AudioFormat> newFormats);

    @Override
    public void audioDriverSessionInterrupted(boolean isInterrupted) {
      native_audioDriverSessionInterrupted(this.nativeRef, isInterrupted);
    }

    private native void native_audioDriverSessionInterrupted(long _nativeRef, boolean isInterrupted);

    @Override
    public void audioDriverMetric(String category, String action, String label, String url, Double inboundBytes, Double outboundBytes, Double eventTimerInSeconds, Double occurrences) {
      native_audioDriverMetric(this.nativeRef, category, action, label, url, inboundBytes, outboundBytes, eventTimerInSeconds, occurrences);
    }

    private native void native_audioDriverMetric(long _nativeRef, String category, String action, String label, String url, Double inboundBytes, Double outboundBytes, Double eventTimerInSeconds, Double occurrences
    );
  }
}
