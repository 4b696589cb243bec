package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.AllowedParentalControls;
import com.amazon.musicensembleservice.RequestIdentity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Request model whose identity fields come from RequestIdentity; equals, hashCode and compareTo
 * all chain to the parent so those inherited fields take part too.
 */
public class GetBrowseRecommendationsBySourceAsinsRequest
    extends RequestIdentity
{
    /**
     * Computed once in the static block from the fully qualified class name, so two types with the
     * same field values still tend to hash apart.
     */
    private static final int classNameHashCode;
    
    private AllowedParentalControls allowedParentalControls;
    private List<String> asins;
    private String lang;
    private Integer maxResultsPerWidget;
    private Integer minResultsPerWidget;
    private Boolean stub;
    private Map<String,Integer> widgetIdTokenMap;
    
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
        // Null-safe: two nulls count as equal, and a null on either side alone counts as unequal
        // without calling equals on null.
        return ((a == b) || ((a != null) && a.equals(b)));
    }
    
    
    
    
    
    //  Hash Code Implementation ----
    
    private static int internalHashCodeCompute(final Object... objects) {
        // Arrays.hashCode gives 1 for a null array and folds each element as 31*h + hash, treating
        // null elements as 0, so field order changes the result.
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
        @Deprecated final RequestIdentity obj)
    {
           // A null argument sorts after this object, which is the reverse of the nulls-first rule
           // used for individual fields below.
           if(obj == null) {
               return -1;   //  Null Object is always lesser than any object 
           }
           
           if (obj == this) {
               return 0 ;   //  Same objects are always equal
           }
           
           // Any RequestIdentity of another class sorts before this one, whatever its field
           // values.
           if (!(obj instanceof GetBrowseRecommendationsBySourceAsinsRequest)) {
               return 1;  //  Object of the other type; 'this' object is always automatically greater 
           }
           
           final GetBrowseRecommendationsBySourceAsinsRequest src =
                   (GetBrowseRecommendationsBySourceAsinsRequest)obj;
           
           
           //  Compares this object with the specified object for order. Returns 0
           //  if this object and the specified object are equal; a negative integer
           //  if this object is less than the specified object; or,
           //  a positive integer if this object is greater than the specified
           //  object.
           int result;
           
           // Fields are compared in a fixed order: maxResultsPerWidget, stub, minResultsPerWidget,
           // asins, widgetIdTokenMap, lang, allowedParentalControls, then the parent. The first
           // difference decides, so reordering these blocks changes the sort order.
           Object LHS, RHS;
           
           
           // Compare MaxResultsPerWidget
           
           LHS = this.getMaxResultsPerWidget();
           RHS = src.getMaxResultsPerWidget();
           
           // Reference check first: the same instance or two nulls skip straight to the next
           // field.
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
                   // Fallback for values that are not Comparable, such as List and Map. Unequal
                   // values are ordered by hash code, and if the hashes collide they are treated
                   // as equal here and the next field decides.
                   final int LOC_HASH = LHS.hashCode();
                   final int REM_HASH = RHS.hashCode();

                   if (LOC_HASH < REM_HASH) {
                       return -1;  //  'this' Object is lesser than the other object
                   } else if (LOC_HASH > REM_HASH) {
                       return 1;   //  'this' Object is greater than the other object
                   }
               }
           }
           
           
           // Compare Stub
           
           LHS = this.isStub();
           RHS = src.isStub();
           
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
                   final int LOC_HASH = LHS.hashCode();
                   final int REM_HASH = RHS.hashCode();

                   if (LOC_HASH < REM_HASH) {
                       return -1;  //  'this' Object is lesser than the other object
                   } else if (LOC_HASH > REM_HASH) {
                       return 1;   //  'this' Object is greater than the other object
                   }
               }
           }
           
           
           // Compare MinResultsPerWidget
           
           LHS = this.getMinResultsPerWidget();
           RHS = src.getMinResultsPerWidget();
           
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
                   final int LOC_HASH = LHS.hashCode();
                   final int REM_HASH = RHS.hashCode();

                   if (LOC_HASH < REM_HASH) {
                       return -1;  //  'this' Object is lesser than the other object
                   } else if (LOC_HASH > REM_HASH) {
                       return 1;   //  'this' Object is greater than the other object
                   }
               }
           }
           
           
           // Compare Asins
           
           LHS = this.getAsins();
           RHS = src.getAsins();
           
           if(LHS != RHS) {
               if (LHS == null) {
                   return -1;  //  LHS is always lesser than a non-null object
               }
               else if (RHS == null) {
                   return 1;   //  'this' is always greater than a null object
               }
               else if (LHS instanceof Comparable) {
                   // Only reached if the list implementation is itself Comparable; a plain List
                   // goes to the hash fallback below instead.
                   result = ((Comparable<Object>)(LHS)).compareTo(RHS);
                   if(result != 0) {
                       return result;
                   }
               }
               else if (!LHS.equals(RHS)) {
                   final int LOC_HASH = LHS.hashCode();
                   final int REM_HASH = RHS.hashCode();

                   if (LOC_HASH < REM_HASH) {
                       return -1;  //  'this' Object is lesser than the other object
                   } else if (LOC_HASH > REM_HASH) {
                       return 1;   //  'this' Object is greater than the other object
                   }
               }
           }
           
           
           // Compare WidgetIdTokenMap
           
           LHS = this.getWidgetIdTokenMap();
           RHS = src.getWidgetIdTokenMap();
           
           if(LHS != RHS) {
               if (LHS == null) {
                   return -1;  //  LHS is always lesser than a non-null object
               }
               else if (RHS == null) {
                   return 1;   //  'this' is always greater than a null object
               }
               else if (LHS instanceof Comparable) {
                   // Same as for asins: a Map that is not Comparable is ordered by hash code, not
                   // by content.
                   result = ((Comparable<Object>)(LHS)).compareTo(RHS);
                   if(result != 0) {
                       return result;
                   }
               }
               else if (!LHS.equals(RHS)) {
                   final int LOC_HASH = LHS.hashCode();
                   final int REM_HASH = RHS.hashCode();

                   if (LOC_HASH < REM_HASH) {
                       return -1;  //  'this' Object is lesser than the other object
                   } else if (LOC_HASH > REM_HASH) {
                       return 1;   //  'this' Object is greater than the other object
                   }
               }
           }
           
           
           // Compare Lang
           
           LHS = this.getLang();
           RHS = src.getLang();
           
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
                   final int LOC_HASH = LHS.hashCode();
                   final int REM_HASH = RHS.hashCode();

                   if (LOC_HASH < REM_HASH) {
                       return -1;  //  'this' Object is lesser than the other object
                   } else if (LOC_HASH > REM_HASH) {
                       return 1;   //  'this' Object is greater than the other object
                   }
               }
           }
           
           
           // Compare AllowedParentalControls
           
           LHS = this.getAllowedParentalControls();
           RHS = src.getAllowedParentalControls();
           
           if(LHS != RHS) {
               if (LHS == null) {
                   return -1;  //  LHS is always lesser than a non-null object
               }
               else if (RHS == null) {
                   return 1;   //  'this' is always greater than a null object
               }
               else if (LHS instanceof Comparable) {
                   // Depends on whether AllowedParentalControls implements Comparable; if it does
                   // not, the hash fallback applies.
                   result = ((Comparable<Object>)(LHS)).compareTo(RHS);
                   if(result != 0) {
                       return result;
                   }
               }
               else if (!LHS.equals(RHS)) {
                   final int LOC_HASH = LHS.hashCode();
                   final int REM_HASH = RHS.hashCode();

                   if (LOC_HASH < REM_HASH) {
                       return -1;  //  'this' Object is lesser than the other object
                   } else if (LOC_HASH > REM_HASH) {
                       return 1;   //  'this' Object is greater than the other object
                   }
               }
           }
           
           
           //Invoke Parent Compare 
           
           return super.compareTo(obj);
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
        // instanceof also rejects null, so equals(null) is false without any explicit null check.
        if (!(obj instanceof GetBrowseRecommendationsBySourceAsinsRequest)) {
            return false;   //  Any object of the other type is never equal, even the Implemented Types like Generic Object Class  
        }
       
        final GetBrowseRecommendationsBySourceAsinsRequest src =
                (GetBrowseRecommendationsBySourceAsinsRequest)obj;
        
        //  Perform Invoke Parent Equality Check
        //  Perform Local Equality Check for each Locally Declared Member
        
        return (super.equals(obj) &&
                (internalEqualityCheck(getMaxResultsPerWidget(), src.getMaxResultsPerWidget()) &&
                internalEqualityCheck(isStub(), src.isStub()) &&
                internalEqualityCheck(getMinResultsPerWidget(), src.getMinResultsPerWidget()) &&
                internalEqualityCheck(getAsins(), src.getAsins()) &&
                internalEqualityCheck(getWidgetIdTokenMap(), src.getWidgetIdTokenMap()) &&
                internalEqualityCheck(getLang(), src.getLang()) &&
                internalEqualityCheck(getAllowedParentalControls(), src.getAllowedParentalControls())
                ));
    }
    
    public AllowedParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }
    public List<String> getAsins() {
        return asins;
    }
    public String getLang() {
        return lang;
    }
    public Integer getMaxResultsPerWidget() {
        return maxResultsPerWidget;
    }
    public Integer getMinResultsPerWidget() {
        return minResultsPerWidget;
    }
    public Map<String, Integer> getWidgetIdTokenMap() {
        return widgetIdTokenMap;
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
       // Uses the same fields as equals, plus the parent hash and the class-name hash, so objects
       // that are equal also hash equal. Changing a field after the object is put into a
       // hash-based collection would lose it there.
       return internalHashCodeCompute(
           super.hashCode(),
           classNameHashCode,
           getMaxResultsPerWidget(),
           isStub(),
           getMinResultsPerWidget(),
           getAsins(),
           getWidgetIdTokenMap(),
           getLang(),
           getAllowedParentalControls());
    }
    
    public Boolean isStub() {
        return stub;
    }
    public void setAllowedParentalControls(AllowedParentalControls allowedParentalControls) {
        this.allowedParentalControls = allowedParentalControls;
    }
    /**
     * Stores the caller's list reference as is, so later changes to that list show up in this
     * request and in its hash.
     */
    public void setAsins(List<String> asins) {
        this.asins = asins;
    }
    public void setLang(String lang) {
        this.lang = lang;
    }
    public void setMaxResultsPerWidget(Integer maxResultsPerWidget) {
        this.maxResultsPerWidget = maxResultsPerWidget;
    }
    public void setMinResultsPerWidget(Integer minResultsPerWidget) {
        this.minResultsPerWidget = minResultsPerWidget;
    }
    /**
     * Stores the caller's map reference as is; changing the map later changes equality and the
     * hash of this request.
     */
    public void setWidgetIdTokenMap(Map<String, Integer> widgetIdTokenMap) {
        this.widgetIdTokenMap = widgetIdTokenMap;
    }
    
    
    
    
    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.GetBrowseRecommendationsBySourceAsinsRequest");
    }

}
