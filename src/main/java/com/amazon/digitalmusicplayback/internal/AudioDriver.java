package com.amazon.digitalmusicplayback.internal;

import com.amazon.digitalmusicplayback.AudioFormat;
import com.amazon.digitalmusicplayback.ErrorCode;
import com.amazon.digitalmusicplayback.OutputDeviceAttributes;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Interface to the platform specific audio driver implementation.
 */
public abstract class AudioDriver {

  /**
   * Return the audio formats supported by the driver.
   *
   * @return a list of formats that will work with the driver on this device
   */
  public abstract ArrayList<AudioFormat> getSupportedFormats();

  /**
   * Initialize the driver.
   * @param audioDataSource interface that provides the driver with the data it needs to play
   * @param eventsListener receives the driver's events
   */
  public abstract ErrorCode init(AudioDataSource audioDataSource,
                                 AudioDriverEventsListener eventsListener);

  /**
   * Start the audio driver.
   */
  public abstract ErrorCode start();

  /**
   * Stop the audio driver.
   */
  public abstract ErrorCode stop();


  /**
   * Get the output device attributes.
   * @return The attributes of the device that is currently being used for output.
   */
  public abstract OutputDeviceAttributes getOutputDeviceAttributes();

  /**
   * Sets the output device.
   *
   * @param outputDeviceID Output device ID to set. See {@link OutputDeviceAttributes}
   */
  public abstract ErrorCode setOutputDevice(String outputDeviceID);

  /**
   * Returns the volume value
   */
  public abstract double getVolume();

  /**
   * Sets the volume value.
   * @param volume Audio level to be set
   */
  public abstract ErrorCode setVolume(double volume);

  /**
   * Get 24 bit output support flag
   */
  public abstract boolean is24BitEnabled();

  /**
   * Sets 24-bit output support.
   */
  public abstract ErrorCode set24BitEnabled(boolean enabled);

  /**
   * Enable exclusive output mode
   * @param enable Value to set
   */
  public abstract ErrorCode setExclusiveMode(boolean enable);

  /**
   * Every call passes nativeRef to native code. nativeDestroy runs at most once, whether from an
   * explicit destroy or from finalize.
   */
  private static final class CppProxy extends AudioDriver {
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef) {
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);

    public void _djinni_private_destroy() {
      // If the flag was already set, the native object has been released, so a second destroy does
      // nothing.
      boolean destroyed = this.destroyed.getAndSet(true);
      if (!destroyed) nativeDestroy(this.nativeRef);
    }

    protected void finalize() throws java.lang.Throwable {
      _djinni_private_destroy();
      super.finalize();
    }

    @Override
    public ErrorCode init(AudioDataSource audioDataSource,
                          AudioDriverEventsListener eventsListener) {
      return native_init(this.nativeRef, audioDataSource, eventsListener);
    }
    private native ErrorCode native_init(long _nativeRef,
                                         AudioDataSource audioDataSource,
                                         AudioDriverEventsListener eventsListener);

    @Override
    public ErrorCode start() {
      return native_start(this.nativeRef);
    }

    private native ErrorCode native_start(long _nativeRef);

    @Override
    public ErrorCode stop() {
      return native_stop(this.nativeRef);
    }

    private native ErrorCode native_stop(long _nativeRef);

    @Override
    public OutputDeviceAttributes getOutputDeviceAttributes() {
      return native_getOutputDeviceAttributes(this.nativeRef);
    }

    private native OutputDeviceAttributes native_getOutputDeviceAttributes(long _nativeRef);

    @Override
    public ErrorCode setOutputDevice(String outputDeviceID) {
      return native_setOutputDevice(this.nativeRef, outputDeviceID);
    }

    private native ErrorCode native_setOutputDevice(long _nativeRef, String outputDeviceID);

    @Override
    public double getVolume() {
      return native_getVolume(this.nativeRef);
    }

    private native double native_getVolume(long _nativeRef);

    @Override
    public ErrorCode setVolume(double volume) {
      return native_setVolume(this.nativeRef, volume);
    }

    private native ErrorCode native_setVolume(long _nativeRef, double volume);

    @Override
    public boolean is24BitEnabled() {
      return native_is24BitEnabled(this.nativeRef);
    }

    private native boolean native_is24BitEnabled(long _nativeRef);

    @Override
    public ErrorCode set24BitEnabled(boolean enabled) {
      return native_set24BitEnabled(this.nativeRef, enabled);
    }

    private native ErrorCode native_set24BitEnabled(long _nativeRef, boolean enabled);

    /**
     * The parameter is named enabled, while the abstract declaration calls it enable; callers are
     * not affected by this.
     */
    @Override
    public ErrorCode setExclusiveMode(boolean enabled) {
      return native_setExclusiveMode(this.nativeRef, enabled);
    }

    private native ErrorCode native_setExclusiveMode(long _nativeRef, boolean enabled);

    @Override
    public ArrayList<AudioFormat> getSupportedFormats() {
      return native_getSupportedFormats(this.nativeRef);
    }
    private native ArrayList<AudioFormat> native_getSupportedFormats(long _nativeRef);
  }
}
