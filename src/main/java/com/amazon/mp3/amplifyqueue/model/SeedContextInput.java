/*
 * Holds a seed context: a required context type, an optional context value, and a
 * contextTypeEnumValue string. The builder requires a non-null contextType first, then offers a
 * final step where contextValue may be set or left null before build(). Fields are final, so a
 * built instance never changes.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * The seed context input
 */
public final class SeedContextInput {
  private final SeedContextTypeEnum contextType;

  private final String contextTypeEnumValue;

  private final String contextValue;

  private SeedContextInput(SeedContextTypeEnum contextType, String contextTypeEnumValue, String contextValue) {
    this.contextType = contextType;
    this.contextTypeEnumValue = contextTypeEnumValue;
    this.contextValue = contextValue;
  }
  /**
   * Only contextType is mandatory; after it the chain is already at the build step.
   */
  public static ContextTypeStep builder() {
    return new Builder();
  }


  /**
   * @return contextType
   */
  public SeedContextTypeEnum getContextType() {
    return contextType;
  }


  /**
   * @return contextTypeEnumValue
   */
  public String getContextTypeEnumValue() {
    return contextTypeEnumValue;
  }


  /**
   * @return contextValue
   */
  public String getContextValue() {
    return contextValue;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    SeedContextInput seedContextInput = (SeedContextInput) obj;
    return ObjectsCompat.equals(getContextType(), seedContextInput.getContextType()) &&
            ObjectsCompat.equals(getContextTypeEnumValue(), seedContextInput.getContextTypeEnumValue()) &&
            ObjectsCompat.equals(getContextValue(), seedContextInput.getContextValue());
  }

  @Override
  public int hashCode() {
    // Hashes the three values joined as text, with any null adding the word "null"; every field is
    // an enum or String, so equal objects give equal text and equal hashes.
    return String.valueOf(
            getContextType() +
            getContextTypeEnumValue() +
            getContextValue()
    ).hashCode();
  }

  public interface ContextTypeStep {
    /**
     * contextType
     * @param contextType The seed context type
     * @return the builder
     */
    BuildStep contextType(SeedContextTypeEnum contextType);
  }


  public interface BuildStep {
    SeedContextInput build();

    /**
     * contextValue
     * @param contextValue The context value
     * @return the builder
     */
    BuildStep contextValue(String contextValue);
  }

  public static class Builder implements ContextTypeStep, BuildStep {
    private SeedContextTypeEnum contextType;

    private String contextTypeEnumValue;

    private String contextValue;
  @Override
    public BuildStep contextType(SeedContextTypeEnum contextType) {
      Objects.requireNonNull(contextType);
      this.contextType = contextType;
      return this;
    }
    /**
     * Takes null without complaint, and a later call replaces an earlier one.
     */
    @Override
    public BuildStep contextValue(String contextValue) {
      
      this.contextValue = contextValue;
      return this;
    }
    @Override
    public SeedContextInput build() {
      return new SeedContextInput(
              contextType,
              contextTypeEnumValue,
              contextValue);
    }

  }

  /**
   * Non-static inner subclass that narrows both setters to return CopyOfBuilder, so its chained
   * calls keep that type.
   */
  public final class CopyOfBuilder extends Builder {
    @Override
    public CopyOfBuilder contextType(SeedContextTypeEnum contextType) {
      // The cast holds because the parent setter returns this, which is this CopyOfBuilder
      // instance.
      return (CopyOfBuilder) super.contextType(contextType);
    }

    @Override
    public CopyOfBuilder contextValue(String contextValue) {
      return (CopyOfBuilder) super.contextValue(contextValue);
    }
  }

}
