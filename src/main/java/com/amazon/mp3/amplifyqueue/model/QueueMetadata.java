/*
 * Holds queue-level data (customer and queue ids, creation time, service tier, title, images,
 * seeds, capabilities, shadow name and identity context) and exposes it through getters. Two
 * instances are equal when all eleven fields match, and the hash code comes from the concatenated
 * text of those same fields. The nested step interfaces and builder classes declare no members.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.List;

public final class QueueMetadata {
  /**
   * Each step interface here, like BuildStep below, declares no methods, so Builder gains only the
   * types and no behaviour from implementing them.
   */
  public interface CustomerIdStep {}
public interface QueueIdStep {}
public interface CreatedAtStep {}
public interface ServiceTierStep {}
public interface QueueSeedsStep {}
public interface CapabilitiesStep {}
public static class Builder implements CustomerIdStep, QueueIdStep, CreatedAtStep, ServiceTierStep, QueueSeedsStep, CapabilitiesStep, BuildStep {
}

  public interface BuildStep {
  }
/**
 * CopyOfBuilder is an inner (non-static) class, so creating one needs an enclosing QueueMetadata
 * instance.
 */
public final class CopyOfBuilder extends Builder {
  
}

  private String customerId;
  public String getCustomerId() {
    return customerId;
  }
  
  private String queueId;
  public String getQueueId() {
    return queueId;
  }
  
  private Temporal.DateTime createdAt;
  public Temporal.DateTime getCreatedAt() {
    return createdAt;
  }
  
  /**
   * serviceTier and serviceTierEnumValue are separate fields, and both equals and hashCode include
   * both, so the same enum with different raw strings makes two objects unequal.
   */
  private ServiceTierEnum serviceTier;
  public ServiceTierEnum getServiceTier() {
    return serviceTier;
  }
  
  private String serviceTierEnumValue;
  public String getServiceTierEnumValue() {
    return serviceTierEnumValue;
  }
  
  private String title;
  public String getTitle() {
    return title;
  }
  
  private List<ImageSizeUrlTuple> images;
  public List<ImageSizeUrlTuple> getImages() {
    return images;
  }
  
  private List<QueueSeed> queueSeeds;
  public List<QueueSeed> getQueueSeeds() {
    return queueSeeds;
  }
  
  private QueueCapability capabilities;
  public QueueCapability getCapabilities() {
    return capabilities;
  }
  
  private String thingShadowName;
  public String getThingShadowName() {
    return thingShadowName;
  }
  
  private IdentityContext identityContext;
  public IdentityContext getIdentityContext() {
    return identityContext;
  }
  
  @Override
   public boolean equals(Object obj) {
      // The identity check comes first; the getClass test then rejects null and every other type,
      // so only QueueMetadata instances reach the field-by-field comparison.
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        QueueMetadata queueMetadata = (QueueMetadata) obj;
        // ObjectsCompat.equals treats two nulls as equal, so fields left unset on both sides
        // match; the && chain stops at the first field that differs.
        return ObjectsCompat.equals(getCustomerId(), queueMetadata.getCustomerId()) &&
                ObjectsCompat.equals(getQueueId(), queueMetadata.getQueueId()) &&
                ObjectsCompat.equals(getCreatedAt(), queueMetadata.getCreatedAt()) &&
                ObjectsCompat.equals(getServiceTier(), queueMetadata.getServiceTier()) &&
                ObjectsCompat.equals(getServiceTierEnumValue(), queueMetadata.getServiceTierEnumValue()) &&
                ObjectsCompat.equals(getTitle(), queueMetadata.getTitle()) &&
                ObjectsCompat.equals(getImages(), queueMetadata.getImages()) &&
                ObjectsCompat.equals(getQueueSeeds(), queueMetadata.getQueueSeeds()) &&
                ObjectsCompat.equals(getCapabilities(), queueMetadata.getCapabilities()) &&
                ObjectsCompat.equals(getThingShadowName(), queueMetadata.getThingShadowName()) &&
                ObjectsCompat.equals(getIdentityContext(), queueMetadata.getIdentityContext());
      }
  }
  
  @Override
   public int hashCode() {
    // A null field appends the text null, so customerId "a" with every other field null hashes "a"
    // followed by ten "null"s. Splits such as customerId "ab" with queueId "c" versus "a" with
    // "bc" build the same string and hash, and equals then tells them apart.
    return new StringBuilder()
      .append(getCustomerId())
      .append(getQueueId())
      .append(getCreatedAt())
      .append(getServiceTier())
      .append(getServiceTierEnumValue())
      .append(getTitle())
      .append(getImages())
      .append(getQueueSeeds())
      .append(getCapabilities())
      .append(getThingShadowName())
      .append(getIdentityContext())
      .toString()
      .hashCode();
  }
  
}
