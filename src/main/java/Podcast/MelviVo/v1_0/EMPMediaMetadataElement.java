/*
 * Holds the eleven metadata values of one media track on top of what PlaybackElement carries, and
 * gives them value semantics. equals, hashCode and compareTo read the same fields through the
 * getters and each also uses the PlaybackElement result, so adding a field means changing all
 * three plus the Builder. Instances come from the nested Builder, whose populate copies its staged
 * values into a fresh object through the setters, or from calling the setters directly; every
 * field starts as null and may stay null. Objects are mutable, so changing a field after putting
 * an element in a hash set or sorted collection changes its hash and its order.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class EMPMediaMetadataElement extends PlaybackElement {
   /**
    * Mixed into every hashCode so the class identity contributes to the hash; Arrays.hashCode of a
    * one-element array gives 31 plus the string's own hash code. Calling the static method
    * declared further down is allowed here because only static field order matters at class load.
    */
   private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.EMPMediaMetadataElement");

   /**
    * All fields are boxed types, so each can be null to mean unset; compareTo sorts a null before
    * any value.
    */
   private String trackId;
   /**
    * No range check is made anywhere in this class, so zero or negative durations are kept as
    * given.
    */
   private Long trackDurationMilliseconds;
   private String artist;
   private Integer trackNumber;
   private String albumId;
   private String coverId;
   private String trackName;
   private String playbackSourceId;
   private String playbackSource;
   /**
    * album is a Long while albumId is a String; they are separate fields and neither is derived
    * from the other.
    */
   private Long album;
   private String artistId;

   /**
    * Orders elements field by field in the fixed sequence trackId, trackDurationMilliseconds,
    * artist, trackNumber, albumId, coverId, trackName, playbackSourceId, playbackSource, album,
    * artistId. It returns at the first field that differs and falls back to
    * PlaybackElement.compareTo only when all eleven tie; within a field a null sorts before any
    * value and two values use their natural ordering.
    */
   @Deprecated
   @Override
   public int compareTo(@Deprecated SOAObject another) {
      // A null argument yields -1 and a non-null argument of another class yields 1, rather than a
      // ClassCastException.
      if (another == null) {
         return -1;
      }
      // The same reference short-circuits to 0 before any field is read.
      if (another == this) {
         return 0;
      }
      if (!(another instanceof EMPMediaMetadataElement)) {
         return 1;
      }

      EMPMediaMetadataElement other = (EMPMediaMetadataElement) another;
      int result;

      String myTrackId = this.getTrackId();
      String otherTrackId = other.getTrackId();
      // Reference inequality: when both sides are the same object or both are null the field ties
      // and comparison moves on; equal but distinct strings still reach compareTo below, which
      // returns 0. Example: trackId "a" against "b" returns String.compareTo's -1, while null
      // against "b" returns -1 without comparing.
      if (myTrackId != otherTrackId) {
         if (myTrackId == null) {
            return -1;
         } else if (otherTrackId == null) {
            return 1;
         } else if (myTrackId instanceof Comparable) {
            result = ((Comparable) myTrackId).compareTo(otherTrackId);
            if (result != 0) {
               return result;
            }
         } else if (!myTrackId.equals(otherTrackId)) {
            int myTrackIdHashCode = myTrackId.hashCode();
            int otherTrackIdHashCode = otherTrackId.hashCode();
            if (myTrackIdHashCode < otherTrackIdHashCode) {
               return -1;
            } else if (myTrackIdHashCode > otherTrackIdHashCode) {
               return 1;
            }
         }
      }

      Long myTrackDurationMilliseconds = this.getTrackDurationMilliseconds();
      Long otherTrackDurationMilliseconds = other.getTrackDurationMilliseconds();
      // Same pattern for the duration: 1000 against 2000 returns -1 from Long.compareTo, while
      // 1000 against 1000 held in separate Long objects passes the != test, compares to 0 and
      // moves on to artist.
      if (myTrackDurationMilliseconds != otherTrackDurationMilliseconds) {
         if (myTrackDurationMilliseconds == null) {
            return -1;
         } else if (otherTrackDurationMilliseconds == null) {
            return 1;
         } else if (myTrackDurationMilliseconds instanceof Comparable) {
            result = ((Comparable) myTrackDurationMilliseconds).compareTo(otherTrackDurationMilliseconds);
            if (result != 0) {
               return result;
            }
         } else if (!myTrackDurationMilliseconds.equals(otherTrackDurationMilliseconds)) {
            int myTrackDurationMillisecondsHashCode = myTrackDurationMilliseconds.hashCode();
            int otherTrackDurationMillisecondsHashCode = otherTrackDurationMilliseconds.hashCode();
            if (myTrackDurationMillisecondsHashCode < otherTrackDurationMillisecondsHashCode) {
               return -1;
            } else if (myTrackDurationMillisecondsHashCode > otherTrackDurationMillisecondsHashCode) {
               return 1;
            }
         }
      }

      String myArtist = this.getArtist();
      String otherArtist = other.getArtist();
      if (myArtist != otherArtist) {
         if (myArtist == null) {
            return -1;
         } else if (otherArtist == null) {
            return 1;
         } else if (myArtist instanceof Comparable) {
            result = ((Comparable) myArtist).compareTo(otherArtist);
            if (result != 0) {
               return result;
            }
         } else if (!myArtist.equals(otherArtist)) {
            int myArtistHashCode = myArtist.hashCode();
            int otherArtistHashCode = otherArtist.hashCode();
            if (myArtistHashCode < otherArtistHashCode) {
               return -1;
            } else if (myArtistHashCode > otherArtistHashCode) {
               return 1;
            }
         }
      }

      Integer myTrackNumber = this.getTrackNumber();
      Integer otherTrackNumber = other.getTrackNumber();
      // Small track numbers may share a cached Integer and skip this block entirely, which still
      // counts as a tie.
      if (myTrackNumber != otherTrackNumber) {
         if (myTrackNumber == null) {
            return -1;
         } else if (otherTrackNumber == null) {
            return 1;
         } else if (myTrackNumber instanceof Comparable) {
            result = ((Comparable) myTrackNumber).compareTo(otherTrackNumber);
            if (result != 0) {
               return result;
            }
         } else if (!myTrackNumber.equals(otherTrackNumber)) {
            int myTrackNumberHashCode = myTrackNumber.hashCode();
            int otherTrackNumberHashCode = otherTrackNumber.hashCode();
            if (myTrackNumberHashCode < otherTrackNumberHashCode) {
               return -1;
            } else if (myTrackNumberHashCode > otherTrackNumberHashCode) {
               return 1;
            }
         }
      }

      String myAlbumId = this.getAlbumId();
      String otherAlbumId = other.getAlbumId();
      if (myAlbumId != otherAlbumId) {
         if (myAlbumId == null) {
            return -1;
         } else if (otherAlbumId == null) {
            return 1;
         } else if (myAlbumId instanceof Comparable) {
            result = ((Comparable) myAlbumId).compareTo(otherAlbumId);
            if (result != 0) {
               return result;
            }
         } else if (!myAlbumId.equals(otherAlbumId)) {
            int myAlbumIdHashCode = myAlbumId.hashCode();
            int otherAlbumIdHashCode = otherAlbumId.hashCode();
            if (myAlbumIdHashCode < otherAlbumIdHashCode) {
               return -1;
            } else if (myAlbumIdHashCode > otherAlbumIdHashCode) {
               return 1;
            }
         }
      }

      String myCoverId = this.getCoverId();
      String otherCoverId = other.getCoverId();
      if (myCoverId != otherCoverId) {
         if (myCoverId == null) {
            return -1;
         } else if (otherCoverId == null) {
            return 1;
         } else if (myCoverId instanceof Comparable) {
            result = ((Comparable) myCoverId).compareTo(otherCoverId);
            if (result != 0) {
               return result;
            }
         } else if (!myCoverId.equals(otherCoverId)) {
            int myCoverIdHashCode = myCoverId.hashCode();
            int otherCoverIdHashCode = otherCoverId.hashCode();
            if (myCoverIdHashCode < otherCoverIdHashCode) {
               return -1;
            } else if (myCoverIdHashCode > otherCoverIdHashCode) {
               return 1;
            }
         }
      }

      String myTrackName = this.getTrackName();
      String otherTrackName = other.getTrackName();
      if (myTrackName != otherTrackName) {
         if (myTrackName == null) {
            return -1;
         } else if (otherTrackName == null) {
            return 1;
         } else if (myTrackName instanceof Comparable) {
            result = ((Comparable) myTrackName).compareTo(otherTrackName);
            if (result != 0) {
               return result;
            }
         } else if (!myTrackName.equals(otherTrackName)) {
            int myTrackNameHashCode = myTrackName.hashCode();
            int otherTrackNameHashCode = otherTrackName.hashCode();
            if (myTrackNameHashCode < otherTrackNameHashCode) {
               return -1;
            } else if (myTrackNameHashCode > otherTrackNameHashCode) {
               return 1;
            }
         }
      }

      String myPlaybackSourceId = this.getPlaybackSourceId();
      String otherPlaybackSourceId = other.getPlaybackSourceId();
      if (myPlaybackSourceId != otherPlaybackSourceId) {
         if (myPlaybackSourceId == null) {
            return -1;
         } else if (otherPlaybackSourceId == null) {
            return 1;
         } else if (myPlaybackSourceId instanceof Comparable) {
            result = ((Comparable) myPlaybackSourceId).compareTo(otherPlaybackSourceId);
            if (result != 0) {
               return result;
            }
         } else if (!myPlaybackSourceId.equals(otherPlaybackSourceId)) {
            int myPlaybackSourceIdHashCode = myPlaybackSourceId.hashCode();
            int otherPlaybackSourceIdHashCode = otherPlaybackSourceId.hashCode();
            if (myPlaybackSourceIdHashCode < otherPlaybackSourceIdHashCode) {
               return -1;
            } else if (myPlaybackSourceIdHashCode > otherPlaybackSourceIdHashCode) {
               return 1;
            }
         }
      }

      String myPlaybackSource = this.getPlaybackSource();
      String otherPlaybackSource = other.getPlaybackSource();
      if (myPlaybackSource != otherPlaybackSource) {
         if (myPlaybackSource == null) {
            return -1;
         } else if (otherPlaybackSource == null) {
            return 1;
         } else if (myPlaybackSource instanceof Comparable) {
            result = ((Comparable) myPlaybackSource).compareTo(otherPlaybackSource);
            if (result != 0) {
               return result;
            }
         } else if (!myPlaybackSource.equals(otherPlaybackSource)) {
            int myPlaybackSourceHashCode = myPlaybackSource.hashCode();
            int otherPlaybackSourceHashCode = otherPlaybackSource.hashCode();
            if (myPlaybackSourceHashCode < otherPlaybackSourceHashCode) {
               return -1;
            } else if (myPlaybackSourceHashCode > otherPlaybackSourceHashCode) {
               return 1;
            }
         }
      }

      Long myAlbum = this.getAlbum();
      Long otherAlbum = other.getAlbum();
      if (myAlbum != otherAlbum) {
         if (myAlbum == null) {
            return -1;
         } else if (otherAlbum == null) {
            return 1;
         } else if (myAlbum instanceof Comparable) {
            result = ((Comparable) myAlbum).compareTo(otherAlbum);
            if (result != 0) {
               return result;
            }
         } else if (!myAlbum.equals(otherAlbum)) {
            int myAlbumHashCode = myAlbum.hashCode();
            int otherAlbumHashCode = otherAlbum.hashCode();
            if (myAlbumHashCode < otherAlbumHashCode) {
               return -1;
            } else if (myAlbumHashCode > otherAlbumHashCode) {
               return 1;
            }
         }
      }

      String myArtistId = this.getArtistId();
      String otherArtistId = other.getArtistId();
      if (myArtistId != otherArtistId) {
         if (myArtistId == null) {
            return -1;
         } else if (otherArtistId == null) {
            return 1;
         } else if (myArtistId instanceof Comparable) {
            result = ((Comparable) myArtistId).compareTo(otherArtistId);
            if (result != 0) {
               return result;
            }
         } else if (!myArtistId.equals(otherArtistId)) {
            int myArtistIdHashCode = myArtistId.hashCode();
            int otherArtistIdHashCode = otherArtistId.hashCode();
            if (myArtistIdHashCode < otherArtistIdHashCode) {
               return -1;
            } else if (myArtistIdHashCode > otherArtistIdHashCode) {
               return 1;
            }
         }
      }

      // Reached only when every local field ties, so inherited fields break the tie last.
      return super.compareTo(another);
   }

   @Override
   public boolean equals(Object object) {
      // Accepts this class or a subclass only; null fails the instanceof test and returns false.
      // Equality then needs both the PlaybackElement part and all eleven local fields to match.
      if (!(object instanceof EMPMediaMetadataElement)) {
         return false;
      }
      EMPMediaMetadataElement other = (EMPMediaMetadataElement) object;

      // The && chain stops at the first mismatch; the field set is the same one hashCode uses, so
      // equal objects get equal hashes.
      return super.equals(object) && internalEqualityCheck(this.getTrackId(), other.getTrackId())
                     && internalEqualityCheck(this.getTrackDurationMilliseconds(), other.getTrackDurationMilliseconds())
                     && internalEqualityCheck(this.getArtist(), other.getArtist())
                     && internalEqualityCheck(this.getTrackNumber(), other.getTrackNumber())
                     && internalEqualityCheck(this.getAlbumId(), other.getAlbumId())
                     && internalEqualityCheck(this.getCoverId(), other.getCoverId())
                     && internalEqualityCheck(this.getTrackName(), other.getTrackName())
                     && internalEqualityCheck(this.getPlaybackSourceId(), other.getPlaybackSourceId())
                     && internalEqualityCheck(this.getPlaybackSource(), other.getPlaybackSource())
                     && internalEqualityCheck(this.getAlbum(), other.getAlbum())
                     && internalEqualityCheck(this.getArtistId(), other.getArtistId());
   }

   /**
    * Getters return the stored value as is, possibly null. compareTo, equals and hashCode read
    * fields only through these, so a subclass overriding a getter changes their results too.
    */
   public Long getAlbum() {
      return this.album;
   }

   public String getAlbumId() {
      return this.albumId;
   }

   public String getArtist() {
      return this.artist;
   }

   public String getArtistId() {
      return this.artistId;
   }

   public String getCoverId() {
      return this.coverId;
   }

   public String getPlaybackSource() {
      return this.playbackSource;
   }

   public String getPlaybackSourceId() {
      return this.playbackSourceId;
   }

   public Long getTrackDurationMilliseconds() {
      return this.trackDurationMilliseconds;
   }

   public String getTrackId() {
      return this.trackId;
   }

   public String getTrackName() {
      return this.trackName;
   }

   public Integer getTrackNumber() {
      return this.trackNumber;
   }

   @Override
   public int hashCode() {
      // Combines the parent hash, the class hash and the eleven fields in a fixed order with
      // Arrays.hashCode, which counts a null entry as 0; reordering the arguments changes every
      // hash value.
      return internalHashCodeCompute(super.hashCode(), classNameHashCode,
             this.getTrackId(), this.getTrackDurationMilliseconds(), this.getArtist(), this.getTrackNumber(), this.getAlbumId(),
             this.getCoverId(), this.getTrackName(), this.getPlaybackSourceId(), this.getPlaybackSource(), this.getAlbum(),
             this.getArtistId());
   }

   /**
    * Setters store the value without checks; null clears the field. The Builder fills every field
    * through these setters.
    */
   public void setAlbum(Long album) {
      this.album = album;
   }

   public void setAlbumId(String albumId) {
      this.albumId = albumId;
   }

   public void setArtist(String artist) {
      this.artist = artist;
   }

   public void setArtistId(String artistId) {
      this.artistId = artistId;
   }

   public void setCoverId(String coverId) {
      this.coverId = coverId;
   }

   public void setPlaybackSource(String playbackSource) {
      this.playbackSource = playbackSource;
   }

   public void setPlaybackSourceId(String playbackSourceId) {
      this.playbackSourceId = playbackSourceId;
   }

   public void setTrackDurationMilliseconds(Long trackDurationMilliseconds) {
      this.trackDurationMilliseconds = trackDurationMilliseconds;
   }

   public void setTrackId(String trackId) {
      this.trackId = trackId;
   }

   public void setTrackName(String trackName) {
      this.trackName = trackName;
   }

   public void setTrackNumber(Integer trackNumber) {
      this.trackNumber = trackNumber;
   }

   /**
    * Stages values for a new element; any field not given a value stays null in the built object.
    * A Builder can be reused, and each build returns a separate object carrying the values staged
    * at that moment.
    */
   public static class Builder extends PlaybackElement.Builder {
      protected String trackId;
      protected Long trackDurationMilliseconds;
      protected String artist;
      protected Integer trackNumber;
      protected String albumId;
      protected String coverId;
      protected String trackName;
      protected String playbackSourceId;
      protected String playbackSource;
      protected Long album;
      protected String artistId;

      /**
       * Runs the parent populate first so inherited fields are set, then copies every staged
       * field, nulls included.
       */
      protected void populate(EMPMediaMetadataElement object) {
         super.populate(object);
         object.setTrackId(this.trackId);
         object.setTrackDurationMilliseconds(this.trackDurationMilliseconds);
         object.setArtist(this.artist);
         object.setTrackNumber(this.trackNumber);
         object.setAlbumId(this.albumId);
         object.setCoverId(this.coverId);
         object.setTrackName(this.trackName);
         object.setPlaybackSourceId(this.playbackSourceId);
         object.setPlaybackSource(this.playbackSource);
         object.setAlbum(this.album);
         object.setArtistId(this.artistId);
      }

      /**
       * Creates a fresh element on each call, so later with-calls do not touch objects already
       * built.
       */
      public EMPMediaMetadataElement build() {
         EMPMediaMetadataElement object = new EMPMediaMetadataElement();
         this.populate(object);
         return object;
      }

      /**
       * Each with-method overwrites the staged value and returns this Builder so calls chain; for
       * example builder().withTrackId("t1").withTrackNumber(3).build() leaves the other nine local
       * fields null.
       */
      public Builder withAlbum(Long album) {
         this.album = album;
         return this;
      }

      public Builder withAlbumId(String albumId) {
         this.albumId = albumId;
         return this;
      }

      public Builder withArtist(String artist) {
         this.artist = artist;
         return this;
      }

      public Builder withArtistId(String artistId) {
         this.artistId = artistId;
         return this;
      }

      public Builder withCoverId(String coverId) {
         this.coverId = coverId;
         return this;
      }

      public Builder withPlaybackSource(String playbackSource) {
         this.playbackSource = playbackSource;
         return this;
      }

      public Builder withPlaybackSourceId(String playbackSourceId) {
         this.playbackSourceId = playbackSourceId;
         return this;
      }

      public Builder withTrackDurationMilliseconds(Long trackDurationMilliseconds) {
         this.trackDurationMilliseconds = trackDurationMilliseconds;
         return this;
      }

      public Builder withTrackId(String trackId) {
         this.trackId = trackId;
         return this;
      }

      public Builder withTrackName(String trackName) {
         this.trackName = trackName;
         return this;
      }

      public Builder withTrackNumber(Integer trackNumber) {
         this.trackNumber = trackNumber;
         return this;
      }

   }

   /**
    * Returns a new Builder with every staged field null.
    */
   public static Builder builder() {
      return new Builder();
   }

   /**
    * True when both are the same reference, which covers both null; otherwise a null lhs gives
    * false and a non-null lhs decides through its own equals, so (null, "x") is false and ("x",
    * "x") is true.
    */
   private static boolean internalEqualityCheck(Object lhs, Object rhs) {
      return lhs == rhs || (lhs != null && lhs.equals(rhs));
   }

   /**
    * Varargs wrapper over Arrays.hashCode, which starts at 1 and for each element multiplies by 31
    * and adds that element's hash, counting null as 0.
    */
   private static int internalHashCodeCompute(Object... objects) {
      return Arrays.hashCode(objects);
   }
}
