/*
 * Holds an AndQuery, a Query carrying a list of child queries, with value-based equals, hashCode
 * and ordering. Each of these three methods handles the queries list and also consults the Query
 * superclass, so parent state takes part too. equals and hashCode draw on the same two inputs, so
 * equal objects get equal hashes.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

public class AndQuery extends Query {
  
  private List<Query> queries;
  
  /**
   * Gives fixed results for a null argument, the same instance and a non-AndQuery argument.
   * Otherwise it compares the queries lists and defers to Query's compareTo only when those tie.
   */
  @Deprecated
  @Override
  public int compareTo(@Deprecated final Query other) {
    if (other == null) {
      return -1;
    } else if (other == this) {
      return 0;
    } else if (!(other instanceof AndQuery)) {
      return 1;
    }
    
    final AndQuery obj = (AndQuery)other;
    
    final List<Query> t_queries = this.getQueries();
    final List<Query> o_queries = obj.getQueries();
    
    if (t_queries != o_queries) {
      if (t_queries == null) {
        return -1;
      } else if (o_queries == null) {
        return 1;
      }
      
      // When the list type is not Comparable, unequal lists are ordered by hashCode, so two
      // unequal lists with the same hash tie here and fall through to super.compareTo.
      if (t_queries instanceof Comparable) {
        int comp = ((Comparable)t_queries).compareTo(o_queries);
        if (comp != 0) {
          return comp;
        }
      } else if (!t_queries.equals(o_queries)) {
        int t_hc = t_queries.hashCode();
        int o_hc = o_queries.hashCode();
        if (t_hc < o_hc) {
          return -1;
        } else if (t_hc > o_hc) {
          return 1;
        }
      }
    }
    
    return super.compareTo(obj);
  }
  
  private static boolean internalEqualityCheck(Object obj1, Object obj2) {
    return ((obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2)));
  }
  
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof AndQuery)) {
        return false;
    }
    
    AndQuery other = (AndQuery)obj;
    
    // The superclass check runs first, so parent fields must match before the child lists are
    // compared; list equality is element-wise through each Query's equals.
    if (super.equals(obj)) {
      if (internalEqualityCheck(this.getQueries(), other.getQueries())) {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * Gets the value of the 'queries' property.
   * 
   * @return the value of the 'queries' property. 
   */
  public List<Query> getQueries() {
    return this.queries;
  }
  
  /**
   * Arrays.hashCode of the one-element array gives 31 plus the class name's String hash, a
   * constant mixed into every instance's hash.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.AndQuery");
  
  private static int internalHashCodeCompute(Object... objs) {
    return Arrays.hashCode(objs);
  }
  
  @Override
  public int hashCode() {
    // Mixes the parent hash, the class constant and the list's hash in that order; a null list
    // contributes 0.
    return internalHashCodeCompute(
      super.hashCode(),
      AndQuery.classNameHashCode,
      this.getQueries());
  }
  
  /** 
   * Sets the value of the 'queries' property.
   * 
   * @param queries the value to set to the 'queries' property. 
   */
  public void setQueries(List<Query> queries) {
    this.queries = queries;
  }
}
