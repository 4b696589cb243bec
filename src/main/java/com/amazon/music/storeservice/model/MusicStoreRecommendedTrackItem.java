/*
 * Holds one recommended track's store data as eighteen nullable fields that are set and read
 * through plain setters and getters, with no validation or defaults. equals, hashCode and
 * compareTo all walk the same fixed field sequence, which starts with content encoding and title
 * and ends with the free flag; this is not the declaration order. equals and hashCode rely on the
 * two private static helpers for null-safe comparison and array hashing, and hashCode also mixes
 * in a constant derived from the class name. Every field can be changed after construction, so
 * changing one while the item sits in a hash-based or sorted collection changes its hash and its
 * ordering.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;
import java.util.List;

public class MusicStoreRecommendedTrackItem
  implements Comparable<MusicStoreRecommendedTrackItem>
{
  /**
   * Computed once at class load by passing the class name string through the varargs helper, so it
   * equals Arrays.hashCode of a one-element array, which is 31 plus the string's own hashCode.
   * Putting it first in hashCode keeps the hash distinct from a plain array hash of the same field
   * values.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.MusicStoreRecommendedTrackItem");
  private String albumArtImageUrl;
  private String albumAsin;
  private Double albumAverageOverallRating;
  private String albumName;
  private Long albumOriginalReleaseDate;
  private String artistAsin;
  private String artistName;
  private String asin;
  /**
   * The item keeps whatever list the setter received, so outside changes to that list also change
   * this item's equality, hash and ordering.
   */
  private List<String> contentEncoding;
  private String currency;
  private List<String> deliveryRestrictionList;
  private Integer durationSeconds;
  private Boolean isFree;
  private Boolean isFreeOnDemandPlayable;
  private Boolean isMusicSubscription;
  private Boolean isPrime;
  private Double price;
  private String title;
  
  /**
   * Returns true when both values are null or are the same reference, and false when only the
   * first is null. Otherwise it uses the first value's equals, so Double NaN equals NaN, and 0.0
   * does not equal -0.0.
   */
  private static boolean internalEqualityCheck(Object first, Object second)
  {
    return (first == second) || ((first != null) && (first.equals(second)));
  }
  
  /**
   * Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds the element's
   * hashCode, with 0 for null. For example, a single null element gives 31.
   */
  private static int internalHashCodeCompute(Object... values)
  {
    return Arrays.hashCode(values);
  }
  
  /**
   * Orders fields one after another; nulls sort first, and values that are not
   * Comparable but differ are ordered by their hash codes.
   */
  @Override
  @Deprecated
  public int compareTo(@Deprecated MusicStoreRecommendedTrackItem other)
  {
    // A null argument returns -1, which places this item ahead of null rather than throwing.
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }
    // Common List implementations such as ArrayList are not Comparable, so this field usually
    // reaches the hash-code branch. For ["a"] versus ["b"], the hashes are 31+97=128 and
    // 31+98=129, so this returns -1. Lists whose contents differ but whose hashes match fall
    // through to the title comparison.
    List<String> thisContentEncoding = getContentEncoding();
    List<String> otherContentEncoding = other.getContentEncoding();
    // The reference check skips this field when both values are null or are the same object.
    // Distinct but equal values still go through compareTo or equals and then fall through with no
    // decision.
    if (thisContentEncoding != otherContentEncoding)
    {
      if (thisContentEncoding == null) {
        return -1;
      }
      if (otherContentEncoding == null) {
        return 1;
      }
      if ((thisContentEncoding instanceof Comparable))
      {
        int result = ((Comparable)thisContentEncoding).compareTo(otherContentEncoding);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisContentEncoding.equals(otherContentEncoding))
      {
        int thisHash = thisContentEncoding.hashCode();
        int otherHash = otherContentEncoding.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    // String.compareTo orders by UTF-16 code units and is case-sensitive, so "Zebra" sorts before
    // "apple" because 'Z' (90) is less than 'a' (97).
    String thisTitle = getTitle();
    String otherTitle = other.getTitle();
    if (thisTitle != otherTitle)
    {
      if (thisTitle == null) {
        return -1;
      }
      if (otherTitle == null) {
        return 1;
      }
      if ((thisTitle instanceof Comparable))
      {
        int result = ((Comparable)thisTitle).compareTo(otherTitle);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisTitle.equals(otherTitle))
      {
        int thisHash = thisTitle.hashCode();
        int otherHash = otherTitle.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    // Long values compare numerically, so an earlier stored release value sorts first.
    Long thisAlbumOriginalReleaseDate = getAlbumOriginalReleaseDate();
    Long otherAlbumOriginalReleaseDate = other.getAlbumOriginalReleaseDate();
    if (thisAlbumOriginalReleaseDate != otherAlbumOriginalReleaseDate)
    {
      if (thisAlbumOriginalReleaseDate == null) {
        return -1;
      }
      if (otherAlbumOriginalReleaseDate == null) {
        return 1;
      }
      if ((thisAlbumOriginalReleaseDate instanceof Comparable))
      {
        int result = ((Comparable)thisAlbumOriginalReleaseDate).compareTo(otherAlbumOriginalReleaseDate);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisAlbumOriginalReleaseDate.equals(otherAlbumOriginalReleaseDate))
      {
        int thisHash = thisAlbumOriginalReleaseDate.hashCode();
        int otherHash = otherAlbumOriginalReleaseDate.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    String thisAlbumName = getAlbumName();
    String otherAlbumName = other.getAlbumName();
    if (thisAlbumName != otherAlbumName)
    {
      if (thisAlbumName == null) {
        return -1;
      }
      if (otherAlbumName == null) {
        return 1;
      }
      if ((thisAlbumName instanceof Comparable))
      {
        int result = ((Comparable)thisAlbumName).compareTo(otherAlbumName);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisAlbumName.equals(otherAlbumName))
      {
        int thisHash = thisAlbumName.hashCode();
        int otherHash = otherAlbumName.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    String thisAlbumArtImageUrl = getAlbumArtImageUrl();
    String otherAlbumArtImageUrl = other.getAlbumArtImageUrl();
    if (thisAlbumArtImageUrl != otherAlbumArtImageUrl)
    {
      if (thisAlbumArtImageUrl == null) {
        return -1;
      }
      if (otherAlbumArtImageUrl == null) {
        return 1;
      }
      if ((thisAlbumArtImageUrl instanceof Comparable))
      {
        int result = ((Comparable)thisAlbumArtImageUrl).compareTo(otherAlbumArtImageUrl);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisAlbumArtImageUrl.equals(otherAlbumArtImageUrl))
      {
        int thisHash = thisAlbumArtImageUrl.hashCode();
        int otherHash = otherAlbumArtImageUrl.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    // The asin only decides the order when content encoding, title, release date, album name and
    // album art URL all tie.
    String thisAsin = getAsin();
    String otherAsin = other.getAsin();
    if (thisAsin != otherAsin)
    {
      if (thisAsin == null) {
        return -1;
      }
      if (otherAsin == null) {
        return 1;
      }
      if ((thisAsin instanceof Comparable))
      {
        int result = ((Comparable)thisAsin).compareTo(otherAsin);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisAsin.equals(otherAsin))
      {
        int thisHash = thisAsin.hashCode();
        int otherHash = otherAsin.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    String thisArtistAsin = getArtistAsin();
    String otherArtistAsin = other.getArtistAsin();
    if (thisArtistAsin != otherArtistAsin)
    {
      if (thisArtistAsin == null) {
        return -1;
      }
      if (otherArtistAsin == null) {
        return 1;
      }
      if ((thisArtistAsin instanceof Comparable))
      {
        int result = ((Comparable)thisArtistAsin).compareTo(otherArtistAsin);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisArtistAsin.equals(otherArtistAsin))
      {
        int thisHash = thisArtistAsin.hashCode();
        int otherHash = otherArtistAsin.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    // Double.compareTo puts NaN after every other value and -0.0 before 0.0, which matches how
    // Double.equals treats them in equals.
    Double thisPrice = getPrice();
    Double otherPrice = other.getPrice();
    if (thisPrice != otherPrice)
    {
      if (thisPrice == null) {
        return -1;
      }
      if (otherPrice == null) {
        return 1;
      }
      if ((thisPrice instanceof Comparable))
      {
        int result = ((Comparable)thisPrice).compareTo(otherPrice);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisPrice.equals(otherPrice))
      {
        int thisHash = thisPrice.hashCode();
        int otherHash = otherPrice.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    // Durations compare numerically. For example, 180 sorts before 240 once every earlier field
    // has tied.
    Integer thisDurationSeconds = getDurationSeconds();
    Integer otherDurationSeconds = other.getDurationSeconds();
    if (thisDurationSeconds != otherDurationSeconds)
    {
      if (thisDurationSeconds == null) {
        return -1;
      }
      if (otherDurationSeconds == null) {
        return 1;
      }
      if ((thisDurationSeconds instanceof Comparable))
      {
        int result = ((Comparable)thisDurationSeconds).compareTo(otherDurationSeconds);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisDurationSeconds.equals(otherDurationSeconds))
      {
        int thisHash = thisDurationSeconds.hashCode();
        int otherHash = otherDurationSeconds.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    String thisAlbumAsin = getAlbumAsin();
    String otherAlbumAsin = other.getAlbumAsin();
    if (thisAlbumAsin != otherAlbumAsin)
    {
      if (thisAlbumAsin == null) {
        return -1;
      }
      if (otherAlbumAsin == null) {
        return 1;
      }
      if ((thisAlbumAsin instanceof Comparable))
      {
        int result = ((Comparable)thisAlbumAsin).compareTo(otherAlbumAsin);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisAlbumAsin.equals(otherAlbumAsin))
      {
        int thisHash = thisAlbumAsin.hashCode();
        int otherHash = otherAlbumAsin.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    String thisCurrency = getCurrency();
    String otherCurrency = other.getCurrency();
    if (thisCurrency != otherCurrency)
    {
      if (thisCurrency == null) {
        return -1;
      }
      if (otherCurrency == null) {
        return 1;
      }
      if ((thisCurrency instanceof Comparable))
      {
        int result = ((Comparable)thisCurrency).compareTo(otherCurrency);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisCurrency.equals(otherCurrency))
      {
        int thisHash = thisCurrency.hashCode();
        int otherHash = otherCurrency.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    // Boolean.compareTo puts false before true, and the null check before it puts an unset flag
    // ahead of both.
    Boolean thisIsPrime = isIsPrime();
    Boolean otherIsPrime = other.isIsPrime();
    if (thisIsPrime != otherIsPrime)
    {
      if (thisIsPrime == null) {
        return -1;
      }
      if (otherIsPrime == null) {
        return 1;
      }
      if ((thisIsPrime instanceof Comparable))
      {
        int result = ((Comparable)thisIsPrime).compareTo(otherIsPrime);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisIsPrime.equals(otherIsPrime))
      {
        int thisHash = thisIsPrime.hashCode();
        int otherHash = otherIsPrime.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    Boolean thisIsMusicSubscription = isIsMusicSubscription();
    Boolean otherIsMusicSubscription = other.isIsMusicSubscription();
    if (thisIsMusicSubscription != otherIsMusicSubscription)
    {
      if (thisIsMusicSubscription == null) {
        return -1;
      }
      if (otherIsMusicSubscription == null) {
        return 1;
      }
      if ((thisIsMusicSubscription instanceof Comparable))
      {
        int result = ((Comparable)thisIsMusicSubscription).compareTo(otherIsMusicSubscription);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisIsMusicSubscription.equals(otherIsMusicSubscription))
      {
        int thisHash = thisIsMusicSubscription.hashCode();
        int otherHash = otherIsMusicSubscription.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    Double thisAlbumAverageOverallRating = getAlbumAverageOverallRating();
    Double otherAlbumAverageOverallRating = other.getAlbumAverageOverallRating();
    if (thisAlbumAverageOverallRating != otherAlbumAverageOverallRating)
    {
      if (thisAlbumAverageOverallRating == null) {
        return -1;
      }
      if (otherAlbumAverageOverallRating == null) {
        return 1;
      }
      if ((thisAlbumAverageOverallRating instanceof Comparable))
      {
        int result = ((Comparable)thisAlbumAverageOverallRating).compareTo(otherAlbumAverageOverallRating);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisAlbumAverageOverallRating.equals(otherAlbumAverageOverallRating))
      {
        int thisHash = thisAlbumAverageOverallRating.hashCode();
        int otherHash = otherAlbumAverageOverallRating.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    // This list goes through the same equals-then-hash path as content encoding. It is reached
    // only when fourteen earlier fields have all tied.
    List<String> thisDeliveryRestrictionList = getDeliveryRestrictionList();
    List<String> otherDeliveryRestrictionList = other.getDeliveryRestrictionList();
    if (thisDeliveryRestrictionList != otherDeliveryRestrictionList)
    {
      if (thisDeliveryRestrictionList == null) {
        return -1;
      }
      if (otherDeliveryRestrictionList == null) {
        return 1;
      }
      if ((thisDeliveryRestrictionList instanceof Comparable))
      {
        int result = ((Comparable)thisDeliveryRestrictionList).compareTo(otherDeliveryRestrictionList);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisDeliveryRestrictionList.equals(otherDeliveryRestrictionList))
      {
        int thisHash = thisDeliveryRestrictionList.hashCode();
        int otherHash = otherDeliveryRestrictionList.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    Boolean thisIsFreeOnDemandPlayable = isIsFreeOnDemandPlayable();
    Boolean otherIsFreeOnDemandPlayable = other.isIsFreeOnDemandPlayable();
    if (thisIsFreeOnDemandPlayable != otherIsFreeOnDemandPlayable)
    {
      if (thisIsFreeOnDemandPlayable == null) {
        return -1;
      }
      if (otherIsFreeOnDemandPlayable == null) {
        return 1;
      }
      if ((thisIsFreeOnDemandPlayable instanceof Comparable))
      {
        int result = ((Comparable)thisIsFreeOnDemandPlayable).compareTo(otherIsFreeOnDemandPlayable);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisIsFreeOnDemandPlayable.equals(otherIsFreeOnDemandPlayable))
      {
        int thisHash = thisIsFreeOnDemandPlayable.hashCode();
        int otherHash = otherIsFreeOnDemandPlayable.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    String thisArtistName = getArtistName();
    String otherArtistName = other.getArtistName();
    if (thisArtistName != otherArtistName)
    {
      if (thisArtistName == null) {
        return -1;
      }
      if (otherArtistName == null) {
        return 1;
      }
      if ((thisArtistName instanceof Comparable))
      {
        int result = ((Comparable)thisArtistName).compareTo(otherArtistName);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisArtistName.equals(otherArtistName))
      {
        int thisHash = thisArtistName.hashCode();
        int otherHash = otherArtistName.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    // The free flag is the last tie-breaker, so two items that differ only here order false, then
    // true, with null placed first.
    Boolean thisIsFree = isIsFree();
    Boolean otherIsFree = other.isIsFree();
    if (thisIsFree != otherIsFree)
    {
      if (thisIsFree == null) {
        return -1;
      }
      if (otherIsFree == null) {
        return 1;
      }
      if ((thisIsFree instanceof Comparable))
      {
        int result = ((Comparable)thisIsFree).compareTo(otherIsFree);
        if (result != 0) {
          return result;
        }
      }
      else if (!thisIsFree.equals(otherIsFree))
      {
        int thisHash = thisIsFree.hashCode();
        int otherHash = otherIsFree.hashCode();
        if (thisHash < otherHash) {
          return -1;
        }
        if (thisHash > otherHash) {
          return 1;
        }
      }
    }
    // This is reached only when no field decided the order, including the case where a list pair
    // differed but had equal hash codes.
    return 0;
  }
  
  @Override
  public boolean equals(Object object)
  {
    // The instanceof test rejects null and unrelated types, but it accepts instances of
    // subclasses.
    if (!(object instanceof MusicStoreRecommendedTrackItem)) {
      return false;
    }
    MusicStoreRecommendedTrackItem other = (MusicStoreRecommendedTrackItem)object;
    // The fields are checked in the same sequence compareTo uses, and the && chain stops at the
    // first field that differs.
    return (internalEqualityCheck(getContentEncoding(), other.getContentEncoding())) && (internalEqualityCheck(getTitle(), other.getTitle())) && (internalEqualityCheck(getAlbumOriginalReleaseDate(), other.getAlbumOriginalReleaseDate())) && (internalEqualityCheck(getAlbumName(), other.getAlbumName())) && (internalEqualityCheck(getAlbumArtImageUrl(), other.getAlbumArtImageUrl())) && (internalEqualityCheck(getAsin(), other.getAsin())) && (internalEqualityCheck(getArtistAsin(), other.getArtistAsin())) && (internalEqualityCheck(getPrice(), other.getPrice())) && (internalEqualityCheck(getDurationSeconds(), other.getDurationSeconds())) && (internalEqualityCheck(getAlbumAsin(), other.getAlbumAsin())) && (internalEqualityCheck(getCurrency(), other.getCurrency())) && (internalEqualityCheck(isIsPrime(), other.isIsPrime())) && (internalEqualityCheck(isIsMusicSubscription(), other.isIsMusicSubscription())) && (internalEqualityCheck(getAlbumAverageOverallRating(), other.getAlbumAverageOverallRating())) && (internalEqualityCheck(getDeliveryRestrictionList(), other.getDeliveryRestrictionList())) && (internalEqualityCheck(isIsFreeOnDemandPlayable(), other.isIsFreeOnDemandPlayable())) && (internalEqualityCheck(getArtistName(), other.getArtistName())) && (internalEqualityCheck(isIsFree(), other.isIsFree()));
  }
  
  public String getAlbumArtImageUrl()
  {
    return this.albumArtImageUrl;
  }
  
  public String getAlbumAsin()
  {
    return this.albumAsin;
  }
  
  public Double getAlbumAverageOverallRating()
  {
    return this.albumAverageOverallRating;
  }
  
  public String getAlbumName()
  {
    return this.albumName;
  }
  
  public Long getAlbumOriginalReleaseDate()
  {
    return this.albumOriginalReleaseDate;
  }
  
  public String getArtistAsin()
  {
    return this.artistAsin;
  }
  
  public String getArtistName()
  {
    return this.artistName;
  }
  
  public String getAsin()
  {
    return this.asin;
  }
  
  /**
   * Returns the stored list itself, so editing it in place affects equals, hashCode and compareTo
   * on this item.
   */
  public List<String> getContentEncoding()
  {
    return this.contentEncoding;
  }
  
  public String getCurrency()
  {
    return this.currency;
  }
  
  public List<String> getDeliveryRestrictionList()
  {
    // Like the content encoding getter, this returns the live stored list rather than a separate
    // list.
    return this.deliveryRestrictionList;
  }
  
  public Integer getDurationSeconds()
  {
    return this.durationSeconds;
  }
  
  public Double getPrice()
  {
    return this.price;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  @Override
  public int hashCode()
  {
    // Builds a 19-element array with the class-name constant first and the fields after it, in
    // compareTo order, and then hashes the array. A null field adds 0 at its position, so two
    // items whose fields all match hash alike.
    return internalHashCodeCompute(new Object[] { Integer.valueOf(classNameHashCode), getContentEncoding(), getTitle(), getAlbumOriginalReleaseDate(), getAlbumName(), getAlbumArtImageUrl(), getAsin(), getArtistAsin(), getPrice(), getDurationSeconds(), getAlbumAsin(), getCurrency(), isIsPrime(), isIsMusicSubscription(), getAlbumAverageOverallRating(), getDeliveryRestrictionList(), isIsFreeOnDemandPlayable(), getArtistName(), isIsFree() });
  }
  
  /**
   * Returns a Boolean that can be null, so using it directly in a condition unboxes it and throws
   * NullPointerException when the field is unset.
   */
  public Boolean isIsFree()
  {
    return this.isFree;
  }
  
  public Boolean isIsFreeOnDemandPlayable()
  {
    return this.isFreeOnDemandPlayable;
  }
  
  public Boolean isIsMusicSubscription()
  {
    return this.isMusicSubscription;
  }
  
  public Boolean isIsPrime()
  {
    return this.isPrime;
  }
  
  public void setAlbumArtImageUrl(String albumArtImageUrl)
  {
    this.albumArtImageUrl = albumArtImageUrl;
  }
  
  public void setAlbumAsin(String albumAsin)
  {
    this.albumAsin = albumAsin;
  }
  
  public void setAlbumAverageOverallRating(Double albumAverageOverallRating)
  {
    this.albumAverageOverallRating = albumAverageOverallRating;
  }
  
  public void setAlbumName(String albumName)
  {
    this.albumName = albumName;
  }
  
  public void setAlbumOriginalReleaseDate(Long albumOriginalReleaseDate)
  {
    this.albumOriginalReleaseDate = albumOriginalReleaseDate;
  }
  
  public void setArtistAsin(String artistAsin)
  {
    this.artistAsin = artistAsin;
  }
  
  public void setArtistName(String artistName)
  {
    this.artistName = artistName;
  }
  
  public void setAsin(String asin)
  {
    this.asin = asin;
  }
  
  /**
   * Stores the caller's list reference as-is, so the caller and this item share one list.
   */
  public void setContentEncoding(List<String> contentEncoding)
  {
    this.contentEncoding = contentEncoding;
  }
  
  public void setCurrency(String currency)
  {
    this.currency = currency;
  }
  
  /**
   * Shares the given list with the caller in the same way as setContentEncoding.
   */
  public void setDeliveryRestrictionList(List<String> deliveryRestrictionList)
  {
    this.deliveryRestrictionList = deliveryRestrictionList;
  }
  
  public void setDurationSeconds(Integer durationSeconds)
  {
    this.durationSeconds = durationSeconds;
  }
  
  public void setIsFree(Boolean isFree)
  {
    this.isFree = isFree;
  }
  
  public void setIsFreeOnDemandPlayable(Boolean isFreeOnDemandPlayable)
  {
    this.isFreeOnDemandPlayable = isFreeOnDemandPlayable;
  }
  
  public void setIsMusicSubscription(Boolean isMusicSubscription)
  {
    this.isMusicSubscription = isMusicSubscription;
  }
  
  public void setIsPrime(Boolean isPrime)
  {
    this.isPrime = isPrime;
  }
  
  /**
   * Any Double is accepted, including null, NaN and negative values, because nothing here checks
   * the amount or pairs it with the currency.
   */
  public void setPrice(Double price)
  {
    this.price = price;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
}
