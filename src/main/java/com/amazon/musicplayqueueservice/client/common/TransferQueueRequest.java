/*
 * Value type that holds queueId, playbackPreference, targetId and startAt on top of the state kept
 * by AbstractClientRequest. equals and hashCode both combine the superclass result with these same
 * four fields. compareTo orders by queueId, then playbackPreference, then targetId, then startAt,
 * and defers to the superclass only when all four tie. Fields are set through plain setters and
 * can be null; each comparison treats null as smaller than any value.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.musicplayqueueservice.client.common.casting.StartAt;

import java.util.Arrays;

@SuppressWarnings("all") public class TransferQueueRequest extends AbstractClientRequest {
  /**
   * Arrays.hashCode of a one-element array, which equals 31 plus the name's String hashCode;
   * mixing it into hashCode makes the hash depend on the class as well as the field values.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.TransferQueueRequest");
  
  private static boolean internalEqualityCheck(Object o1, Object o2) {
    // Null-safe equality: two nulls are equal, null never equals a non-null value, and otherwise
    // the first object's equals decides.
    return o1 == o2 || (o1 != null   && o1.equals(o2));
  }
  
  private static int internalHashCodeCompute(Object...objects) {
    // Arrays.hashCode combines the values by repeatedly multiplying by 31, counting null as 0, so
    // the order of the arguments changes the result.
    return Arrays.hashCode(objects);
  }
  
  private String playbackPreference;
  
  private String queueId;
  
  private StartAt startAt;
  
  private String targetId;
  
  @Deprecated
  @Override
  public int compareTo(@Deprecated final AbstractClientRequest other) {
      // A null argument returns -1, so this request sorts before null.
      if (other == null) {
          return -1;
      }
      if (other == this) {
          return 0;
      }
      // Requests of any other AbstractClientRequest subtype return 1, so this request sorts after
      // them whatever their field values.
      if (!(other instanceof TransferQueueRequest)) {
          return 1;
      }
      
      final TransferQueueRequest o = (TransferQueueRequest)other;
      
      final String thisQueueId = this.getQueueId();
      final String otherQueueId = o.getQueueId();
      
      // The reference test skips this key when both values are null or are the same String.
      // Otherwise a null queueId sorts first. Example: queueIds "a" and "b" give
      // "a".compareTo("b") = -1, which is returned at once; only equal queueIds go on to
      // playbackPreference.
      if (thisQueueId != otherQueueId) {
          if (thisQueueId == null) {
              return -1;
          }
          if (otherQueueId == null) {
              return 1;
          }
          
          if (thisQueueId instanceof Comparable) {
              final int comparisonValue = ((Comparable<String>)thisQueueId).compareTo(otherQueueId);
              if (comparisonValue != 0) {
                  return comparisonValue;
              }
          } else {
              // the types are not comparable, so the best we can do is
              // compare hashcodes
              if (!thisQueueId.equals(otherQueueId)) {
                  final int thisHashCode = thisQueueId.hashCode();
                  final int otherHashCode = otherQueueId.hashCode();
                  if (thisHashCode < otherHashCode) {
                      return -1;
                  } else if (thisHashCode > otherHashCode) {
                      return 1;
                  }
              }
          }
      }
      
      final String thisPlaybackPreference = this.getPlaybackPreference();
      final String otherPlaybackPreference = o.getPlaybackPreference();
      
      // The same null-first rule applies, reached only when the queueIds tie.
      if (thisPlaybackPreference != otherPlaybackPreference) {
          if (thisPlaybackPreference == null) {
              return -1;
          }
          if (otherPlaybackPreference == null) {
              return 1;
          }
          
          if (thisPlaybackPreference instanceof Comparable) {
              final int comparisonValue = ((Comparable<String>)thisPlaybackPreference).compareTo(otherPlaybackPreference);
              if (comparisonValue != 0) {
                  return comparisonValue;
              }
          } else {
              // the types are not comparable, so the best we can do is
              // compare hashcodes
              if (!thisPlaybackPreference.equals(otherPlaybackPreference)) {
                  final int thisHashCode = thisPlaybackPreference.hashCode();
                  final int otherHashCode = otherPlaybackPreference.hashCode();
                  if (thisHashCode < otherHashCode) {
                      return -1;
                  } else if (thisHashCode > otherHashCode) {
                      return 1;
                  }
              }
          }
      }
      
      final String thisTargetId = this.getTargetId();
      final String otherTargetId = o.getTargetId();
      
      // The third key, reached only when queueId and playbackPreference both tie.
      if (thisTargetId != otherTargetId) {
          if (thisTargetId == null) {
              return -1;
          }
          if (otherTargetId == null) {
              return 1;
          }
          
          if (thisTargetId instanceof Comparable) {
              final int comparisonValue = ((Comparable<String>)thisTargetId).compareTo(otherTargetId);
              if (comparisonValue != 0) {
                  return comparisonValue;
              }
          } else {
              // the types are not comparable, so the best we can do is
              // compare hashcodes
              if (!thisTargetId.equals(otherTargetId)) {
                  final int thisHashCode = thisTargetId.hashCode();
                  final int otherHashCode = otherTargetId.hashCode();
                  if (thisHashCode < otherHashCode) {
                      return -1;
                  } else if (thisHashCode > otherHashCode) {
                      return 1;
                  }
              }
          }
      }
      
      final StartAt thisStartAt = this.getStartAt();
      final StartAt otherStartAt = o.getStartAt();
      
      if (thisStartAt != otherStartAt) {
          if (thisStartAt == null) {
              return -1;
          }
          if (otherStartAt == null) {
              return 1;
          }
          
          // Whether StartAt is Comparable depends on that type. If it is not, unequal values are
          // ordered by hashCode, and unequal values with equal hash codes tie and fall through to
          // the superclass.
          if (thisStartAt instanceof Comparable) {
              final int comparisonValue = ((Comparable<StartAt>)thisStartAt).compareTo(otherStartAt);
              if (comparisonValue != 0) {
                  return comparisonValue;
              }
          } else {
              // the types are not comparable, so the best we can do is
              // compare hashcodes
              if (!thisStartAt.equals(otherStartAt)) {
                  final int thisHashCode = thisStartAt.hashCode();
                  final int otherHashCode = otherStartAt.hashCode();
                  if (thisHashCode < otherHashCode) {
                      return -1;
                  } else if (thisHashCode > otherHashCode) {
                      return 1;
                  }
              }
          }
      }
      
      // All four keys tie, so the superclass ordering of its own state decides.
      return super.compareTo(other);
  }
  
  @Override
  public boolean equals(Object o) {
    // instanceof is false for null, so equals(null) returns false.
    if (!(o instanceof TransferQueueRequest)) {
      return false;
    }
    
    final TransferQueueRequest other = (TransferQueueRequest)o;
    
    // super.equals runs first, so a difference in inherited state returns false without comparing
    // this class's fields.
    return super.equals(o) &&  internalEqualityCheck(this.getQueueId(), other.getQueueId())
            &&  internalEqualityCheck(this.getPlaybackPreference(), other.getPlaybackPreference())
            &&  internalEqualityCheck(this.getTargetId(), other.getTargetId())
            &&  internalEqualityCheck(this.getStartAt(), other.getStartAt());
    
  }
  
  /**
   * @return the playbackPreference
   */
  public String getPlaybackPreference() {
      return this.playbackPreference;
  }
  
  /**
   * @return the queueId
   */
  public String getQueueId() {
      return this.queueId;
  }
  
  /**
   * @return the startAt
   */
  public StartAt getStartAt() {
      return this.startAt;
  }
  
  /**
   * @return the targetId
   */
  public String getTargetId() {
      return this.targetId;
  }
  
  @Override
  public int hashCode() {
    // Uses the same values as equals plus super.hashCode, so equal requests hash alike as long as
    // the superclass's own equals and hashCode agree.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode
            , this.getQueueId()
            , this.getPlaybackPreference()
            , this.getTargetId()
            , this.getStartAt()
          );
  }
  
  /**
   * @param playbackPreference the playbackPreference to set
   */
  public void setPlaybackPreference(final String playbackPreference) {
      this.playbackPreference = playbackPreference;
  }
  
  /**
   * @param queueId the queueId to set
   */
  public void setQueueId(final String queueId) {
      this.queueId = queueId;
  }
  
  /**
   * @param startAt the startAt to set
   */
  public void setStartAt(final StartAt startAt) {
      this.startAt = startAt;
  }
  
  /**
   * @param targetId the targetId to set
   */
  public void setTargetId(final String targetId) {
      this.targetId = targetId;
  }
}
