package com.amazon.music.storeservice.model;

import java.util.Arrays;
import java.util.List;

/**
 * Response wrapping a single list of recommendations; ordering and equality depend on that list
 * alone.
 */
public class GetBrowseRecommendationsBySourceAsinsResponse
    implements Comparable<GetBrowseRecommendationsBySourceAsinsResponse>
{
    /**
     * Hashed from the class name once, so an empty response still gets a hash distinct from a bare
     * list hash.
     */
    private static final int classNameHashCode;
    
    private List<BaseRecommendations> recommendations;
    
    
    //  Equality Check Implementation ----
    
    /**
     * Determines whether the objects are equal Returns true when two objects
     * are same or eligible for equalilty check using <b>{@code equals()}</b>
     * method.
     * If they are not same and not eligible for equality check, then it
     * returns false. <br />
     * <br />
     * <b>Example for Usage: </b> <br />
     * <li>If a is not null and not the same object as b, returns the result
     * of a.equals(b).</li>
     * <li>If a is null and b is null, returns true.</li>
     * <li>If a is not null and b is null, returns false.</li>
     *
     * @param a Object to be compared.
     * @param b Object being compared with.
     *
     * @return <b>{@code true}</b> if the objects are equal else returns
     *  <b>{@code false}</b>.
     */
    private static boolean internalEqualityCheck(
        final Object a,
        final Object b)
    {
        return ((a == b) || ((a != null) && a.equals(b)));
    }
    
    
    
    
    
    //  Hash Code Implementation ----
    
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }
    
    
    
    
    
    //  Comparison Implementation ----
    
    /**
    * Compares this object with the specified object for order. Returns 0
    * if this object and the specified object are equal; a negative integer
    * if this object is less than the specified object; or,
    * a positive integer if this object is greater than the specified
    * object.
    *<p><small><i><b>(non-Javadoc)</b></i>
    * <br />Note : Developer Documentation copied from Comparable interface <br />
    * <b>The implementor must ensure
    * <tt>sgn(x.compareTo(y)) == -sgn(y.compareTo(x))</tt>
    * for all <tt>x</tt> and <tt>y</tt>.  (This implies that
    * <tt>x.compareTo(y)</tt> must throw an exception if and only if
    * <tt>y.compareTo(x)</tt> throws an exception.</b>)</small></p>
    *
    * @param obj The object to be compared with this object.
    *
    * @return a negative integer if this object is less than the specified
    *         object; 0 if they are equal; and a positive integer if this
    *         object is greater.
    */
    @Deprecated
    @Override
    public int compareTo(
        @Deprecated final GetBrowseRecommendationsBySourceAsinsResponse obj)
    {
           // A null argument sorts after this object.
           if(obj == null) {
               return -1;   //  Null Object is always lesser than any object 
           }
           
           if (obj == this) {
               return 0 ;   //  Same objects are always equal
           }
           
           // The cast cannot fail because the parameter type already fixes the class.
           final GetBrowseRecommendationsBySourceAsinsResponse src =
                   (GetBrowseRecommendationsBySourceAsinsResponse)obj;
           
           
           //  Compares this object with the specified object for order. Returns 0
           //  if this object and the specified object are equal; a negative integer
           //  if this object is less than the specified object; or,
           //  a positive integer if this object is greater than the specified
           //  object.
           int result;
           
           Object LHS, RHS;
           
           
           // Compare Recommendations
           
           LHS = this.getRecommendations();
           RHS = src.getRecommendations();
           
           // Identical references, including both null, fall through to the final return of 0.
           if(LHS != RHS) {
               if (LHS == null) {
                   return -1;  //  LHS is always lesser than a non-null object
               }
               else if (RHS == null) {
                   return 1;   //  'this' is always greater than a null object
               }
               else if (LHS instanceof Comparable) {
                   result = ((Comparable<Object>)(LHS)).compareTo(RHS);
                   if(result != 0) {
                       return result;
                   }
               }
               else if (!LHS.equals(RHS)) {
                   // A List is usually not Comparable, so unequal lists are ordered by hash code;
                   // lists with equal hashes but different contents compare as 0 even though
                   // equals returns false.
                   final int LOC_HASH = LHS.hashCode();
                   final int REM_HASH = RHS.hashCode();

                   if (LOC_HASH < REM_HASH) {
                       return -1;  //  'this' Object is lesser than the other object
                   } else if (LOC_HASH > REM_HASH) {
                       return 1;   //  'this' Object is greater than the other object
                   }
               }
           }
           
           return 0; //  'this' object and the other object are equal
    }
    
    
    
    
    
    //  Equals Implementation ----
    
    /**
    * Indicates whether some other object is "equal to" this one.
    *<p><small><i><b>(non-Javadoc)</b></i>
    * <br />Note : Developer Description copied from Object base class <br />
    * Indicates whether some other object is "equal to" this one.
    * <br />The {@code equals} method implements an equivalence relation
    * on non-null object references:
    * <ul>
    * <li>It is <i>reflexive</i>: for any non-null reference value
    *     {@code x}, {@code x.equals(x)} should return
    *     {@code true}.
    * <li>It is <i>symmetric</i>: for any non-null reference values
    *     {@code x} and {@code y}, {@code x.equals(y)}
    *     should return {@code true} if and only if
    *     {@code y.equals(x)} returns {@code true}.
    * <li>It is <i>transitive</i>: for any non-null reference values
    *     {@code x}, {@code y}, and {@code z}, if
    *     {@code x.equals(y)} returns {@code true} and
    *     {@code y.equals(z)} returns {@code true}, then
    *     {@code x.equals(z)} should return {@code true}.
    * <li>It is <i>consistent</i>: for any non-null reference values
    *     {@code x} and {@code y}, multiple invocations of
    *     {@code x.equals(y)} consistently return {@code true}
    *     or consistently return {@code false}, provided no
    *     information used in {@code equals} comparisons on the
    *     objects is modified.
    * <li>For any non-null reference value {@code x},
    *     {@code x.equals(null)} should return {@code false}.
    * </ul>
    *
    * <br />The {@code equals} method for class {@code Object} implements
    * the most discriminating possible equivalence relation on objects;
    * that is, for any non-null reference values {@code x} and
    * {@code y}, this method returns {@code true} if and only
    * if {@code x} and {@code y} refer to the same object
    * ({@code x == y} has the value {@code true}).
    * <br />Note that it is generally necessary to override the {@code hashCode}
    * method whenever this method is overridden, so as to maintain the
    * general contract for the {@code hashCode} method, which states
    * that equal objects must have equal hash codes.</small></p>
      
    * @return {@code true} if this object is the same as the obj
    *          argument; {@code false} otherwise.
    *
    * @see #hashCode()
    * @see java.util.HashMap
    */
    @Override
    public boolean equals(
        final Object obj)
    {
        // instanceof also rejects null.
        if (!(obj instanceof GetBrowseRecommendationsBySourceAsinsResponse)) {
            return false;   //  Any object of the other type is never equal, even the Implemented Types like Generic Object Class  
        }
       
        final GetBrowseRecommendationsBySourceAsinsResponse src =
                (GetBrowseRecommendationsBySourceAsinsResponse)obj;
        
        //  Perform Local Equality Check for each Locally Declared Member
        
        return (internalEqualityCheck(getRecommendations(), src.getRecommendations())
                );
    }
    
    public List<BaseRecommendations> getRecommendations() {
        return recommendations;
    }
    
    
    
    
    
    //  Hash Code Implementation ----
    
    /**
    * Returns a hash code value for the object. This method is
    * supported for the benefit of hash tables such as those provided by
    * {@link java.util.HashMap}.
    * <p><small><i><b>(non-Javadoc)</b></i>
    * <br />Note : Developer Description copied from Object base class <br />
    * The general contract of {@code hashCode} is:
    * <ul>
    * <li>Whenever it is invoked on the same object more than once during
    *     an execution of a Java application, the {@code hashCode} method
    *     must consistently return the same integer, provided no information
    *     used in {@code equals} comparisons on the object is modified.
    *     This integer need not remain consistent from one execution of an
    *     application to another execution of the same application.
    * <li>If two objects are equal according to the {@code equals(Object)}
    *     method, then calling the {@code hashCode} method on each of
    *     the two objects must produce the same integer result.
    * <li>It is <em>not</em> required that if two objects are unequal
    *     according to the {@link java.lang.Object#equals(java.lang.Object)} 
    *     method, then calling the {@code hashCode} method on each of the 
    *     two objects must produce distinct integer results.  However, the 
    *     programmer should be aware that producing distinct integer results 
    *     for unequal objects may improve the performance of hash tables.
    * </ul></p>
    *
    * <p><small><i><b>(non-Javadoc)</b></i>
    * <br />Note : Developer Description copied from Object base class <br />
    * As much as is reasonably practical, the hashCode method defined by
    * class {@code Object} does return distinct integers for distinct
    * objects. (This is typically implemented by converting the internal
    * address of the object into an integer, but this implementation
    * technique is not required by the
    * Java&#8482; programming language.)</p>
    * 
    * @return  A hash code value for this object.
    *
    * @see java.lang.Object#equals(java.lang.Object)
    * @see java.lang.System#identityHashCode
    */
    @Override
    public int hashCode() {
       // Only the class-name hash and the list are combined, matching the single field used by
       // equals.
       return internalHashCodeCompute(
           classNameHashCode,
           getRecommendations());
    }
    
    /**
     * Keeps the caller's list by reference, so later changes to that list change equality and the
     * hash.
     */
    public void setRecommendations(List<BaseRecommendations> recommendations) {
        this.recommendations = recommendations;
    }
    
    
    
    
    
    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.GetBrowseRecommendationsBySourceAsinsResponse");
    }

}
