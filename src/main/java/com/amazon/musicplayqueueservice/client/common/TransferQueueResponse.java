/*
 * Holds a single status string; equals, hashCode and compareTo each depend on that one field
 * alone, so all three agree.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

@SuppressWarnings("all") public class TransferQueueResponse implements Comparable<TransferQueueResponse> {
  /**
   * Arrays.hashCode of the class name, which is mixed into hashCode together with status.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.TransferQueueResponse");
  
  private static boolean internalEqualityCheck(Object o1, Object o2) {
    return o1 == o2 || (o1 != null   && o1.equals(o2));
  }
  
  private static int internalHashCodeCompute(Object...objects) {
    return Arrays.hashCode(objects);
  }
  
  private String status;
  
  @Deprecated
  @Override
  public int compareTo(@Deprecated final TransferQueueResponse other) {
      // A null argument returns -1, so this response sorts before null.
      if (other == null) {
          return -1;
      }
      if (other == this) {
          return 0;
      }
      
      
      final String thisStatus = this.getStatus();
      final String otherStatus = other.getStatus();
      
      // Skipped when both statuses are null or are the same String; otherwise a null status sorts
      // first, and "A" against "B" returns "A".compareTo("B") = -1.
      if (thisStatus != otherStatus) {
          if (thisStatus == null) {
              return -1;
          }
          if (otherStatus == null) {
              return 1;
          }
          
          if (thisStatus instanceof Comparable) {
              final int comparisonValue = ((Comparable<String>)thisStatus).compareTo(otherStatus);
              if (comparisonValue != 0) {
                  return comparisonValue;
              }
          } else {
              // the types are not comparable, so the best we can do is
              // compare hashcodes
              if (!thisStatus.equals(otherStatus)) {
                  final int thisHashCode = thisStatus.hashCode();
                  final int otherHashCode = otherStatus.hashCode();
                  if (thisHashCode < otherHashCode) {
                      return -1;
                  } else if (thisHashCode > otherHashCode) {
                      return 1;
                  }
              }
          }
      }
      // Reached only when the statuses are equal, matching equals, which also compares status
      // alone.
      return 0;
  }
  
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof TransferQueueResponse)) {
      return false;
    }
    
    final TransferQueueResponse other = (TransferQueueResponse)o;
    
    // Two responses are equal exactly when their statuses are equal, including both being null.
    return internalEqualityCheck(this.getStatus(), other.getStatus());
    
  }
  
  /**
   * @return the status
   */
  public String getStatus() {
      return this.status;
  }
  
  @Override
  public int hashCode() {
    // Combines the class-name hash with status, so two responses with equal status always have the
    // same hash.
    return internalHashCodeCompute(classNameHashCode
            , this.getStatus()
          );
  }
  
  /**
   * @param status the status to set
   */
  public void setStatus(final String status) {
      this.status = status;
  }
}
