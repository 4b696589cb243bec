/*
 * Holds the inputs of a getTopMusicEntities request on top of the identity fields inherited from
 * RequestIdentity, and gives that data value semantics. Eleven nullable fields are each exposed by
 * a getter. equals, hashCode and the deprecated compareTo all walk the same fields in the same
 * declaration order, so a field added to one of them has to be added to the others to keep them in
 * step. equals and hashCode also defer to the superclass, and compareTo consults the superclass
 * only after every local field ties. Two private static helpers carry the null-tolerant equality
 * and array-based hashing these methods share.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This class models a Coral request structure for getTopMusicEntities.
 */
@SuppressWarnings("all")
public class GetTopMusicEntitiesRequest extends RequestIdentity {
  /**
   * Hash code of this class's name, mixed into {@link #hashCode()}.
   */
  @SuppressWarnings("unused")
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.GetTopMusicEntitiesRequest");

  /**
   * Fields are declared in the same order that compareTo, equals and hashCode visit them; all are
   * object types, so any of them may be null.
   */
  private List<String> types;

  private String languagesOfPerformanceFilter;

  private Boolean stub;

  private AllowedParentalControls allowedParentalControls;

  private String browseId;

  private String rankType;

  private List<String> features;

  private Map<String, String> nextTokenMap;

  private String lang;

  private Integer maxCount;

  private List<String> languagesOfPerformance;

  /**
   * Returns the stored reference, so a caller that modifies the returned list modifies this
   * request.
   */
  public List<String> getTypes() {
    return types;
  }

  public String getLanguagesOfPerformanceFilter() {
    return languagesOfPerformanceFilter;
  }

  /**
   * Returns the Boolean wrapper, which may be null; unboxing a null into a boolean throws
   * NullPointerException.
   */
  public Boolean isStub() {
    return stub;
  }

  public AllowedParentalControls getAllowedParentalControls() {
    return allowedParentalControls;
  }

  public String getBrowseId() {
    return browseId;
  }

  public String getRankType() {
    return rankType;
  }

  public List<String> getFeatures() {
    return features;
  }

  public Map<String,String> getNextTokenMap() {
    return nextTokenMap;
  }

  public String getLang() {
    return lang;
  }

  public Integer getMaxCount() {
    return maxCount;
  }

  public List<String> getLanguagesOfPerformance() {
    return languagesOfPerformance;
  }

