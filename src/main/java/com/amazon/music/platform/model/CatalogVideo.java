/*
 * Holds the catalog metadata of one video entry as a mutable bean of 45 nullable fields layered on
 * Document, with getters and setters that hand out and store references unchanged. equals,
 * hashCode and the deprecated compareTo all read the fields through their getters in one fixed
 * sequence, from publisher to performer, and each also calls the Document version of the same
 * method. equals and hashCode use the same fields plus the superclass result, so they stay
 * consistent while Document and the field types keep their own contracts. compareTo orders field
 * by field, puts nulls first, falls back to hash codes for values that are unequal and not
 * Comparable, and passes full ties to Document.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

 /**
  * Document's equals runs first in equals, its hashCode is the first value hashed, and its
  * compareTo is the last tie-breaker, so the superclass state takes part in every comparison made
  * here.
  */
 public class CatalogVideo extends Document {
   /**
    * Computed once when the class loads, as Arrays.hashCode of a one-element array holding the
    * class name, which is 31 plus that string's hash code; hashCode mixes it in right after the
    * superclass hash.
    */
   private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.CatalogVideo");
 
   /**
    * compareTo, equals and hashCode each list the fields explicitly in this declared order,
    * publisher first and performer last, so a new field has to be added to all three methods to
    * take part in ordering, equality and hashing.
    */
   private String publisher;
 
   private String primeStatus;
 
   /**
    * Date is mutable and the getter and setter share the same instance with callers, so a caller
    * calling setTime on it changes this object's ordering, equality and hash code.
    */
   private Date singlePromotionDate;
 
   private Art artFull;
 
   private Date originalReleaseDate;
 
   private ParentalControls parentalControls;
 
   private Date albumReleaseDate;
 
   /**
    * Boxed so that an unknown track number can be null; compareTo then places a null track number
    * before every numeric one.
    */
   private Integer trackNum;
 
   /**
    * Float.equals and Float.compareTo both treat NaN as equal to itself and 0.0f as different from
    * -0.0f, so equals and compareTo agree on these special values.
    */
   private Float albumRating;
 
   private Art artMedium;
 
   private Art artSmall;
 
   private String primaryGenre;
 
   private String titleSetAsin;
 
   /**
    * equals and hashCode compare list fields element by element and in order; since standard List
    * implementations are not Comparable, compareTo orders unequal lists by their List hash codes.
    */
   private List<String> alternativeName;
 
   private String composer;
 
   private Date albumOriginalReleaseDate;
 
   private List<String> version;
 
   private Integer duration;
 
   private String albumName;
 
   private String albumArtistName;
 
   private String musicTerritory;
 
   private String albumPrimaryGenre;
 
   private Art artExtraLarge;
 
   private String artistAsin;
 
   private String isrc;
 
   private Art artLarge;
 
   private String artistName;
 
   private String asin;
 
   private List<String> contentTier;
 
   private List<String> era;
 
   private List<String> mood;
 
   private String title;
 
   private String dmid;
 
   private String songWriter;
 
   private Integer discNum;
 
   private String lyricist;
 
   private String albumArtistAsin;
 
   /**
    * Holds RelatedArtist values, so both the equality and the hash-code ordering of this list
    * depend on how RelatedArtist defines equals and hashCode.
    */
   private List<RelatedArtist> artist;
 
   /**
    * Stored as text rather than a boolean, so "true" and "TRUE" are different values to equals,
    * and compareTo places "false" before "true" by character order.
    */
   private String isMusicSubscription;
 
   private String albumAsin;
 
   private List<AssetQuality> assetQuality;
 
   private List<String> genre;
 
   private Art artOriginal;
 
   private Art artTiny;
 
   private String performer;
 
   /**
    * Null-safe equality: the reference test makes two nulls equal, a null left side against a
    * non-null right side gives false without calling equals, and otherwise the left value's equals
    * decides. Example: (null, null) is true, (null, "x") is false, ("x", null) goes to
    * String.equals and is false.
    */
   private static boolean internalEqualityCheck(Object lhs, Object rhs) {
     return lhs==rhs||((lhs!=null)&&lhs.equals(rhs));
   }
 
   /**
    * Arrays.hashCode starts at 1 and for each element multiplies by 31 and adds that element's
    * hash, counting null as 0; for two elements a and b the result is 31*(31+hash(a))+hash(b), so
    * the argument order matters and overflow simply wraps around.
    */
   private static int internalHashCodeCompute(Object ... objects) {
     return Arrays.hashCode(objects);
   }
 
   /**
    * A null argument returns -1, the same instance returns 0, and any Document that is not a
    * CatalogVideo returns 1, so this object ranks after other Document types. Otherwise the fields
    * are compared one at a time and the first one that differs decides; only when all 45 tie does
    * Document.compareTo get the call.
    */
   @Deprecated
   @Override
   public int compareTo(@Deprecated Document o) {
     if (o==null) {
       return -1;
      } else if (o==this) {
       return 0;
      } else if ((o instanceof CatalogVideo)==false) {
       return 1;
      } else {

       // mine and theirs are typed Object so that every field block below is identical code
       // whatever the field type; result holds the outcome of the latest natural-order comparison.
       CatalogVideo other = ((CatalogVideo) o);
       int result;
       Object mine;
       Object theirs;




        // Publisher is the most significant key: two entries from different publishers are ordered
        // by publisher text alone, whatever their titles or identifiers.
        mine = getPublisher();
        theirs = other.getPublisher();
       // This is a reference test: the block is skipped when both values are null or are the same
       // object, but two equal Strings held in distinct objects still reach compareTo, which
       // returns 0 and lets the next field decide.
       if (mine!=theirs) {

         // Null sorts first: a null publisher here against "X" on the other side returns -1, and
         // the reverse returns 1.
         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         // Natural ordering through a raw Comparable cast; for Strings it is lexicographic by
         // UTF-16 code unit and case-sensitive, so "Rock" sorts before "pop" because 'R' is 82 and
         // 'p' is 112.
         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           // A zero result means the two values rank equal, so control goes on to the next field
           // instead of returning.
           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           // Reached only for unequal values that are not Comparable: the smaller hash code sorts
           // first, for example 5 before 9. When unequal values share a hash code, neither branch
           // returns and the next field decides.
           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Second key, compared as case-sensitive text, so it only matters between entries with the
        // same publisher or with both publishers null.
        mine = getPrimeStatus();
        theirs = other.getPrimeStatus();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Date.compareTo compares the millisecond values from getTime, so the earlier promotion
        // date sorts first and two Dates for the same instant rank equal.
        mine = getSinglePromotionDate();
        theirs = other.getSinglePromotionDate();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Whether artFull uses natural ordering or the hash-code fallback is decided on the
        // runtime object, by whether that Art value implements Comparable.
        mine = getArtFull();
        theirs = other.getArtFull();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Chronological like the promotion date; an entry without an original release date sorts
        // before any entry that has one, once the earlier keys tie.
        mine = getOriginalReleaseDate();
        theirs = other.getOriginalReleaseDate();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // ParentalControls takes the same path as the art fields: natural ordering if its runtime
        // class is Comparable, otherwise equality and then hash codes.
        mine = getParentalControls();
        theirs = other.getParentalControls();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // The album release date is compared chronologically and ranks above the album's original
        // release date, which is compared much later in the sequence.
        mine = getAlbumReleaseDate();
        theirs = other.getAlbumReleaseDate();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Integer.compareTo is numeric, so track 2 sorts before track 10 even though the text "10"
        // would sort before "2".
        mine = getTrackNum();
        theirs = other.getTrackNum();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Float.compareTo ranks 4.0f before 4.5f and places NaN above every other value, positive
        // infinity included.
        mine = getAlbumRating();
        theirs = other.getAlbumRating();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Medium art ranks above the small, extra large, large, original and tiny art, which are
        // compared later in the sequence.
        mine = getArtMedium();
        theirs = other.getArtMedium();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Same Art handling as the other art fields; when two unequal non-Comparable values have
        // equal hash codes this field does not decide.
        mine = getArtSmall();
        theirs = other.getArtSmall();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Case-sensitive text, so "Rock" and "rock" are different genres and uppercase names sort
        // before lowercase ones.
        mine = getPrimaryGenre();
        theirs = other.getPrimaryGenre();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Compared as text and ranked above asin, so entries with different title-set values are
        // ordered by this field before asin is looked at.
        mine = getTitleSetAsin();
        theirs = other.getTitleSetAsin();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // For a standard List, equal contents skip the hash step; otherwise ["a"] has List hash
        // 31*1+97 = 128 and ["b"] 31*1+98 = 129, so ["a"] sorts first, while an empty list (hash
        // 1) sorts before both.
        mine = getAlternativeName();
        theirs = other.getAlternativeName();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // A missing composer sorts before any named one; names compare by character code, not
        // alphabetically in any locale.
        mine = getComposer();
        theirs = other.getComposer();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Compared chronologically, and only after the album release date and every earlier key
        // have tied.
        mine = getAlbumOriginalReleaseDate();
        theirs = other.getAlbumOriginalReleaseDate();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // A list like the other list fields, so the element order inside it affects both equality
        // and the hash used for ordering.
        mine = getVersion();
        theirs = other.getVersion();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Compared numerically; a null duration sorts before every value, zero and negative values
        // included.
        mine = getDuration();
        theirs = other.getDuration();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Case-sensitive text comparison of the album name.
        mine = getAlbumName();
        theirs = other.getAlbumName();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Case-sensitive text comparison; it ranks above artistName, which is compared later.
        mine = getAlbumArtistName();
        theirs = other.getAlbumArtistName();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Case-sensitive text; entries in different territories are ordered here only when all
        // earlier keys tie.
        mine = getMusicTerritory();
        theirs = other.getMusicTerritory();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Compared separately from primaryGenre, so an entry can tie on one genre field and still
        // be ordered by the other.
        mine = getAlbumPrimaryGenre();
        theirs = other.getAlbumPrimaryGenre();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Same Art handling as the other art fields: natural ordering if Comparable, otherwise
        // equality and hash codes.
        mine = getArtExtraLarge();
        theirs = other.getArtExtraLarge();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Compared as text; an entry without an artistAsin sorts before entries that have one.
        mine = getArtistAsin();
        theirs = other.getArtistAsin();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Compared as plain text with case kept, so two spellings of the same code that differ
        // only in letter case order and compare as different.
        mine = getIsrc();
        theirs = other.getIsrc();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Same Art handling as the other art fields.
        mine = getArtLarge();
        theirs = other.getArtLarge();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Compared as text after the album artist name has already tied.
        mine = getArtistName();
        theirs = other.getArtistName();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // asin is the 28th key, so two entries with the same asin but different publishers or
        // titles are ordered by those earlier fields, and different asins only matter after they
        // tie.
        mine = getAsin();
        theirs = other.getAsin();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Unequal lists are ordered by List hash code, which depends on element order: ["a","b"]
        // and ["b","a"] hold the same elements but are unequal and can hash differently.
        mine = getContentTier();
        theirs = other.getContentTier();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Same list handling: equality when contents match, hash-code order otherwise.
        mine = getEra();
        theirs = other.getEra();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Same list handling as era and genre.
        mine = getMood();
        theirs = other.getMood();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // The title ranks 32nd, so many metadata differences outweigh it when sorting.
        mine = getTitle();
        theirs = other.getTitle();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Compared as text like the other identifier strings.
        mine = getDmid();
        theirs = other.getDmid();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Case-sensitive text comparison.
        mine = getSongWriter();
        theirs = other.getSongWriter();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // discNum is compared after trackNum, the eighth key, so disc 2 track 1 sorts before disc
        // 1 track 3 when the earlier keys tie, because trackNum already returned -1.
        mine = getDiscNum();
        theirs = other.getDiscNum();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Case-sensitive text comparison.
        mine = getLyricist();
        theirs = other.getLyricist();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Compared as text, after artistAsin and asin have tied.
        mine = getAlbumArtistAsin();
        theirs = other.getAlbumArtistAsin();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Equal lists of RelatedArtist skip this block; unequal ones are ordered by List hash
        // code, which is built from each RelatedArtist hash code.
        mine = getArtist();
        theirs = other.getArtist();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Text comparison: "false" sorts before "true", and a null value sorts before both.
        mine = getIsMusicSubscription();
        theirs = other.getIsMusicSubscription();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Compared as text, well after albumName and the album artist fields.
        mine = getAlbumAsin();
        theirs = other.getAlbumAsin();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // List of AssetQuality values with the same list handling; its order depends on
        // AssetQuality.hashCode when the lists differ.
        mine = getAssetQuality();
        theirs = other.getAssetQuality();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // The genre list is compared here, long after the single primaryGenre string.
        mine = getGenre();
        theirs = other.getGenre();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Same Art handling as the other art fields.
        mine = getArtOriginal();
        theirs = other.getArtOriginal();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Same Art handling as the other art fields.
        mine = getArtTiny();
        theirs = other.getArtTiny();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



        // Last field key; if the performers also tie, the decision passes to Document.
        mine = getPerformer();
        theirs = other.getPerformer();
       if (mine!=theirs) {

         if (mine==null) {
           return -1;
          } else if (theirs==null) {
           return 1;
          }

         if (mine instanceof Comparable) {


           result = ((Comparable)mine).compareTo(theirs);

           if (result!=0) {
             return result;
            }

          } else if (mine.equals(theirs)==false) {

           final int mc = mine.hashCode();
           final int tc = theirs.hashCode();
           if (mc<tc) {

             return -1;

            } else if (mc>tc) {
             return 1;
            }

          }

        }



       // Reached only when all 45 fields tie, either as the same reference, as equal Comparable
       // values, or as unequal values with equal hash codes.
       return  super.compareTo(o);
      }
    }

    /**
     * Returns false for null and for any object that is not a CatalogVideo or a subclass of it;
     * otherwise Document.equals runs first and the && chain stops at the first differing field, so
     * later getters are not called.
     */
    @Override
    public boolean equals(Object o) {
     if (o instanceof CatalogVideo) {

       CatalogVideo other = ((CatalogVideo) o);
       // Each field goes through internalEqualityCheck, so two nulls count as equal; lists need
       // equal elements in the same order, Dates the same millisecond value, and Strings an exact
       // match with case.
       return super.equals(o)&&



          internalEqualityCheck(this.getPublisher(), other.getPublisher())
    &&


          internalEqualityCheck(this.getPrimeStatus(), other.getPrimeStatus())
    &&


          internalEqualityCheck(this.getSinglePromotionDate(), other.getSinglePromotionDate())
    &&


          internalEqualityCheck(this.getArtFull(), other.getArtFull())
    &&


          internalEqualityCheck(this.getOriginalReleaseDate(), other.getOriginalReleaseDate())
    &&


          internalEqualityCheck(this.getParentalControls(), other.getParentalControls())
    &&


          internalEqualityCheck(this.getAlbumReleaseDate(), other.getAlbumReleaseDate())
    &&


          internalEqualityCheck(this.getTrackNum(), other.getTrackNum())
    &&


          internalEqualityCheck(this.getAlbumRating(), other.getAlbumRating())
    &&


          internalEqualityCheck(this.getArtMedium(), other.getArtMedium())
    &&


          internalEqualityCheck(this.getArtSmall(), other.getArtSmall())
    &&


          internalEqualityCheck(this.getPrimaryGenre(), other.getPrimaryGenre())
    &&


          internalEqualityCheck(this.getTitleSetAsin(), other.getTitleSetAsin())
    &&


          internalEqualityCheck(this.getAlternativeName(), other.getAlternativeName())
    &&


          internalEqualityCheck(this.getComposer(), other.getComposer())
    &&


          internalEqualityCheck(this.getAlbumOriginalReleaseDate(), other.getAlbumOriginalReleaseDate())
    &&


          internalEqualityCheck(this.getVersion(), other.getVersion())
    &&


          internalEqualityCheck(this.getDuration(), other.getDuration())
    &&


          internalEqualityCheck(this.getAlbumName(), other.getAlbumName())
    &&


          internalEqualityCheck(this.getAlbumArtistName(), other.getAlbumArtistName())
    &&


          internalEqualityCheck(this.getMusicTerritory(), other.getMusicTerritory())
    &&


          internalEqualityCheck(this.getAlbumPrimaryGenre(), other.getAlbumPrimaryGenre())
    &&


          internalEqualityCheck(this.getArtExtraLarge(), other.getArtExtraLarge())
    &&


          internalEqualityCheck(this.getArtistAsin(), other.getArtistAsin())
    &&


          internalEqualityCheck(this.getIsrc(), other.getIsrc())
    &&


          internalEqualityCheck(this.getArtLarge(), other.getArtLarge())
    &&


          internalEqualityCheck(this.getArtistName(), other.getArtistName())
    &&


          internalEqualityCheck(this.getAsin(), other.getAsin())
    &&


          internalEqualityCheck(this.getContentTier(), other.getContentTier())
    &&


          internalEqualityCheck(this.getEra(), other.getEra())
    &&


          internalEqualityCheck(this.getMood(), other.getMood())
    &&


          internalEqualityCheck(this.getTitle(), other.getTitle())
    &&


          internalEqualityCheck(this.getDmid(), other.getDmid())
    &&


          internalEqualityCheck(this.getSongWriter(), other.getSongWriter())
    &&


          internalEqualityCheck(this.getDiscNum(), other.getDiscNum())
    &&


          internalEqualityCheck(this.getLyricist(), other.getLyricist())
    &&


          internalEqualityCheck(this.getAlbumArtistAsin(), other.getAlbumArtistAsin())
    &&


          internalEqualityCheck(this.getArtist(), other.getArtist())
    &&


          internalEqualityCheck(this.getIsMusicSubscription(), other.getIsMusicSubscription())
    &&


          internalEqualityCheck(this.getAlbumAsin(), other.getAlbumAsin())
    &&


          internalEqualityCheck(this.getAssetQuality(), other.getAssetQuality())
    &&


          internalEqualityCheck(this.getGenre(), other.getGenre())
    &&


          internalEqualityCheck(this.getArtOriginal(), other.getArtOriginal())
    &&


          internalEqualityCheck(this.getArtTiny(), other.getArtTiny())
    &&


          internalEqualityCheck(this.getPerformer(), other.getPerformer())
    ;
      } else {
        return false;
      }
    }


    /**
     * getAlbumArtistAsin the album artist ASIN
     */

    public String getAlbumArtistAsin() {
      return albumArtistAsin;
    }


    /**
     * getAlbumArtistName the album artist name
     */

    public String getAlbumArtistName() {
      return albumArtistName;
    }


    /**
     * getAlbumAsin the album ASIN
     */

    public String getAlbumAsin() {
      return albumAsin;
    }


    /**
     * getAlbumName the album name
     */

    public String getAlbumName() {
      return albumName;
    }


    /**
     * getAlbumOriginalReleaseDate the original release date of the album
     */

    public Date getAlbumOriginalReleaseDate() {
      return albumOriginalReleaseDate;
    }

    /**
     * compareTo, equals and hashCode call the getters rather than reading fields directly, so a
     * subclass that overrides any getter changes how instances compare and hash.
     */
    public String getAlbumPrimaryGenre() {
      return albumPrimaryGenre;
    }


    /**
     * getAlbumRating the rating of the album
     */

    public Float getAlbumRating() {
      // May be null when no rating was stored; unboxing a null Float into a float throws
      // NullPointerException.
      return albumRating;
    }


    /**
     * getAlbumReleaseDate the album release date
     */

    public Date getAlbumReleaseDate() {
      // Returns the stored Date itself, so changing it through this reference changes the object's
      // ordering and hash code.
      return albumReleaseDate;
    }


    /**
     * getAlternativeName list of Alternative Name.
     */

    public List<String> getAlternativeName() {
      // Returns the stored list itself, not a copy; adding to it through this reference changes
      // equals and hashCode for this object.
      return alternativeName;
    }

    public Art getArtExtraLarge() {
      return artExtraLarge;
    }

    public Art getArtFull() {
      return artFull;
    }

    public Art getArtLarge() {
      return artLarge;
    }

    public Art getArtMedium() {
      return artMedium;
    }

    public Art getArtOriginal() {
      return artOriginal;
    }

    public Art getArtSmall() {
      return artSmall;
    }

    public Art getArtTiny() {
      return artTiny;
    }

    /**
     * Returns the stored list of RelatedArtist directly; changes made through it show up in
     * equality, hashing and ordering.
     */
    public List<RelatedArtist> getArtist() {
      return artist;
    }


    /**
     * getArtistAsin The artist ASIN
     */

    public String getArtistAsin() {
      return artistAsin;
    }


    /**
     * getArtistName The artist name
     */

    public String getArtistName() {
      return artistName;
    }


    /**
     * getAsin The ASIN of the document
     */

    public String getAsin() {
      return asin;
    }


    /**
     * getAssetQuality list of asset qualities
     */

    public List<AssetQuality> getAssetQuality() {
      // Returns the stored list directly, with the same sharing rule as the other list getters.
      return assetQuality;
    }


    /**
     * getComposer composer name
     */

    public String getComposer() {
      return composer;
    }


    /**
     * getContentTier list of content tier
     */

    public List<String> getContentTier() {
      return contentTier;
    }

    /**
     * May return null; unboxing a null Integer into an int throws NullPointerException.
     */
    public Integer getDiscNum() {
      return discNum;
    }


    /**
     * getDmid The DMID of the document
     */

    public String getDmid() {
      return dmid;
    }


    /**
     * getDuration the duration of the music video
     */

    public Integer getDuration() {
      return duration;
    }


    /**
     * getEra list of era.
     */

    public List<String> getEra() {
      return era;
    }


    /**
     * getGenre list of genre.
     */

    public List<String> getGenre() {
      return genre;
    }

    /**
     * Returns text, not a boolean, so callers compare it as a string.
     */
    public String getIsMusicSubscription() {
      return isMusicSubscription;
    }


    /**
     * getIsrc ISRC of the CatalogVideo
     */

    public String getIsrc() {
      return isrc;
    }

    public String getLyricist() {
      return lyricist;
    }


    /**
     * getMood list of mood.
     */

    public List<String> getMood() {
      return mood;
    }

    public String getMusicTerritory() {
      return musicTerritory;
    }


    /**
     * getOriginalReleaseDate the original release date
     */

    public Date getOriginalReleaseDate() {
      return originalReleaseDate;
    }

    public ParentalControls getParentalControls() {
      return parentalControls;
    }

    public String getPerformer() {
      return performer;
    }


    /**
     * getPrimaryGenre primary genre of the document
     */

    public String getPrimaryGenre() {
      return primaryGenre;
    }


    /**
     * getPrimeStatus prime status of the CatalogVideo
     */

    public String getPrimeStatus() {
      return primeStatus;
    }


    /**
     * getPublisher publisher name
     */

    public String getPublisher() {
      return publisher;
    }


    /**
     * getSinglePromotionDate single promotion date of the CatalogVideo
     */

    public Date getSinglePromotionDate() {
      return singlePromotionDate;
    }

    public String getSongWriter() {
      return songWriter;
    }


    /**
     * getTitle the title of the CatalogVideo
     */

    public String getTitle() {
      return title;
    }

    public String getTitleSetAsin() {
      return titleSetAsin;
    }

    public Integer getTrackNum() {
      // May be null when no track number was stored, with the same unboxing risk as discNum.
      return trackNum;
    }


    /**
     * getVersion list of version.
     */

    public List<String> getVersion() {
      // Returns the stored list itself, so changes made through it change how this object compares
      // and hashes.
      return version;
    }


    /**
     * Feeds 47 values to Arrays.hashCode in a fixed order: Document's hash, the class-name
     * constant, then the 45 fields in the same order as equals. The value is recomputed on every
     * call, so changing a field after the object is put into a HashMap or HashSet leaves its entry
     * under the old hash.
     */
    @Override
    public int hashCode() {
      // super.hashCode() and classNameHashCode are autoboxed to Integer, whose hash is the int
      // itself, and null fields add 0, so two instances whose fields are all null differ only
      // through Document.
      return internalHashCodeCompute(super.hashCode(),classNameHashCode

          ,this.getPublisher()
          ,this.getPrimeStatus()
          ,this.getSinglePromotionDate()
          ,this.getArtFull()
          ,this.getOriginalReleaseDate()
          ,this.getParentalControls()
          ,this.getAlbumReleaseDate()
          ,this.getTrackNum()
          ,this.getAlbumRating()
          ,this.getArtMedium()
          ,this.getArtSmall()
          ,this.getPrimaryGenre()
          ,this.getTitleSetAsin()
          ,this.getAlternativeName()
          ,this.getComposer()
          ,this.getAlbumOriginalReleaseDate()
          ,this.getVersion()
          ,this.getDuration()
          ,this.getAlbumName()
          ,this.getAlbumArtistName()
          ,this.getMusicTerritory()
          ,this.getAlbumPrimaryGenre()
          ,this.getArtExtraLarge()
          ,this.getArtistAsin()
          ,this.getIsrc()
          ,this.getArtLarge()
          ,this.getArtistName()
          ,this.getAsin()
          ,this.getContentTier()
          ,this.getEra()
          ,this.getMood()
          ,this.getTitle()
          ,this.getDmid()
          ,this.getSongWriter()
          ,this.getDiscNum()
          ,this.getLyricist()
          ,this.getAlbumArtistAsin()
          ,this.getArtist()
          ,this.getIsMusicSubscription()
          ,this.getAlbumAsin()
          ,this.getAssetQuality()
          ,this.getGenre()
          ,this.getArtOriginal()
          ,this.getArtTiny()
          ,this.getPerformer()
          );
    }

    /**
     * Setters store the argument as given, with no null check, copy or range check; passing null
     * clears the field and makes it sort first in compareTo.
     */
    public void setAlbumArtistAsin(String albumArtistAsin) {
        this.albumArtistAsin = albumArtistAsin;
    }
    public void setAlbumArtistName(String albumArtistName) {
        this.albumArtistName = albumArtistName;
    }
    public void setAlbumAsin(String albumAsin) {
        this.albumAsin = albumAsin;
    }
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
    public void setAlbumOriginalReleaseDate(Date albumOriginalReleaseDate) {
        this.albumOriginalReleaseDate = albumOriginalReleaseDate;
    }
    public void setAlbumPrimaryGenre(String albumPrimaryGenre) {
        this.albumPrimaryGenre = albumPrimaryGenre;
    }
    public void setAlbumRating(Float albumRating) {
        this.albumRating = albumRating;
    }
    public void setAlbumReleaseDate(Date albumReleaseDate) {
        this.albumReleaseDate = albumReleaseDate;
    }
    /**
     * Keeps the caller's list, so later changes the caller makes to that list also change this
     * object.
     */
    public void setAlternativeName(List<String> alternativeName) {
        this.alternativeName = alternativeName;
    }
    public void setArtExtraLarge(Art artExtraLarge) {
        this.artExtraLarge = artExtraLarge;
    }
    public void setArtFull(Art artFull) {
        this.artFull = artFull;
    }
    public void setArtLarge(Art artLarge) {
        this.artLarge = artLarge;
    }
    public void setArtMedium(Art artMedium) {
        this.artMedium = artMedium;
    }
    public void setArtOriginal(Art artOriginal) {
        this.artOriginal = artOriginal;
    }
    public void setArtSmall(Art artSmall) {
        this.artSmall = artSmall;
    }
    public void setArtTiny(Art artTiny) {
        this.artTiny = artTiny;
    }
    /**
     * Stores the caller's list of RelatedArtist without copying it.
     */
    public void setArtist(List<RelatedArtist> artist) {
        this.artist = artist;
    }
    public void setArtistAsin(String artistAsin) {
        this.artistAsin = artistAsin;
    }
    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
    public void setAsin(String asin) {
        this.asin = asin;
    }
    public void setAssetQuality(List<AssetQuality> assetQuality) {
        this.assetQuality = assetQuality;
    }
    public void setComposer(String composer) {
        this.composer = composer;
    }
    public void setContentTier(List<String> contentTier) {
        this.contentTier = contentTier;
    }
    /**
     * Any Integer is accepted, zero and negative values included, since no range check is made.
     */
    public void setDiscNum(Integer discNum) {
        this.discNum = discNum;
    }
    public void setDmid(String dmid) {
        this.dmid = dmid;
    }
    public void setDuration(Integer duration) {
        this.duration = duration;
    }
    public void setEra(List<String> era) {
        this.era = era;
    }
    public void setGenre(List<String> genre) {
        this.genre = genre;
    }
    /**
     * Accepts any text, so values other than "true" and "false" are stored and compared as plain
     * strings.
     */
    public void setIsMusicSubscription(String isMusicSubscription) {
        this.isMusicSubscription = isMusicSubscription;
    }
    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }
    public void setLyricist(String lyricist) {
        this.lyricist = lyricist;
    }
    public void setMood(List<String> mood) {
        this.mood = mood;
    }
    public void setMusicTerritory(String musicTerritory) {
        this.musicTerritory = musicTerritory;
    }
    /**
     * Keeps the caller's Date instance, which the caller can still change afterwards.
     */
    public void setOriginalReleaseDate(Date originalReleaseDate) {
        this.originalReleaseDate = originalReleaseDate;
    }
    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }
    public void setPerformer(String performer) {
        this.performer = performer;
    }
    public void setPrimaryGenre(String primaryGenre) {
        this.primaryGenre = primaryGenre;
    }
    public void setPrimeStatus(String primeStatus) {
        this.primeStatus = primeStatus;
    }
    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }
    public void setSinglePromotionDate(Date singlePromotionDate) {
        this.singlePromotionDate = singlePromotionDate;
    }
    public void setSongWriter(String songWriter) {
        this.songWriter = songWriter;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setTitleSetAsin(String titleSetAsin) {
        this.titleSetAsin = titleSetAsin;
    }
    /**
     * No range check; the value is used in compareTo as it is stored.
     */
    public void setTrackNum(Integer trackNum) {
        this.trackNum = trackNum;
    }
    /**
     * Stores the caller's list as is; an empty list and null are different values to equals and
     * compareTo.
     */
    public void setVersion(List<String> version) {
        this.version = version;
    }


}
