package TorviLor.v1_0;

import java.util.Arrays;

/**
 * Model for AppSync SOA API; should be constructed through the {@link Builder}
 * with the {@link StartMethod#builder()} method.
 */

public class StartMethod extends ZalleDor.v1_0.Method
{

  /**
   * A per-class hash seed. It keeps StartMethod from hashing the same as another Method subtype
   * whose inherited fields are equal.
   */
  private static final int classNameHashCode = internalHashCodeCompute("TorviLor.v1_0.StartMethod");

  /**
   * Default constructor; do not instantiate this class directly, instead use the {@link Builder}
   * via the {@link #builder()} method.
   */
  public StartMethod()
  {
    super();
  }

  /**
   * Convenience method used to construct a new Builder object.
   *
   * @return a new Builder
   */
  public static Builder builder()
  {
    return new Builder();
  }

  /**
   * Helper method for hashCode.
   *
   * @param objects An array of values to hash.
   * @return An integer value.
   */
  private static int internalHashCodeCompute(final Object... objects)
  {
    // Arrays.hashCode computes 31*h + elementHash starting from 1. A null element contributes 0.
    return Arrays.hashCode(objects);
  }

  /**
   * Compares this object with the specified object for order.
   * Returns a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
   *
   * @param obj The object to be compared.
   * @return An integer value compared with given obj.
   */
  @SuppressWarnings("deprecation")
  @Override
  @Deprecated
  public int compareTo(@Deprecated final ZalleDor.v1_0.SOAObject obj)
  {
    // A null argument sorts after this object.
    if (obj == null)
    {
      return -1;
    }

    if (obj == this)
    {
      return 0;
    }

    // Any other SOAObject type ranks this object after it.
    if (!(obj instanceof StartMethod))
    {
      return 1;
    }

    // StartMethod adds no fields, so ordering beyond the type check comes only from the inherited
    // fields.
    return super.compareTo(obj);
  }


  /**
   * method equals.
   * Indicates whether some other object is "equal to" this one.
   *
   * @param obj the object to compare to for equality
   * @return The boolean value indicating if the two objects are equal.
   */
  @Override
  public boolean equals(final Object obj)
  {
    // instanceof also rejects null. A subclass of StartMethod would still pass.
    if (!(obj instanceof StartMethod))
    {
      return false;
    }

    return super.equals(obj);
  }



  /**
   * Implementation for hash code.
   * Returns a hash code value for the object. This method is supported for the benefit of hash tables such as those provided by HashMap.
   *
   * @return An integer value of the hashcode calculated.
   */
  @Override
  public int hashCode()
  {
    // Two StartMethods with equal inherited state share a hash. A plain Method with that state
    // does not, because of classNameHashCode.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode);
  }


  /**
   * Builder for {@link StartMethod}.
   */
  public static class Builder extends ZalleDor.v1_0.Method.Builder
  {

    /**
     * Constructs a new instance with the configured values
     */
    public StartMethod build()
    {
      final StartMethod result = new StartMethod();
      // Copies only the inherited forced and queue values. StartMethod has no fields of its own.
      populate(result);
      return result;
    }

    protected void populate(final StartMethod result)
    {
      super.populate(result);

    }

    /**
     * Sets the forced flag for this method.
     * @param value Forced
     * @return A builder with all of the attributes that have been set
     */
    @Override
    public Builder withForced(final Boolean value)
    {
      // Overridden only to narrow the return type so chaining keeps the StartMethod Builder.
      super.withForced(value);
      return this;
    }

    /**
     * This attribute contains the queue configuration for this method.
     * @param value Queue
     * @return A builder with all of the attributes that have been set
     */
    @Override
    public Builder withQueue(final ZalleDor.v1_0.Queue value)
    {
      super.withQueue(value);
      return this;
    }
  }
}
