package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

/**
 * Value type with two nullable string properties. Equality, hashing and ordering all use id first,
 * then type.
 */
public class AlternateDevice implements Comparable<AlternateDevice> {
  
  private String id;
  
  private String type;
  
  @Deprecated
  @Override
  public int compareTo(@Deprecated final AlternateDevice other) {
    // A null argument sorts after this object, so non-null values come first.
    if (other == null) {
      return -1;
    } else if (other == this) {
      return 0;
    }
    
    final String t_id = this.getId();
    final String o_id = other.getId();
    
    // Reference inequality is only a shortcut. Two equal but distinct strings still reach
    // compareTo, which returns 0 and falls through to type.
    if (t_id != o_id) {
      // A null id on this side sorts before any non-null id.
      if (t_id == null) {
        return -1;
      } else if (o_id == null) {
        return 1;
      }
      
      if (t_id instanceof Comparable) {
        int comp = ((Comparable)t_id).compareTo(o_id);
        if (comp != 0) {
          return comp;
        }
      } else if (!t_id.equals(o_id)) {
        int t_hc = t_id.hashCode();
        int o_hc = o_id.hashCode();
        if (t_hc < o_hc) {
          return -1;
        } else if (t_hc > o_hc) {
          return 1;
        }
      }
    }
    
    final String t_type = this.getType();
    final String o_type = other.getType();
    
    if (t_type != o_type) {
      if (t_type == null) {
        return -1;
      } else if (o_type == null) {
        return 1;
      }
      
      if (t_type instanceof Comparable) {
        int comp = ((Comparable)t_type).compareTo(o_type);
        if (comp != 0) {
          return comp;
        }
      } else if (!t_type.equals(o_type)) {
        int t_hc = t_type.hashCode();
        int o_hc = o_type.hashCode();
        if (t_hc < o_hc) {
          return -1;
        } else if (t_hc > o_hc) {
          return 1;
        }
      }
    }
    
    return 0;
  }
  
  /**
   * Null-safe equality: two nulls are equal, and null never equals a non-null value.
   */
  private static boolean internalEqualityCheck(Object obj1, Object obj2) {
    return ((obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2)));
  }
  
  @Override
  public boolean equals(Object obj) {
    // The instanceof check also rejects null. Any subclass instance with the same id and type
    // compares equal.
    if (!(obj instanceof AlternateDevice)) {
        return false;
    }
    
    AlternateDevice other = (AlternateDevice)obj;
    
    if (internalEqualityCheck(this.getId(), other.getId())) {
      if (internalEqualityCheck(this.getType(), other.getType())) {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * Gets the value of the 'id' property.
   * 
   * @return the value of the 'id' property. 
   */
  public String getId() {
    return this.id;
  }
  
  /**
   * Gets the value of the 'type' property.
   * 
   * @return the value of the 'type' property. 
   */
  public String getType() {
    return this.type;
  }
  
  /**
   * Mixing the fully qualified class name into the hash separates this type from other types whose
   * fields hash the same way.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.AlternateDevice");
  
  private static int internalHashCodeCompute(Object... objs) {
    return Arrays.hashCode(objs);
  }
  
  @Override
  public int hashCode() {
    // Arrays.hashCode treats null elements as 0, so null id or type never throws.
    return internalHashCodeCompute(AlternateDevice.classNameHashCode,
      this.getId(),
      this.getType());
  }
  
  /** 
   * Sets the value of the 'id' property.
   * 
   * @param id the value to set to the 'id' property. 
   */
  public void setId(String id) {
    this.id = id;
  }
  
  /** 
   * Sets the value of the 'type' property.
   * 
   * @param type the value to set to the 'type' property. 
   */
  public void setType(String type) {
    this.type = type;
  }
}
