/*
 * Groups a capability set id with a list of queue entity capabilities. The staged builder requires
 * the id first and then the list, both non-null, before build. The list is stored by reference,
 * and equals and hashCode cover both the id and the list's contents.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;
import java.util.Objects;

public final class CapabilitySet {
  private String capabilitySetId;
  private List<QueueEntityCapability> capabilities;

  private CapabilitySet(
          String capabilitySetId, List<QueueEntityCapability> capabilities) {
    this.capabilitySetId = capabilitySetId;
    this.capabilities = capabilities;
  }

  /**
   * Hands out the first step, so capabilitySetId must precede capabilities.
   */
  public static CapabilitySetIdStep builder() {
    return new Builder();
  }

  public interface CapabilitySetIdStep {
    CapabilitiesStep capabilitySetId(String capabilitySetId);
  }

  public interface CapabilitiesStep {
    BuildStep capabilities(List<QueueEntityCapability> capabilities);
  }

  public interface BuildStep {
    /**
     * Creates the immutable {@link CapabilitySet} instance.
     *
     * @return CapabilitySet representing the mutable object
     */
    CapabilitySet build();
  }

  public String getCapabilitySetId() {
    return capabilitySetId;
  }

  /**
   * Returns the stored list itself, the same reference given to the builder.
   */
  public List<QueueEntityCapability> getCapabilities() {
    return capabilities;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    CapabilitySet that = (CapabilitySet) obj;
    // Equal only when ids match and the lists hold equal elements in the same order.
    return ObjectsCompat.equals(this.getCapabilitySetId(), that.getCapabilitySetId())
            && ObjectsCompat.equals(this.getCapabilities(), that.getCapabilities());
  }

  @Override
  public int hashCode() {
    // The String id starts the concatenation, so the list contributes its toString text, and the
    // hash tracks that text.
    return (getCapabilitySetId() + getCapabilities()).hashCode();
  }

  public static class Builder implements CapabilitySetIdStep, CapabilitiesStep, BuildStep {

    private String capabilitySetId;
    private List<QueueEntityCapability> capabilities;

    public BuildStep capabilities(List<QueueEntityCapability> capabilities) {
      // Only null is rejected. An empty capability list is accepted and yields a valid set.
      Objects.requireNonNull(capabilities);
      this.capabilities = capabilities;
      return this;
    }

    public CapabilitiesStep capabilitySetId(String capabilitySetId) {
      Objects.requireNonNull(capabilitySetId);
      this.capabilitySetId = capabilitySetId;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public CapabilitySet build() {
      return new CapabilitySet(capabilitySetId, capabilities);
    }
  }

  /**
   * Inner class needing an enclosing CapabilitySet. Its casts hold because each inherited setter
   * returns this.
   */
  public final class CopyOfBuilder extends Builder {

    @Override
    public CopyOfBuilder capabilitySetId(String capabilitySetId) {
      return (CopyOfBuilder) super.capabilitySetId(capabilitySetId);
    }

    @Override
    public CopyOfBuilder capabilities(List<QueueEntityCapability> capabilities) {
      return (CopyOfBuilder) super.capabilities(capabilities);
    }
  }
}
