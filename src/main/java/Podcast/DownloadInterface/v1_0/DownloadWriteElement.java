/*
 * Holds the metadata for one downloadable podcast episode as a mutable bean that extends
 * WriteElement, with a fluent Builder that gathers values and copies them onto a new instance.
 * Builder.build creates the object, and populate runs the parent's populate first, then calls
 * every setter of this class, so any value never set on the builder arrives as null (false for
 * explicit). equals, hashCode and compareTo each read the same nineteen fields through their
 * getters in one fixed order and each also consults the parent's version. Lists are stored and
 * returned by reference by this class and its builder, never copied.
 */
package Podcast.DownloadInterface.v1_0;

import TorviLor.v1_0.WriteElement;

import java.util.Arrays;
import java.util.List;

public class DownloadWriteElement extends WriteElement {
   /**
    * First key in the compareTo ordering, compared by String natural order with null sorting
    * before any non-null title.
    */
   private String podcastTitle;

   private String audioUri;

   /**
    * Held by reference exactly as passed to the setter or builder. Because equals and hashCode
    * read it, changing the list's contents while this object is a key in a hash-based collection
    * changes its hash and can make it unfindable.
    */
   private List<String> availableUpsells;

   private String playbackMode;

   private String title;

   private String podcastShowVariantId;

   private String image;

   private String podcastImage;

   /**
    * Same reference semantics as availableUpsells, and in compareTo it is also ordered by list
    * hash code rather than by its elements.
    */
   private List<String> authors;

   private List<String> contentTraits;

   private String description;

   /**
    * Boxed so that null can mean unset; compareTo places a null season before any number, and
    * otherwise uses Integer natural order.
    */
   private Integer seasonNumber;

   private String state;

   private String podcastEpisodeVariantId;

   private String availabilityDate;

   private String podcastId;

   /**
    * Boxed and nullable like seasonNumber; compared by Long natural order when both sides are set.
    */
   private Long durationMilliseconds;

   private String publishDate;

   /**
    * Primitive, so it is never null and defaults to false; compareTo orders false before true.
    */
   private boolean explicit;

   /**
    * Per-class constant computed once at class initialisation with the same Arrays.hashCode
    * helper, i.e. the hash of a one-element array holding the qualified class name; hashCode mixes
    * it in so that two different element classes whose other hashed values coincide still tend to
    * hash apart.
    */
   private static final int classNameHashCode = internalHashCodeCompute("Podcast.DownloadInterface.v1_0.DownloadWriteElement");

   /**
    * Entry point for the fluent construction path; each call returns an independent builder with
    * all fields null and explicit false.
    */
   public static DownloadWriteElement.Builder builder() {
      return new DownloadWriteElement.Builder();
   }

   /**
    * Null-tolerant equality used by equals: true when both references are the same (which includes
    * both null), false when only lhs is null, otherwise defers to lhs.equals(rhs). A boolean
    * passed in is autoboxed, so explicit compares by Boolean.equals.
    */
   private static boolean internalEqualityCheck(Object lhs, Object rhs) {
      return (lhs == rhs) || ((lhs != null) && (lhs.equals(rhs)));
   }

   /**
    * Thin wrapper over Arrays.hashCode, which starts at 1 and for each element computes 31 *
    * result + element hash, with null elements contributing 0. For a single element "x" the result
    * is 31 * 1 + 120 = 151.
    */
   private static int internalHashCodeCompute(Object... objects) {
      return Arrays.hashCode(objects);
   }

