package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class TopHitSpecification implements Comparable<TopHitSpecification> {
  /**
   * Mixed into hashCode so that instances of different types with equal field values tend to hash
   * apart.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.TopHitSpecification");
  private Boolean shouldUpsellMusicSubscription;

  /**
   * @return A builder <code>TopHitSpecification</code> objects.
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
  public int compareTo(@Deprecated TopHitSpecification that) {
    // A null argument sorts after this instance instead of throwing.
    if (that == null) {
      return -1;
    }
    if (that == this) {
      return 0;
    }
    final Boolean thisShouldUpsellMusicSubscription = this.isShouldUpsellMusicSubscription();
    final Boolean thatShouldUpsellMusicSubscription = that.isShouldUpsellMusicSubscription();
    // Reference inequality is only a shortcut; equal Boolean values held in distinct objects still
    // fall through to compareTo and give 0.
    if (thisShouldUpsellMusicSubscription != thatShouldUpsellMusicSubscription) {
      // A null field sorts before any non-null value, so null < false < true.
      if (thisShouldUpsellMusicSubscription == null) {
        return -1;
      }
      if (thatShouldUpsellMusicSubscription == null) {
        return 1;
      }
      // Boolean is Comparable, so the hash-based branch below is not reached for this field.
      if (thisShouldUpsellMusicSubscription instanceof Comparable) {
        final Comparable comparable = (Comparable) thisShouldUpsellMusicSubscription;
        final int result = comparable.compareTo(thatShouldUpsellMusicSubscription);
        if (result != 0) {
          return result;
        }
      } else if (!thisShouldUpsellMusicSubscription.equals(thatShouldUpsellMusicSubscription)) {
        final int thisHash = thisShouldUpsellMusicSubscription.hashCode();
        final int thatHash = thatShouldUpsellMusicSubscription.hashCode();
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
    if (!(that instanceof TopHitSpecification)) {
      return false;
    }
    TopHitSpecification thatTopHitSpecification = (TopHitSpecification) that;
    return internalEqualityCheck(this.isShouldUpsellMusicSubscription(),
        thatTopHitSpecification.isShouldUpsellMusicSubscription());
  }

  @Override
  public int hashCode() {
    // Consistent with equals: both depend only on the one field, plus a constant class hash.
    return internalHashCodeCompute(classNameHashCode, this.isShouldUpsellMusicSubscription());
  }

  /**
   * @return Whether to return an upsell for Music subscription if possible.
   */
  public Boolean isShouldUpsellMusicSubscription() {
    return shouldUpsellMusicSubscription;
  }

  /**
   * @param shouldUpsellMusicSubscription Whether to return an upsell for Music subscription if possible.
   */
  public void setShouldUpsellMusicSubscription(Boolean shouldUpsellMusicSubscription) {
    this.shouldUpsellMusicSubscription = shouldUpsellMusicSubscription;
  }

  public static class Builder {
    protected Boolean shouldUpsellMusicSubscription;

    /**
     * Builds an instance of the corresponding {@link TopHitSpecification}.
     *
     * @return a fully populated <code>TopHitSpecification</code> object.
     */
    public TopHitSpecification build() {
      TopHitSpecification topHitSpecification = new TopHitSpecification();
      populate(topHitSpecification);
      return topHitSpecification;
    }

    /**
     * Copies builder state into the target, so a later builder change does not alter an instance
     * already built.
     */
    protected void populate(final TopHitSpecification topHitSpecification) {
      topHitSpecification.setShouldUpsellMusicSubscription(this.shouldUpsellMusicSubscription);
    }

    /***
     *
     * @param shouldUpsellMusicSubscription Whether to return an upsell for Music subscription if possible.
     * @return a Builder object.
     */
    public Builder withShouldUpsellMusicSubscription(Boolean shouldUpsellMusicSubscription) {
      // Returns the same builder so calls can be chained; a null value is kept as null.
      this.shouldUpsellMusicSubscription = shouldUpsellMusicSubscription;
      return this;
    }
  }
}