  /**
   * Two nulls or the same reference count as equal, a null on the left against a non-null is
   * unequal, and otherwise lhs.equals(rhs) decides; lhs is never dereferenced when null.
   */
  @SuppressWarnings("unused")
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }

  /**
   * Wraps the arguments in an array for Arrays.hashCode, which starts at 1 and folds each element
   * as 31 * h + element hash, with null counting as 0; for the single class-name string this gives
   * 31 plus the string's own hash code.
   */
  @SuppressWarnings("unused")
  private static int internalHashCodeCompute(Object... fields) {
    return Arrays.hashCode(fields);
  }

  /**
   * Compares instances of this class based on their fields.
   * Fields are processed in a fixed order and the super-class comparison is done last.
   * Fields that are {@link Comparable} are compared using {@link Comparable#compareTo(Object)};
   * other unequal fields are ordered by their hash codes.
   *
   * @param other the other RequestIdentity to compare with
   */
  @SuppressWarnings("unchecked")
  @Deprecated
  public int compareTo(@Deprecated RequestIdentity other) {
    int result;
    // A null other yields -1, so a non-null request sorts before null.
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }
    // A RequestIdentity of any other class yields 1, so a request of this class sorts after it.
    if (!(other instanceof GetTopMusicEntitiesRequest)) {
      return 1;
    }
    GetTopMusicEntitiesRequest casted = (GetTopMusicEntitiesRequest) other;

    // Every field below follows one pattern: the same reference, including both null, ties and
    // moves on; a null on this side returns -1 and a null on the other side 1; a Comparable value
    // decides by compareTo; otherwise unequal values are ordered by hash code, and unequal values
    // whose hash codes match fall through to the next field as a tie. java.util lists such as
    // ArrayList don't implement Comparable, so for them the hash branch applies unless the
    // instance itself does.
    List<String> thisTypes = this.getTypes();
    List<String> castedTypes = casted.getTypes();
    // This is a reference check, not equals: two distinct lists with the same elements enter the
    // block, skip the hash branch because equals holds, and tie.
    if (thisTypes != castedTypes) {
      if (thisTypes == null) {
        return -1;
      }
      else if (castedTypes == null) {
        return 1;
      }
      else if (thisTypes instanceof Comparable) {
        result = ((Comparable) thisTypes).compareTo(castedTypes);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisTypes.equals(castedTypes)) {
        int hashCode = thisTypes.hashCode();
        int otherHashCode = castedTypes.hashCode();
        if (hashCode < otherHashCode) {
          return -1;
        }
        else if (hashCode > otherHashCode) {
          return 1;
        }
      }
    }
    // Strings are Comparable, so the result is String.compareTo's raw difference rather than just
    // -1 or 1: "ab" against "ad" returns 'b' - 'd' = -2.
    String thisLanguagesOfPerformanceFilter = this.getLanguagesOfPerformanceFilter();
    String castedLanguagesOfPerformanceFilter = casted.getLanguagesOfPerformanceFilter();
    if (thisLanguagesOfPerformanceFilter != castedLanguagesOfPerformanceFilter) {
      if (thisLanguagesOfPerformanceFilter == null) {
        return -1;
      }
      else if (castedLanguagesOfPerformanceFilter == null) {
        return 1;
      }
      else if (thisLanguagesOfPerformanceFilter instanceof Comparable) {
        result = ((Comparable) thisLanguagesOfPerformanceFilter).compareTo(castedLanguagesOfPerformanceFilter);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisLanguagesOfPerformanceFilter.equals(castedLanguagesOfPerformanceFilter)) {
        int hashCode = thisLanguagesOfPerformanceFilter.hashCode();
        int otherHashCode = castedLanguagesOfPerformanceFilter.hashCode();
        if (hashCode < otherHashCode) {
          return -1;
        }
        else if (hashCode > otherHashCode) {
          return 1;
        }
      }
    }
    Boolean thisStub = this.isStub();
    Boolean castedStub = casted.isStub();
    // Boolean values compare as false before true; two distinct Boolean objects holding the same
    // value pass the reference check but then tie through compareTo returning 0.
    if (thisStub != castedStub) {
      if (thisStub == null) {
        return -1;
      }
      else if (castedStub == null) {
        return 1;
      }
      else if (thisStub instanceof Comparable) {
        result = ((Comparable) thisStub).compareTo(castedStub);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisStub.equals(castedStub)) {
        int hashCode = thisStub.hashCode();
        int otherHashCode = castedStub.hashCode();
        if (hashCode < otherHashCode) {
          return -1;
        }
        else if (hashCode > otherHashCode) {
          return 1;
        }
      }
    }
    // Whether AllowedParentalControls implements Comparable decides between compareTo and hash
    // ordering here.
    AllowedParentalControls thisAllowedParentalControls = this.getAllowedParentalControls();
    AllowedParentalControls castedAllowedParentalControls = casted.getAllowedParentalControls();
    if (thisAllowedParentalControls != castedAllowedParentalControls) {
      if (thisAllowedParentalControls == null) {
        return -1;
      }
      else if (castedAllowedParentalControls == null) {
        return 1;
      }
      else if (thisAllowedParentalControls instanceof Comparable) {
        result = ((Comparable) thisAllowedParentalControls).compareTo(castedAllowedParentalControls);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisAllowedParentalControls.equals(castedAllowedParentalControls)) {
        int hashCode = thisAllowedParentalControls.hashCode();
        int otherHashCode = castedAllowedParentalControls.hashCode();
        if (hashCode < otherHashCode) {
          return -1;
        }
        else if (hashCode > otherHashCode) {
          return 1;
        }
      }
    }
    String thisBrowseId = this.getBrowseId();
    String castedBrowseId = casted.getBrowseId();
    if (thisBrowseId != castedBrowseId) {
      if (thisBrowseId == null) {
        return -1;
      }
      else if (castedBrowseId == null) {
        return 1;
      }
      else if (thisBrowseId instanceof Comparable) {
        result = ((Comparable) thisBrowseId).compareTo(castedBrowseId);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisBrowseId.equals(castedBrowseId)) {
        int hashCode = thisBrowseId.hashCode();
        int otherHashCode = castedBrowseId.hashCode();
        if (hashCode < otherHashCode) {
          return -1;
        }
        else if (hashCode > otherHashCode) {
          return 1;
        }
      }
    }
    String thisRankType = this.getRankType();
    String castedRankType = casted.getRankType();
    if (thisRankType != castedRankType) {
      if (thisRankType == null) {
        return -1;
      }
      else if (castedRankType == null) {
        return 1;
      }
      else if (thisRankType instanceof Comparable) {
        result = ((Comparable) thisRankType).compareTo(castedRankType);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisRankType.equals(castedRankType)) {
        int hashCode = thisRankType.hashCode();
        int otherHashCode = castedRankType.hashCode();
        if (hashCode < otherHashCode) {
          return -1;
        }
        else if (hashCode > otherHashCode) {
          return 1;
        }
      }
    }
    List<String> thisFeatures = this.getFeatures();
    List<String> castedFeatures = casted.getFeatures();
    if (thisFeatures != castedFeatures) {
      if (thisFeatures == null) {
        return -1;
      }
      else if (castedFeatures == null) {
        return 1;
      }
      else if (thisFeatures instanceof Comparable) {
        result = ((Comparable) thisFeatures).compareTo(castedFeatures);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisFeatures.equals(castedFeatures)) {
        int hashCode = thisFeatures.hashCode();
        int otherHashCode = castedFeatures.hashCode();
        if (hashCode < otherHashCode) {
          return -1;
        }
        else if (hashCode > otherHashCode) {
          return 1;
        }
      }
    }
    // A map that isn't Comparable is ordered by its hash code, which the Map contract defines as
    // the sum of its entries' hashes; two distinct maps with the same entries are equal and tie.
    Map<String,String> thisNextTokenMap = this.getNextTokenMap();
    Map<String,String> castedNextTokenMap = casted.getNextTokenMap();
    if (thisNextTokenMap != castedNextTokenMap) {
      if (thisNextTokenMap == null) {
        return -1;
      }
      else if (castedNextTokenMap == null) {
        return 1;
      }
      else if (thisNextTokenMap instanceof Comparable) {
        result = ((Comparable) thisNextTokenMap).compareTo(castedNextTokenMap);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisNextTokenMap.equals(castedNextTokenMap)) {
        int hashCode = thisNextTokenMap.hashCode();
        int otherHashCode = castedNextTokenMap.hashCode();
        if (hashCode < otherHashCode) {
          return -1;
        }
        else if (hashCode > otherHashCode) {
          return 1;
        }
      }
    }
    String thisLang = this.getLang();
    String castedLang = casted.getLang();
    if (thisLang != castedLang) {
      if (thisLang == null) {
        return -1;
      }
      else if (castedLang == null) {
        return 1;
      }
      else if (thisLang instanceof Comparable) {
        result = ((Comparable) thisLang).compareTo(castedLang);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisLang.equals(castedLang)) {
        int hashCode = thisLang.hashCode();
        int otherHashCode = castedLang.hashCode();
        if (hashCode < otherHashCode) {
          return -1;
        }
        else if (hashCode > otherHashCode) {
          return 1;
        }
      }
    }
    Integer thisMaxCount = this.getMaxCount();
    Integer castedMaxCount = casted.getMaxCount();
    // Boxed counts are compared by reference first, so two equal Integer objects that are distinct
    // instances go on to compareTo and tie; a maxCount of 5 against 10 returns -1 and decides the
    // order.
    if (thisMaxCount != castedMaxCount) {
      if (thisMaxCount == null) {
        return -1;
      }
      else if (castedMaxCount == null) {
        return 1;
      }
      else if (thisMaxCount instanceof Comparable) {
        result = ((Comparable) thisMaxCount).compareTo(castedMaxCount);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisMaxCount.equals(castedMaxCount)) {
        int hashCode = thisMaxCount.hashCode();
        int otherHashCode = castedMaxCount.hashCode();
        if (hashCode < otherHashCode) {
          return -1;
        }
        else if (hashCode > otherHashCode) {
          return 1;
        }
      }
    }
    List<String> thisLanguagesOfPerformance = this.getLanguagesOfPerformance();
    List<String> castedLanguagesOfPerformance = casted.getLanguagesOfPerformance();
    if (thisLanguagesOfPerformance != castedLanguagesOfPerformance) {
      if (thisLanguagesOfPerformance == null) {
        return -1;
      }
      else if (castedLanguagesOfPerformance == null) {
        return 1;
      }
      else if (thisLanguagesOfPerformance instanceof Comparable) {
        result = ((Comparable) thisLanguagesOfPerformance).compareTo(castedLanguagesOfPerformance);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisLanguagesOfPerformance.equals(castedLanguagesOfPerformance)) {
        int hashCode = thisLanguagesOfPerformance.hashCode();
        int otherHashCode = castedLanguagesOfPerformance.hashCode();
        if (hashCode < otherHashCode) {
          return -1;
        }
        else if (hashCode > otherHashCode) {
          return 1;
        }
      }
    }

    // Only when all eleven local fields tie does the superclass ordering decide.
    result = super.compareTo((RequestIdentity) other);
    if (result != 0) {
      return result;
    }

    return 0;
  }

  /**
   * Compares instances of this class based on their fields.
   * The super-class fields are checked first, then this class's fields in a fixed order.
   *
   * @param obj
   *
   *   The other object to compare with
   */
  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object obj) {
    // instanceof is false for null, so equals(null) returns false before any field is read.
    final boolean dispatch = obj instanceof GetTopMusicEntitiesRequest;
    if (!dispatch) {
      return false;
    }
    // Superclass fields are checked before the local ones, the reverse of compareTo, which
    // consults the superclass last.
    if (!super.equals(obj)) {
      return false;
    }
    GetTopMusicEntitiesRequest other = (GetTopMusicEntitiesRequest) obj;

    // Lists and maps compare by content through their own equals, and two nulls match.
    if (!internalEqualityCheck(this.getTypes(), other.getTypes())) {
      return false;
    }
    if (!internalEqualityCheck(this.getLanguagesOfPerformanceFilter(), other.getLanguagesOfPerformanceFilter())) {
      return false;
    }
    if (!internalEqualityCheck(this.isStub(), other.isStub())) {
      return false;
    }
    if (!internalEqualityCheck(this.getAllowedParentalControls(), other.getAllowedParentalControls())) {
      return false;
    }
    if (!internalEqualityCheck(this.getBrowseId(), other.getBrowseId())) {
      return false;
    }
    if (!internalEqualityCheck(this.getRankType(), other.getRankType())) {
      return false;
    }
    if (!internalEqualityCheck(this.getFeatures(), other.getFeatures())) {
      return false;
    }
    if (!internalEqualityCheck(this.getNextTokenMap(), other.getNextTokenMap())) {
      return false;
    }
    if (!internalEqualityCheck(this.getLang(), other.getLang())) {
      return false;
    }
    if (!internalEqualityCheck(this.getMaxCount(), other.getMaxCount())) {
      return false;
    }
    if (!internalEqualityCheck(this.getLanguagesOfPerformance(), other.getLanguagesOfPerformance())) {
      return false;
    }

    return true;
  }

  /**
   * Combines the super-class hash code, the class name hash code and all field values
   * using {@link Arrays#hashCode(Object[])}.
   */
  @SuppressWarnings("PointlessArithmeticExpression")
  public int hashCode() {
    // Covers the same fields as equals plus the superclass hash and the class-name hash, so equal
    // requests hash alike. Collections are hashed by content, so a request kept as a key in a
    // hash-based set or map must not have its lists or map changed while stored.
    return internalHashCodeCompute(
      super.hashCode(),
      classNameHashCode,
      /* types */ this.getTypes(),
      /* languagesOfPerformanceFilter */ this.getLanguagesOfPerformanceFilter(),
      /* stub */ this.isStub(),
      /* allowedParentalControls */ this.getAllowedParentalControls(),
      /* browseId */ this.getBrowseId(),
      /* rankType */ this.getRankType(),
      /* features */ this.getFeatures(),
      /* nextTokenMap */ this.getNextTokenMap(),
      /* lang */ this.getLang(),
      /* maxCount */ this.getMaxCount(),
      /* languagesOfPerformance */ this.getLanguagesOfPerformance()
    );
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show in this
   * request's equals, hashCode, compareTo and serialized output.
   */
  public void setTypes(List<String> types) {
    this.types = types;
  }

  public void setLanguagesOfPerformanceFilter(String languagesOfPerformanceFilter) {
    this.languagesOfPerformanceFilter = languagesOfPerformanceFilter;
  }

  public void setAllowedParentalControls(AllowedParentalControls allowedParentalControls) {
    this.allowedParentalControls = allowedParentalControls;
  }

  public void setBrowseId(String browseId) {
    this.browseId = browseId;
  }

  public void setRankType(String rankType) {
    this.rankType = rankType;
  }

  public void setFeatures(List<String> features) {
    this.features = features;
  }

  /**
   * The map is likewise kept by reference, with the same effect on equality, hashing and
   * serialization.
   */
  public void setNextTokenMap(Map<String,String> nextTokenMap) {
    this.nextTokenMap = nextTokenMap;
  }

  public void setLang(String lang) {
    this.lang = lang;
  }

  /**
   * null is accepted; compareTo then places this request before one with any count.
   */
  public void setMaxCount(Integer maxCount) {
    this.maxCount = maxCount;
  }

}