   /**
    * Orders elements field by field in declaration order and returns at the first field that
    * differs; only when all nineteen fields tie does it defer to the parent's compareTo. A null
    * argument returns -1, so this element sorts before null, and an element of another
    * WriteElement subtype returns 1.
    */
   @Override
   @Deprecated
   @SuppressWarnings("all")
   public int compareTo(WriteElement other_) {
      if (other_ == null) {
         return -1;
      }
      // Identity short-circuit, so comparing an element with itself never reaches the field checks
      // or the parent comparison.
      if (other_ == this) {
         return 0;
      }
      // Any WriteElement that is not this type always ranks as smaller than this one, with no
      // field comparison at all.
      if (!(other_ instanceof DownloadWriteElement)) {
         return 1;
      }

      DownloadWriteElement other = (DownloadWriteElement)other_;
      // Reused across the field blocks; each block either returns or leaves it at zero, so it is 0
      // again on entry to the parent comparison.
      int value_ = 0;
      {
         String lhs_ = getPodcastTitle();
         String rhs_ = other.getPodcastTitle();
         // Reference check first: identical references or both null skip the field entirely. For
         // boxed numbers, two distinct objects with equal values still pass and reach compareTo,
         // which then yields 0.
         if (lhs_ != rhs_) {
            // Null sorts before non-null. For example, a null title here against "B" on the other
            // side returns -1 without looking at any later field.
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            // String, Integer and Long are Comparable, so their natural order decides. For
            // example, "A" against "B" gives -1 and is returned at once; equal strings give 0 and
            // the loop moves on to the next field.
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               // Fallback for values that are not Comparable: unequal values are ordered by hash
               // code, and unequal values whose hash codes happen to match count as a tie for this
               // field, so the comparison continues with the next field.
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         String lhs_ = getAudioUri();
         String rhs_ = other.getAudioUri();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         // A java.util.List is Comparable only if its implementation class is, so a typical list
         // reaches the hash-code branch below instead of element-wise comparison.
         List<String> lhs_ = getAvailableUpsells();
         List<String> rhs_ = other.getAvailableUpsells();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               // Example: authors [x] against [y] are unequal, with List hash codes 31 + 120 = 151
               // and 31 + 121 = 152, so the result is -1. This order follows hash values, not
               // alphabetical order.
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         String lhs_ = getPlaybackMode();
         String rhs_ = other.getPlaybackMode();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         String lhs_ = getTitle();
         String rhs_ = other.getTitle();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         String lhs_ = getPodcastShowVariantId();
         String rhs_ = other.getPodcastShowVariantId();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         String lhs_ = getImage();
         String rhs_ = other.getImage();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         String lhs_ = getPodcastImage();
         String rhs_ = other.getPodcastImage();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         // Same hash-based ordering as availableUpsells. Two empty lists are equal here and tie.
         List<String> lhs_ = getAuthors();
         List<String> rhs_ = other.getAuthors();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         List<String> lhs_ = getContentTraits();
         List<String> rhs_ = other.getContentTraits();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         String lhs_ = getDescription();
         String rhs_ = other.getDescription();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         // Integer comparison: 2 against 10 gives a negative result, and a null season against 1
         // returns -1 from the null check.
         Integer lhs_ = getSeasonNumber();
         Integer rhs_ = other.getSeasonNumber();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         String lhs_ = getState();
         String rhs_ = other.getState();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         String lhs_ = getPodcastEpisodeVariantId();
         String rhs_ = other.getPodcastEpisodeVariantId();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         String lhs_ = getAvailabilityDate();
         String rhs_ = other.getAvailabilityDate();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         String lhs_ = getPodcastId();
         String rhs_ = other.getPodcastId();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         // Long comparison: 1000 against 999 gives 1. Long.compareTo returns only -1, 0 or 1.
         Long lhs_ = getDurationMilliseconds();
         Long rhs_ = other.getDurationMilliseconds();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         String lhs_ = getPublishDate();
         String rhs_ = other.getPublishDate();
         if (lhs_ != rhs_) {
            if (lhs_ == null) {
               return -1;
            }
            if (rhs_ == null) {
               return 1;
            }
            
            if (lhs_ instanceof Comparable) {
               value_ = ((Comparable)lhs_).compareTo(rhs_);
               if (value_ != 0) {
                  return value_;
               }
            }
            else {
               if (!lhs_.equals(rhs_)){
                  int hashCode1_ = lhs_.hashCode();
                  int hashCode2_ = rhs_.hashCode();
                  if (hashCode1_ < hashCode2_) {
                     return -1;
                  } else if (hashCode1_ > hashCode2_) {
                     return 1;
                  }
               }
            }
         }
      }
      {
         // Primitive booleans need no null handling. When the values differ, the side holding
         // false sorts first: this false against other true returns -1, and this true against
         // other false returns 1.
         boolean lhs_ = isExplicit();
         boolean rhs_ = other.isExplicit();
         if (lhs_ != rhs_) {
            if (!lhs_) {
               return -1;
            }
            if (!rhs_) {
               return 1;
            }
         }

      }
      
      // Reached only when every field of this class ties; the parent's ordering then decides.
      value_ = super.compareTo(other);
      if (value_ != 0) {
            return value_;
      }
      return value_;
   }
   /**
    * Equal only to another instance of this type (a subclass instance also passes the instanceof
    * check) whose parent-level equality holds and whose nineteen fields are pairwise equal under
    * internalEqualityCheck. The instanceof test also makes a null argument return false.
    */
   @Override
   public boolean equals(Object rhs_) {
      if (!(rhs_ instanceof DownloadWriteElement)) {
            return false;
      }

      DownloadWriteElement other = (DownloadWriteElement)rhs_;
      // The parent check runs first and && short-circuits, so a parent mismatch skips all field
      // comparisons. Lists compare by List.equals, i.e. same elements in the same order.
      return super.equals(rhs_)
             && internalEqualityCheck(getPodcastTitle(), other.getPodcastTitle())
             && internalEqualityCheck(getAudioUri(), other.getAudioUri())
             && internalEqualityCheck(getAvailableUpsells(), other.getAvailableUpsells())
             && internalEqualityCheck(getPlaybackMode(), other.getPlaybackMode())
             && internalEqualityCheck(getTitle(), other.getTitle())
             && internalEqualityCheck(getPodcastShowVariantId(), other.getPodcastShowVariantId())
             && internalEqualityCheck(getImage(), other.getImage())
             && internalEqualityCheck(getPodcastImage(), other.getPodcastImage())
             && internalEqualityCheck(getAuthors(), other.getAuthors())
             && internalEqualityCheck(getContentTraits(), other.getContentTraits())
             && internalEqualityCheck(getDescription(), other.getDescription())
             && internalEqualityCheck(getSeasonNumber(), other.getSeasonNumber())
             && internalEqualityCheck(getState(), other.getState())
             && internalEqualityCheck(getPodcastEpisodeVariantId(), other.getPodcastEpisodeVariantId())
             && internalEqualityCheck(getAvailabilityDate(), other.getAvailabilityDate())
             && internalEqualityCheck(getPodcastId(), other.getPodcastId())
             && internalEqualityCheck(getDurationMilliseconds(), other.getDurationMilliseconds())
             && internalEqualityCheck(getPublishDate(), other.getPublishDate())
             && internalEqualityCheck(isExplicit(), other.isExplicit())
       ;
   }

   /**
    * Returns the stored reference as set; no defaulting, so null when never set.
    */
   public String getAudioUri() {
      return audioUri;
   }

   /**
    * Returns the stored list itself, so changes a caller makes through it alter this element's
    * equals, hashCode and compareTo results.
    */
   public List<String> getAuthors() {
      return authors;
   }

   public String getAvailabilityDate() {
      return availabilityDate;
   }

   /**
    * Same shared-reference behaviour as getAuthors.
    */
   public List<String> getAvailableUpsells() {
      return availableUpsells;
   }

   /**
    * Same shared-reference behaviour as getAuthors.
    */
   public List<String> getContentTraits() {
      return contentTraits;
   }

   public String getDescription() {
      return description;
   }

   public Long getDurationMilliseconds() {
      return durationMilliseconds;
   }

   public String getImage() {
      return image;
   }

   public String getPlaybackMode() {
      return playbackMode;
   }

   public String getPodcastEpisodeVariantId() {
      return podcastEpisodeVariantId;
   }

   public String getPodcastId() {
      return podcastId;
   }

   public String getPodcastImage() {
      return podcastImage;
   }

   public String getPodcastShowVariantId() {
      return podcastShowVariantId;
   }

   public String getPodcastTitle() {
      return podcastTitle;
   }

   public String getPublishDate() {
      return publishDate;
   }

   public Integer getSeasonNumber() {
      return seasonNumber;
   }

   public String getState() {
      return state;
   }

   public String getTitle() {
      return title;
   }

   /**
    * Combines the parent's hash, the class constant and every field compared by equals, in the
    * same order, so elements that are equal under equals get equal hash codes, provided the
    * parent's equals and hashCode agree in the same way. Null fields contribute 0 and explicit is
    * boxed to a Boolean.
    */
   @Override
   public int hashCode() {
      // Arrays.hashCode over all values. Any change to a field, including to the contents of a
      // list field, changes the result.
      return internalHashCodeCompute(super.hashCode(),
                  classNameHashCode,
                  getPodcastTitle(),
                  getAudioUri(),
                  getAvailableUpsells(),
                  getPlaybackMode(),
                  getTitle(),
                  getPodcastShowVariantId(),
                  getImage(),
                  getPodcastImage(),
                  getAuthors(),
                  getContentTraits(),
                  getDescription(),
                  getSeasonNumber(),
                  getState(),
                  getPodcastEpisodeVariantId(),
                  getAvailabilityDate(),
                  getPodcastId(),
                  getDurationMilliseconds(),
                  getPublishDate(),
                  isExplicit());
   }

   /**
    * Bean-style accessor for the primitive flag; reads false when never set.
    */
   public boolean isExplicit() {
      return explicit;
   }

   /**
    * Plain assignment with no validation; null is accepted and clears the value.
    */
   public void setAudioUri(String audioUri) {
      this.audioUri = audioUri;
   }

   /**
    * Stores the caller's list without copying, so the caller and this element share it afterwards.
    */
   public void setAuthors(List<String> authors) {
      this.authors = authors;
   }

   public void setAvailabilityDate(String availabilityDate) {
      this.availabilityDate = availabilityDate;
   }

   /**
    * Stores the caller's list without copying, as setAuthors does.
    */
   public void setAvailableUpsells(List<String> availableUpsells) {
      this.availableUpsells = availableUpsells;
   }

   /**
    * Stores the caller's list without copying, as setAuthors does.
    */
   public void setContentTraits(List<String> contentTraits) {
      this.contentTraits = contentTraits;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setDurationMilliseconds(Long durationMilliseconds) {
      this.durationMilliseconds = durationMilliseconds;
   }

   /**
    * Primitive parameter, so explicit cannot be reset to an unset state, only to false.
    */
   public void setExplicit(boolean explicit) {
      this.explicit = explicit;
   }

   public void setImage(String image) {
      this.image = image;
   }

   public void setPlaybackMode(String playbackMode) {
      this.playbackMode = playbackMode;
   }

   public void setPodcastEpisodeVariantId(String podcastEpisodeVariantId) {
      this.podcastEpisodeVariantId = podcastEpisodeVariantId;
   }

   public void setPodcastId(String podcastId) {
      this.podcastId = podcastId;
   }

   public void setPodcastImage(String podcastImage) {
      this.podcastImage = podcastImage;
   }

   public void setPodcastShowVariantId(String podcastShowVariantId) {
      this.podcastShowVariantId = podcastShowVariantId;
   }

   public void setPodcastTitle(String podcastTitle) {
      this.podcastTitle = podcastTitle;
   }

   public void setPublishDate(String publishDate) {
      this.publishDate = publishDate;
   }

   public void setSeasonNumber(Integer seasonNumber) {
      this.seasonNumber = seasonNumber;
   }

   public void setState(String state) {
      this.state = state;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   /**
    * Mutable builder whose with-methods each set one value and return the same builder for
    * chaining. Each build call makes a new element from the builder's current values, so one
    * builder can produce several elements, and those elements share any list references it holds.
    */
   public static class Builder extends WriteElement.Builder {
      /**
       * Protected so that subclass builders can read and adjust values before populate copies
       * them.
       */
      protected String podcastTitle;

      protected String audioUri;

      protected List<String> availableUpsells;

      protected String playbackMode;

      protected String title;

      protected String podcastShowVariantId;

      protected String image;

      protected String podcastImage;

      protected List<String> authors;

      protected List<String> contentTraits;

      protected String description;

      protected Integer seasonNumber;

      protected String state;

      protected String podcastEpisodeVariantId;

      protected String availabilityDate;

      protected String podcastId;

      protected Long durationMilliseconds;

      protected String publishDate;

      protected boolean explicit;

      /**
       * Creates an empty element and lets populate fill it, so subclasses can reuse populate on
       * their own instance type.
       */
      public DownloadWriteElement build() {
         DownloadWriteElement value_ = new DownloadWriteElement();
         populate(value_);
         return value_;
      }

      /**
       * Parent values are applied before this class's setters. Every field is set even when the
       * builder never received a value, so the element ends up with null (or false) there rather
       * than keeping a value from elsewhere.
       */
      protected void populate(DownloadWriteElement value_) {
         // Must run first so that the parent-level state, such as the id set through withId, is
         // present on the new element.
         super.populate(value_);
         value_.setPodcastTitle(podcastTitle);
         value_.setAudioUri(audioUri);
         value_.setAvailableUpsells(availableUpsells);
         value_.setPlaybackMode(playbackMode);
         value_.setTitle(title);
         value_.setPodcastShowVariantId(podcastShowVariantId);
         value_.setImage(image);
         value_.setPodcastImage(podcastImage);
         value_.setAuthors(authors);
         value_.setContentTraits(contentTraits);
         value_.setDescription(description);
         value_.setSeasonNumber(seasonNumber);
         value_.setState(state);
         value_.setPodcastEpisodeVariantId(podcastEpisodeVariantId);
         value_.setAvailabilityDate(availabilityDate);
         value_.setPodcastId(podcastId);
         value_.setDurationMilliseconds(durationMilliseconds);
         value_.setPublishDate(publishDate);
         value_.setExplicit(explicit);
      }

      public DownloadWriteElement.Builder withAudioUri(String value) {
         this.audioUri = value;
         return this;
      }

      /**
       * Keeps the caller's list reference. Later changes to that list show up in every element
       * built afterwards and in those already built.
       */
      public DownloadWriteElement.Builder withAuthors(List<String> value) {
         this.authors = value;
         return this;
      }

      public DownloadWriteElement.Builder withAvailabilityDate(String value) {
         this.availabilityDate = value;
         return this;
      }

      public DownloadWriteElement.Builder withAvailableUpsells(List<String> value) {
         this.availableUpsells = value;
         return this;
      }

      public DownloadWriteElement.Builder withContentTraits(List<String> value) {
         this.contentTraits = value;
         return this;
      }

      public DownloadWriteElement.Builder withDescription(String value) {
         this.description = value;
         return this;
      }

      public DownloadWriteElement.Builder withDurationMilliseconds(Long value) {
         this.durationMilliseconds = value;
         return this;
      }

      /**
       * Defaults to false when never called, because the builder field is a primitive.
       */
      public DownloadWriteElement.Builder withExplicit(boolean value) {
         this.explicit = value;
         return this;
      }

      /**
       * Delegates storage to the parent builder but narrows the return type, so a chain can
       * continue with this class's with-methods after setting the id.
       */
      @Override
      public DownloadWriteElement.Builder withId(String value) {
         super.withId(value);
         return this;
      }

      public DownloadWriteElement.Builder withImage(String value) {
         this.image = value;
         return this;
      }

      public DownloadWriteElement.Builder withPlaybackMode(String value) {
         this.playbackMode = value;
         return this;
      }

      public DownloadWriteElement.Builder withPodcastEpisodeVariantId(String value) {
         this.podcastEpisodeVariantId = value;
         return this;
      }

      public DownloadWriteElement.Builder withPodcastId(String value) {
         this.podcastId = value;
         return this;
      }

      public DownloadWriteElement.Builder withPodcastImage(String value) {
         this.podcastImage = value;
         return this;
      }

      public DownloadWriteElement.Builder withPodcastShowVariantId(String value) {
         this.podcastShowVariantId = value;
         return this;
      }

      public DownloadWriteElement.Builder withPodcastTitle(String value) {
         this.podcastTitle = value;
         return this;
      }

      public DownloadWriteElement.Builder withPublishDate(String value) {
         this.publishDate = value;
         return this;
      }

      public DownloadWriteElement.Builder withSeasonNumber(Integer value) {
         this.seasonNumber = value;
         return this;
      }

      public DownloadWriteElement.Builder withState(String value) {
         this.state = value;
         return this;
      }

      /**
       * Last of the fluent setters; like the others it overwrites any earlier value and accepts
       * null.
       */
      public DownloadWriteElement.Builder withTitle(String value) {
         this.title = value;
         return this;
      }
   }
}
