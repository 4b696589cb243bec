package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class UpsellRequest implements Comparable<UpsellRequest> {
  /**
   * Mixed into hashCode so that instances of different types with equal field values tend to hash
   * apart.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.UpsellRequest");
  private Boolean allowUpsellForCatalogContent;

  /**
   * @return A builder <code>UpsellRequest</code> objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Null-safe equality: two nulls are equal, null never equals a non-null value.
   */
  private static boolean internalEqualityCheck(Object i, Object j) {
    return (i == j || (i != null && i.equals(j)));
  }

  /**
   * Compute a hashCode based on an array of objects
   *
   * @param objs some objects
   * @return a hashCode for the objects
   */
  private static int internalHashCodeCompute(final Object... objs) {
    return Arrays.hashCode(objs);
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated UpsellRequest that) {
    // A null argument sorts after this instance instead of throwing.
    if (that == null) {
      return -1;
    }
    if (that == this) {
      return 0;
    }
    final Boolean thisAllowUpsellForCatalogContent = this.isAllowUpsellForCatalogContent();
    final Boolean thatAllowUpsellForCatalogContent = that.isAllowUpsellForCatalogContent();
    // Reference inequality is only a shortcut; equal Boolean values held in distinct objects still
    // fall through to compareTo and give 0.
    if (thisAllowUpsellForCatalogContent != thatAllowUpsellForCatalogContent) {
      // A null field sorts before any non-null value, so null < false < true.
      if (thisAllowUpsellForCatalogContent == null) {
        return -1;
      }
      if (thatAllowUpsellForCatalogContent == null) {
        return 1;
      }
      // Boolean is Comparable, so the hash-based branch below is not reached for this field.
      if (thisAllowUpsellForCatalogContent instanceof Comparable) {
        final Comparable comparable = (Comparable) thisAllowUpsellForCatalogContent;
        final int result = comparable.compareTo(thatAllowUpsellForCatalogContent);
        if (result != 0) {
          return result;
        }
      } else if (!thisAllowUpsellForCatalogContent.equals(thatAllowUpsellForCatalogContent)) {
        final int thisHash = thisAllowUpsellForCatalogContent.hashCode();
        final int thatHash = thatAllowUpsellForCatalogContent.hashCode();
        if (thisHash < thatHash) {
          return -1;
        } else if (thisHash > thatHash) {
          return 1;
        }
      }
    }
    return 0;
  }

  @Override
  public boolean equals(Object that) {
    // This also rejects null, since instanceof is false for null.
    if (!(that instanceof UpsellRequest)) {
      return false;
    }
    UpsellRequest thatUpsellRequest = (UpsellRequest) that;
    return internalEqualityCheck(this.isAllowUpsellForCatalogContent(),
        thatUpsellRequest.isAllowUpsellForCatalogContent());
  }

  @Override
  public int hashCode() {
    // Consistent with equals: both depend only on the one field, plus a constant class hash.
    return internalHashCodeCompute(classNameHashCode, this.isAllowUpsellForCatalogContent());
  }

  /**
   * Get whether backend upsell is allowed for catalog content.
   *
   * @return whether upsell is allowed for catalog content.
   */
  public Boolean isAllowUpsellForCatalogContent() {
    return allowUpsellForCatalogContent;
  }

  /**
   * Set whether backend upsell is allowed for catalog content.
   *
   * @param allowUpsellForCatalogContent whether backend upsell is allowed for catalog content.
   */
  public void setAllowUpsellForCatalogContent(Boolean allowUpsellForCatalogContent) {
    this.allowUpsellForCatalogContent = allowUpsellForCatalogContent;
  }

  public static class Builder {
    protected Boolean allowUpsellForCatalogContent;

    /**
     * Builds an instance of the corresponding {@link UpsellRequest}.
     *
     * @return a fully populated <code>UpsellRequest</code> object.
     */
    public UpsellRequest build() {
      UpsellRequest upsellRequest = new UpsellRequest();
      populate(upsellRequest);
      return upsellRequest;
    }

    /**
     * Copies builder state into the target, so a later builder change does not alter an instance
     * already built.
     */
    protected void populate(final UpsellRequest upsellRequest) {
      upsellRequest.setAllowUpsellForCatalogContent(this.allowUpsellForCatalogContent);
    }

    /***
     * Allow upsell for catalog content.
     * @param allowUpsellForCatalogContent whether to allow backend upsell.
     * @return a Builder object.
     */
    public Builder withAllowUpsellForCatalogContent(Boolean allowUpsellForCatalogContent) {
      // Returns the same builder so calls can be chained; a null value is kept as null.
      this.allowUpsellForCatalogContent = allowUpsellForCatalogContent;
      return this;
    }
  }
}
