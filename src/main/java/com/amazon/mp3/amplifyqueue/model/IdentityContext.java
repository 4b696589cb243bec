/*
 * Holds four optional strings that make up a music request's identity context, read back through
 * plain getters. Instances compare by value: equals checks every field and hashCode derives from
 * the same four fields, so equal objects always hash alike.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Contextual data for speaker et al */
public final class IdentityContext {
  private  String musicRequestIdentityContextToken;
  private  String recognizedSpeakerId;
  private  String recognizedSpeakerLinkedId;
  private  String serializedMusicRequestIdentityContext;



  /**
   * Rejects other classes outright, then compares each field with ObjectsCompat.equals, where two
   * nulls count as equal; the && chain stops at the first field that differs.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if(obj == null || getClass() != obj.getClass()) {
      return false;
    } else {
      IdentityContext that = (IdentityContext) obj;
      return ObjectsCompat.equals(getSerializedMusicRequestIdentityContext(), that.getSerializedMusicRequestIdentityContext()) &&
              ObjectsCompat.equals(getMusicRequestIdentityContextToken(), that.getMusicRequestIdentityContextToken()) &&
              ObjectsCompat.equals(getRecognizedSpeakerId(), that.getRecognizedSpeakerId()) &&
              ObjectsCompat.equals(getRecognizedSpeakerLinkedId(), that.getRecognizedSpeakerLinkedId());
    }
  }

  public String getMusicRequestIdentityContextToken() {
    return musicRequestIdentityContextToken;
  }

  public String getRecognizedSpeakerId() {
    return recognizedSpeakerId;
  }

  public String getRecognizedSpeakerLinkedId() {
    return recognizedSpeakerLinkedId;
  }

  public String getSerializedMusicRequestIdentityContext() {
    return serializedMusicRequestIdentityContext;
  }

  @Override
  public int hashCode() {
    // Appends the fields in the order equals checks them; StringBuilder writes a null as the text
    // null, so serialized context "ab", token "c" and two null speaker ids give the string
    // abcnullnull to hash.
    return new StringBuilder()
            .append(getSerializedMusicRequestIdentityContext())
              .append(getMusicRequestIdentityContextToken())
              .append(getRecognizedSpeakerId())
              .append(getRecognizedSpeakerLinkedId())
            .toString()
            .hashCode();
  }


  public static class Builder implements BuildStep {
  }

  public interface BuildStep {
  }

  public final class CopyOfBuilder extends Builder {
  }
}
