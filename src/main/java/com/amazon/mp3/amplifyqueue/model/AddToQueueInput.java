/*
 * Describes a request to add seeds to a queue: a queue id, a customer id, a location and a list of
 * seed contexts. All four are required. The staged Builder fixes the order queueId, customerId,
 * location, queueSeeds and checks each for null before build becomes reachable. There are no
 * optional fields, so the final step offers only build. equals and hashCode cover all four values,
 * including the list's contents.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;
import java.util.Objects;

public final class AddToQueueInput {
  /**
   * Not declared final, but only the private constructor assigns these fields, and no setters
   * exist on the built object.
   */
  private String queueId;
  private String customerId;
  private LocationInput location;
  private List<QueueSeedContextInput> queueSeeds;

  private AddToQueueInput(
          String queueId,
          String customerId,
          LocationInput location,
          List<QueueSeedContextInput> queueSeeds) {
    this.queueId = queueId;
    this.customerId = customerId;
    this.location = location;
    this.queueSeeds = queueSeeds;
  }

  /**
   * Returns the Builder as its first step, so queueId must be supplied first.
   */
  public static QueueIdStep builder() {
    return new Builder();
  }

  public interface QueueIdStep {
    CustomerIdStep queueId(String queueId);
  }

  public interface CustomerIdStep {
    LocationStep customerId(String customerId);
  }

  public interface LocationStep {
    QueueSeedsStep location(LocationInput location);
  }

  public interface QueueSeedsStep {
    BuildStep queueSeeds(List<QueueSeedContextInput> queueSeeds);
  }

  public interface BuildStep {
    /**
     * Creates the immutable {@link AddToQueueInput} instance.
     *
     * @return AddToQueueInput representing the mutable object
     */
    AddToQueueInput build();
  }

  public String getQueueId() {
    return queueId;
  }

  public String getCustomerId() {
    return customerId;
  }

  public LocationInput getLocation() {
    return location;
  }

  /**
   * Returns the same list reference the builder received, so later changes to that list show up
   * here and in equals and hashCode.
   */
  public List<QueueSeedContextInput> getQueueSeeds() {
    return queueSeeds;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    AddToQueueInput that = (AddToQueueInput) obj;
    // List equality compares elements pairwise in order, so the same seeds in a different order
    // make the inputs unequal.
    return ObjectsCompat.equals(this.getQueueId(), that.getQueueId())
            && ObjectsCompat.equals(this.getCustomerId(), that.getCustomerId())
            && ObjectsCompat.equals(this.getLocation(), that.getLocation())
            && ObjectsCompat.equals(this.getQueueSeeds(), that.getQueueSeeds());
  }

  @Override
  public int hashCode() {
    // Starts with the String queue id, so the location and the list join as their toString text.
    // The hash therefore follows those string forms rather than their own hashCode methods.
    return (getQueueId() + getCustomerId() + getLocation() + getQueueSeeds()).hashCode();
  }

  public static class Builder
          implements QueueIdStep, CustomerIdStep, LocationStep, QueueSeedsStep, BuildStep {

    private String queueId;
    private String customerId;
    private LocationInput location;
    private List<QueueSeedContextInput> queueSeeds;

    public BuildStep queueSeeds(List<QueueSeedContextInput> queueSeeds) {
      // Only null is rejected. An empty list passes and is stored as given.
      Objects.requireNonNull(queueSeeds);
      this.queueSeeds = queueSeeds;
      return this;
    }

    public QueueSeedsStep location(LocationInput location) {
      Objects.requireNonNull(location);
      this.location = location;
      return this;
    }

    /**
     * Returns the location step, so a location must follow before the seeds can be given.
     */
    public LocationStep customerId(String customerId) {
      Objects.requireNonNull(customerId);
      this.customerId = customerId;
      return this;
    }

    public CustomerIdStep queueId(String queueId) {
      Objects.requireNonNull(queueId);
      this.queueId = queueId;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public AddToQueueInput build() {
      return new AddToQueueInput(queueId, customerId, location, queueSeeds);
    }
  }

  /**
   * Inner class needing an enclosing AddToQueueInput. The casts hold because every Builder setter
   * returns this, which is the CopyOfBuilder itself.
   */
  public final class CopyOfBuilder extends Builder {

    @Override
    public CopyOfBuilder queueId(String queueId) {
      return (CopyOfBuilder) super.queueId(queueId);
    }

    @Override
    public CopyOfBuilder customerId(String customerId) {
      return (CopyOfBuilder) super.customerId(customerId);
    }

    @Override
    public CopyOfBuilder location(LocationInput location) {
      return (CopyOfBuilder) super.location(location);
    }

    @Override
    public CopyOfBuilder queueSeeds(List<QueueSeedContextInput> queueSeeds) {
      return (CopyOfBuilder) super.queueSeeds(queueSeeds);
    }
  }
}
