/*
 * Immutable reference to a queue entity, made by the private constructor and reached through
 * Builder.build(). builder() hands out a Builder typed as a chain of step interfaces, one setter
 * per step, each returning the next step. That chain requires entityReferenceId, identifier,
 * identifierType, capabilitySetId and metricsContext in that order. BuildStep then accepts the
 * optional identifierTypeEnumValue and clientMetricsInfo in any order before build(). equals and
 * hashCode cover all seven fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

@SuppressWarnings("all")
public final class EntityReference {
  private final String entityReferenceId;
  private final String identifier;
  private final QueueEntityIdTypeEnum identifierType;
  private final String identifierTypeEnumValue;
  private final String capabilitySetId;
  private final String metricsContext;
  private final ClientMetricsInfo clientMetricsInfo;

  /**
   * Stores the arguments as given with no checks of its own; the five required values are
   * null-checked in the builder setters, and the two optional ones may arrive null.
   */
  private EntityReference(String entityReferenceId, String identifier, QueueEntityIdTypeEnum identifierType, String identifierTypeEnumValue, String capabilitySetId, String metricsContext, ClientMetricsInfo clientMetricsInfo) {
      this.entityReferenceId = entityReferenceId;
      this.identifier = identifier;
      this.identifierType = identifierType;
      this.identifierTypeEnumValue = identifierTypeEnumValue;
      this.capabilitySetId = capabilitySetId;
      this.metricsContext = metricsContext;
      this.clientMetricsInfo = clientMetricsInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EntityReference reference = (EntityReference) o;
    return ObjectsCompat.equals(getEntityReferenceId(), reference.getEntityReferenceId())
        && ObjectsCompat.equals(getIdentifier(), reference.getIdentifier())
        && ObjectsCompat.equals(getIdentifierType(), reference.getIdentifierType())
        && ObjectsCompat.equals(getIdentifierTypeEnumValue(), reference.getIdentifierTypeEnumValue())
        && ObjectsCompat.equals(getCapabilitySetId(), reference.getCapabilitySetId())
        && ObjectsCompat.equals(getMetricsContext(), reference.getMetricsContext())
        && ObjectsCompat.equals(getClientMetricsInfo(), reference.getClientMetricsInfo());
  }

  public String getCapabilitySetId() {
    return capabilitySetId;
  }

  public ClientMetricsInfo getClientMetricsInfo() {
    return clientMetricsInfo;
  }

  public String getEntityReferenceId() {
    return entityReferenceId;
  }

  public String getIdentifier() {
    return identifier;
  }

  public QueueEntityIdTypeEnum getIdentifierType() {
    return identifierType;
  }

  public String getIdentifierTypeEnumValue() {
    return identifierTypeEnumValue;
  }

  public String getMetricsContext() {
    return metricsContext;
  }

  // Hash of the concatenated string forms of all fields
  @Override
  public int hashCode() {
    // The first operand is a String, so the whole chain is string concatenation; clientMetricsInfo
    // enters through its toString, and unset optional fields add "null" (both unset gives a string
    // ending in "nullnull").
    return (getEntityReferenceId() + getIdentifier() + getIdentifierType() + getIdentifierTypeEnumValue()
        + getCapabilitySetId() + getMetricsContext() + getClientMetricsInfo()).hashCode();
  }

  /**
   * First stage, returned by builder(); a caller who follows the return types can only move
   * forward one required field at a time.
   */
  public interface EntityReferenceIdStep {
    IdentifierStep entityReferenceId(String entityReferenceId);
  }
  
  public interface IdentifierStep {
    IdentifierTypeStep identifier(String identifier);
  }
  
  public interface IdentifierTypeStep {
    CapabilitySetIdStep identifierType(QueueEntityIdTypeEnum identifierType);
  }
  
  public interface CapabilitySetIdStep {
    MetricsContextStep capabilitySetId(String capabilitySetId);
  }
  
  public interface MetricsContextStep {
    BuildStep metricsContext(String metricsContext);
  }
  
  /**
   * Final stage; the optional setters return BuildStep again, so they can be skipped, repeated
   * (the last value wins) or called in any order before build().
   */
  public interface BuildStep {
    BuildStep identifierTypeEnumValue(String identifierTypeEnumValue);
    BuildStep clientMetricsInfo(ClientMetricsInfo clientMetricsInfo);
    EntityReference build();
  }
  
  /**
   * One object plays every stage: each setter stores its value and returns this typed as the next
   * step. The order is enforced by those return types only. Code holding a Builder directly can
   * call any setter or build() at any time, and unset fields stay null.
   */
  public static class Builder implements EntityReferenceIdStep, IdentifierStep, IdentifierTypeStep, CapabilitySetIdStep, MetricsContextStep, BuildStep {
    private String entityReferenceId;
    private String identifier;
    private QueueEntityIdTypeEnum identifierType;
    private String identifierTypeEnumValue;
    private String capabilitySetId;
    private String metricsContext;
    private ClientMetricsInfo clientMetricsInfo;
    
    @Override
    public IdentifierStep entityReferenceId(String entityReferenceId) {
      // Throws NullPointerException before the assignment, so a rejected call leaves the builder's
      // state unchanged; the other four required setters check in the same way.
      Objects.requireNonNull(entityReferenceId);
      this.entityReferenceId = entityReferenceId;
      return this;
    }
    
    @Override
    public IdentifierTypeStep identifier(String identifier) {
        Objects.requireNonNull(identifier);
      this.identifier = identifier;
      return this;
    }
    
    @Override
    public CapabilitySetIdStep identifierType(QueueEntityIdTypeEnum identifierType) {
        Objects.requireNonNull(identifierType);
      this.identifierType = identifierType;
      return this;
    }
    
    @Override
    public MetricsContextStep capabilitySetId(String capabilitySetId) {
        Objects.requireNonNull(capabilitySetId);
      this.capabilitySetId = capabilitySetId;
      return this;
    }
    
    @Override
    public BuildStep metricsContext(String metricsContext) {
        Objects.requireNonNull(metricsContext);
      this.metricsContext = metricsContext;
      return this;
    }
    
    @Override
    public BuildStep identifierTypeEnumValue(String identifierTypeEnumValue) {
      // No null check: this field is optional, and passing null clears a value set earlier.
      this.identifierTypeEnumValue = identifierTypeEnumValue;
      return this;
    }
    
    @Override
    public BuildStep clientMetricsInfo(ClientMetricsInfo clientMetricsInfo) {
      this.clientMetricsInfo = clientMetricsInfo;
      return this;
    }
    
    @Override
    public EntityReference build() {
        // Each call makes a new EntityReference from the builder's current values. The instance's
        // fields are final, so later setter calls on the same builder do not change instances
        // already built.
        return new EntityReference(
          entityReferenceId,
          identifier,
          identifierType,
          identifierTypeEnumValue,
          capabilitySetId,
          metricsContext,
          clientMetricsInfo);
    }
  }
  
  /**
   * Overrides every setter to return CopyOfBuilder so a chain stays typed as this subclass; the
   * casts succeed because the inherited setters return this. As a non-static inner class it can
   * only be created with an enclosing EntityReference instance.
   */
  public final class CopyOfBuilder extends Builder {
    @Override
    public CopyOfBuilder entityReferenceId(String entityReferenceId) {
      return (CopyOfBuilder) super.entityReferenceId(entityReferenceId);
    }
    
    @Override
    public CopyOfBuilder identifier(String identifier) {
      return (CopyOfBuilder) super.identifier(identifier);
    }
    
    @Override
    public CopyOfBuilder identifierType(QueueEntityIdTypeEnum identifierType) {
      return (CopyOfBuilder) super.identifierType(identifierType);
    }
    
    @Override
    public CopyOfBuilder identifierTypeEnumValue(String identifierTypeEnumValue) {
      return (CopyOfBuilder) super.identifierTypeEnumValue(identifierTypeEnumValue);
    }
    
    @Override
    public CopyOfBuilder capabilitySetId(String capabilitySetId) {
      return (CopyOfBuilder) super.capabilitySetId(capabilitySetId);
    }
    
    @Override
    public CopyOfBuilder metricsContext(String metricsContext) {
      return (CopyOfBuilder) super.metricsContext(metricsContext);
    }
    
    @Override
    public CopyOfBuilder clientMetricsInfo(ClientMetricsInfo clientMetricsInfo) {
      return (CopyOfBuilder) super.clientMetricsInfo(clientMetricsInfo);
    }
  }
  
  /**
   * Returns a fresh Builder typed as the first step, so a new chain must begin with
   * entityReferenceId.
   */
  public static EntityReferenceIdStep builder() {
      return new Builder();
  }
}
