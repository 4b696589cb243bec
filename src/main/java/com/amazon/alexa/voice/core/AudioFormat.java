package com.amazon.alexa.voice.core;

/** The audio format specifying what kind of data is been transmitted */
public interface AudioFormat {

  /**
   * Return the number of audio channels in the sound data.
   *
   * @return the number of audio channels.
   */
  int getChannelCount();

  /**
   * Returns a string containing the IANA media format specification of the sound data.
   *
   * @return the flags for the sound data's format.
   */
  String getMime();

  /**
   * The number of encoded bits per sample the sound data is containing.
   *
   * @return the total number of bits per sample, or 0 if the sound data format does not define it.
   */
  int getBitRate();

  /**
   * Returns the number of samples played per second for the raw audio data in the sound data.
   *
   * @return the number of samples per second that will be played for the sound data.
   */
  int getSampleRate();
}
