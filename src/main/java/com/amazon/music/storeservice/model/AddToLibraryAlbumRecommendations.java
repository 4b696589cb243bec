/*
 * Adds an albums list to BaseRecommendations and folds it into equals, hashCode and compareTo.
 * Each of these also defers to the base class for the inherited fields.
 * AddToLibraryAlbumRecommendationsDeserializer fills the list through setAlbums.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;
import java.util.List;

public class AddToLibraryAlbumRecommendations extends BaseRecommendations {
  
  /**
   * Null-tolerant equality: two nulls are equal, and a null never equals a non-null value.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }
  
  private static int internalHashCodeCompute(Object... objects) {
    return Arrays.hashCode(objects);
  }

  @Override
  @SuppressWarnings("unchecked")
  @Deprecated
  public int compareTo(@Deprecated BaseRecommendations other) {
    // A null other gives -1, so nulls sort after this instance.
    if (other == null) {
      return -1;
    }

    if (other == this) {
      return 0;
    }

    // Any other BaseRecommendations type gives 1 and sorts before this one.
    if (!(other instanceof AddToLibraryAlbumRecommendations)) {
      return 1;
    }

    AddToLibraryAlbumRecommendations paired = (AddToLibraryAlbumRecommendations) other;

    List<AddToLibraryRecommendedAlbumItem> lhsalbums = getAlbums();
    List<AddToLibraryRecommendedAlbumItem> rhsalbums = paired.getAlbums();

    // The same list, or two nulls, skips to the base comparison; a null list sorts before a
    // non-null one.
    if (lhsalbums != rhsalbums) {
        if (lhsalbums == null) {
            return -1;
        }
        if (rhsalbums == null) {
            return 1;
        }
        if (lhsalbums instanceof Comparable) {
          int answer;
          if ((answer = ((Comparable) lhsalbums).compareTo(rhsalbums)) != 0) {
            return answer;
          }
        } else if (!lhsalbums.equals(rhsalbums)) {
          int lh = lhsalbums.hashCode();
          int rh = rhsalbums.hashCode();

          if (lh < rh) {
            return -1;
          }
          if (lh > rh) {
            return 1;
          }
        }
    }

    // Reached when the albums give no order.
    return super.compareTo(other);
  }

  @Override
  public boolean equals(final Object obj) {
      // Also rejects null, since instanceof is false for null.
      if (!(obj instanceof AddToLibraryAlbumRecommendations)) {
          return false;
      }

      final AddToLibraryAlbumRecommendations rhs = (AddToLibraryAlbumRecommendations) obj;

      // super.equals receives obj itself, so the inherited fields must match too.
      return super.equals(obj)
          && (internalEqualityCheck(getAlbums(), rhs.getAlbums()));
  }

  private List<AddToLibraryRecommendedAlbumItem> albums;

  public List<AddToLibraryRecommendedAlbumItem> getAlbums() {
      return albums;
  }

  /**
   * Hash of the fixed class-name string, computed once at class load and mixed into every
   * hashCode.
   */
  private static final int classNameHashCode = 
      internalHashCodeCompute("com.amazon.music.storeservice.model.AddToLibraryAlbumRecommendations");

  @Override
  public int hashCode() {
      // Uses the same albums list that equals compares, plus the base hash, so equal objects hash
      // alike.
      return internalHashCodeCompute(super.hashCode(), classNameHashCode, getAlbums());
  }

  public void setAlbums(List<AddToLibraryRecommendedAlbumItem> albums) {
      this.albums = albums;
  }
}
