package BrabeNix.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Method that clears all templates.
 */
public class ClearTemplatesMethod extends Method {
  /**
   * Computed once from the class name and mixed into every hash of this type.
   */
  private static final int classNameHashCode =
      internalHashCodeCompute("BrabeNix.v1_0.ClearTemplatesMethod");

  /**
   * With no fields of its own, any two non-null instances of this type are ordered only by the
   * inherited state.
   */
  @Override
  @Deprecated
  public int compareTo(@Deprecated final SOAObject other) {
    if (other == null) {
      return -1;
    } else if (other == this) {
      return 0;
    } else if (!(other instanceof ClearTemplatesMethod)) {
      return 1;
    }
    
    return super.compareTo(other);
  }

  @Override
  public boolean equals(final Object other) {
    // Equal whenever the inherited state is equal, since this type adds no fields.
    return (other instanceof ClearTemplatesMethod)
     && super.equals(other)
     ;
  }

  /**
   * A builder for constructing {@code ClearTemplatesMethod} objects in a convenient and legible manner.
   */
  public static class Builder extends Method.Builder {

    /**
     * Builds a {@code ClearTemplatesMethod}.
     * @return A new instance of a {@code ClearTemplatesMethod}.
     */
    public ClearTemplatesMethod build() {
      ClearTemplatesMethod newInstance = new ClearTemplatesMethod();
      populate(newInstance);
      return newInstance;
    }

    /**
     * Populates the properties of a {@code ClearTemplatesMethod} without building the object.
     * Used when the instance is already created but needs populated in the case of parent classes.
     * @param instance The object to populate with this builders properties
     */
    protected void populate(final ClearTemplatesMethod instance) {
      
      super.populate(instance);
      
    }

    @Override 
    public ClearTemplatesMethod.Builder withForced(Boolean forced) {
      super.withForced(forced);
      return this;
    }

    @Override
    public ClearTemplatesMethod.Builder withQueue(Queue queue) {
      super.withQueue(queue);
      return this;
    }


}

  public static ClearTemplatesMethod.Builder builder() {
    return new ClearTemplatesMethod.Builder();
  }


  @Override
  public int hashCode() {
    // Mixes in the class name hash so that equal inherited state in another method type tends to
    // give a different hash.
    return internalHashCodeCompute(super.hashCode(), ClearTemplatesMethod.classNameHashCode);
  }

 private static int internalHashCodeCompute(final Object... objs) {
    return Arrays.hashCode(objs);
  }
}
