/*
 * A ClientState carrying a list of OperationElement entries, created directly or through the
 * nested Builder. Equality, hashing and the deprecated ordering each combine the list with the
 * base class's own result. The Builder stores the value and, in populate, lets ClientState.Builder
 * fill the inherited part before setting the list on a new instance.
 */
package Podcast.SaveInterface.v1_0;

import TorviLor.v1_0.OperationElement;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

public class SaveOperationsClientState extends ClientState {
  /**
   * Mixes the class name into hashCode, so this type hashes differently from a base instance that
   * holds the same inherited state.
   */
  private static final int classNameHashCode = internalHashCodeCompute("Podcast.SaveInterface.v1_0.SaveOperationsClientState");
  /**
   * The setter and the Builder store the caller's reference without copying it, so later changes
   * to that list show through here.
   */
  private java.util.List<OperationElement> operations;

  public static SaveOperationsClientState.Builder builder() {
    return new SaveOperationsClientState.Builder();
  }

  /**
   * Null-safe equality in which two nulls are equal.
   */
  private static boolean internalEqualityCheck(Object obj1,Object obj2) {
    return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
  }

  private static int internalHashCodeCompute(Object... objs) {
    return java.util.Arrays.hashCode(objs);
  }

  /**
   * Ordering: a null argument sorts after this object (-1), and other types sort before it (1). A
   * null list is less than a non-null one. Comparable lists use their natural order, while other
   * unequal lists are ordered by hashCode. Unequal lists with equal hash codes fall through to the
   * base comparison.
   */
  @Deprecated
  public int compareTo(@Deprecated SOAObject otherObj) {

    if (otherObj == null) {
      return -1;
    }
    if (otherObj == this) {
      return 0;
    }
    if (!(otherObj instanceof SaveOperationsClientState)) {
      return 1;
    }
    SaveOperationsClientState other = (SaveOperationsClientState) otherObj;
    java.util.List<OperationElement> thisOperations = getOperations();
    java.util.List<OperationElement> otherOperations = other.getOperations();
    if (thisOperations != otherOperations) {
      if (thisOperations == null) {
        return -1;
      }
      if (otherOperations == null) {
        return 1;
      }
      if (thisOperations instanceof java.lang.Comparable) {
        int compResult = ((java.lang.Comparable) thisOperations).compareTo(otherOperations);
        if (compResult != 0) {
          return compResult;
        }
      } else if (!thisOperations.equals(otherOperations)) {
        int thisHashCode = thisOperations.hashCode();
        int otherHashCode = otherOperations.hashCode();
        if (thisHashCode < otherHashCode) {
          return -1;
        }
        if (thisHashCode > otherHashCode) {
          return 1;
        }
      }
    }
    return super.compareTo(otherObj);
  }

  /**
   * Both the inherited state and the list must match. The instanceof test also accepts subclass
   * instances.
   */
  public boolean equals(Object otherObj) {
    if (!(otherObj instanceof SaveOperationsClientState)) {
      return false;
    }
    SaveOperationsClientState other = (SaveOperationsClientState) otherObj;

    return super.equals(otherObj) 
      && internalEqualityCheck(getOperations(), other.getOperations());
  }

  public java.util.List<OperationElement> getOperations() {
    return operations;
  }

  public int hashCode() {
    return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOperations());
  }

  public void setOperations(java.util.List<OperationElement> operations) {
    this.operations = operations;
  }

  public static class Builder extends ClientState.Builder {
    protected java.util.List<OperationElement> operations;

    public Builder() {
    }

    /**
     * Each call makes a fresh instance, but successive builds share the same list reference.
     */
    public SaveOperationsClientState build() {
      SaveOperationsClientState result = new SaveOperationsClientState();
      populate(result);
      return result;
    }

    protected void populate(SaveOperationsClientState state) {
      super.populate(state);
      state.setOperations(operations);
    }

    public SaveOperationsClientState.Builder withOperations(java.util.List<OperationElement> operations) {
      this.operations = operations;
      return this;
    }
  }
}
