package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

/**
 * <p>
 * Java class for BookmarkElement complex type.
 *
 */
public class BookmarkElement extends TemplateElement {
  /**
   * The hash code of the declared class name of this object, computed once at
   * class load time.
   */
  private static final int classNameHashCode = internalHashCodeCompute(
      "Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarkElement");

  /**
   * The only field this class adds; the rest is inherited from TemplateElement.
   */
  private String id;

  /**
   * The builder for building BookmarkElement instances.
   *
   */
  public static class Builder extends TemplateElement.Builder {
    protected String id;

    public BookmarkElement build() {
      final BookmarkElement instance = new BookmarkElement();
      // populate fills the inherited fields first, then id, so a subclass builder can extend it
      // the same way.
      populate(instance);
      return instance;
    }

    protected void populate(final BookmarkElement instance) {
      super.populate(instance);
      instance.setId(id);
    }

    public Builder withId(final String id) {
      this.id = id;
      return this;
    }

  }

  /**
   * Invokes builder.
   *
   * @return the builder for the BookmarkElement
   */
  public static BookmarkElement.Builder builder() {
    return new BookmarkElement.Builder();
  }

  private static boolean internalEqualityCheck(final Object lhs,
      final Object rhs) {
    // True when both are null or the same object; otherwise lhs.equals decides.
    return lhs == rhs || (null != lhs && lhs.equals(rhs));
  }

  private static int internalHashCodeCompute(final Object... objects) {
    // Arrays.hashCode allows null entries, so null fields hash without error.
    return Arrays.hashCode(objects);
  }

  // CHECKSTYLE:OFF
  @Override
  @Deprecated
  public int compareTo(@Deprecated final SOAObject object) {
    // CHECKSTYLE:ON
    if (object == null) {
      // Non-null sorts before null here, the opposite of the per-field null rule below.
      return -1;
    } else if (object == this) {
      return 0;
    }
    if (!(object instanceof BookmarkElement)) {
      // Any other SOAObject sorts after this one, without looking at its fields.
      return 1;
    }
    final BookmarkElement lhs = this;
    final BookmarkElement rhs = (BookmarkElement) object;
    int result;
    {
      final Object lhsValue = lhs.getId();
      final Object rhsValue = rhs.getId();
      // Equal references, both null included, leave the field tied and fall through to the parent
      // comparison.
      if (lhsValue != rhsValue) {
        if (null == lhsValue) {
          return -1;
        } else {
          if (null == rhsValue) {
            return 1;
          }
          if (lhsValue instanceof Comparable) {
            result = ((Comparable) lhsValue).compareTo(rhsValue);
            if (0 != result) {
              return result;
            }
          } else if (lhsValue.equals(rhsValue) != true) {
            // For types without Comparable, unequal values are ordered by hash code; equal hashes
            // count as a tie.
            final int lhsHashCode = lhsValue.hashCode();
            final int rhsHashCode = rhsValue.hashCode();
            if (lhsHashCode < rhsHashCode) {
              return -1;
            } else if (lhsHashCode > rhsHashCode) {
              return 1;
            }
          }
        }
      }

    }

    // Own fields decide first; inherited fields only break a tie.
    result = super.compareTo(object);
    if (0 != result) {
      return result;
    }

    return 0;
  }

  /**
   * Equals method for the Shape - BookmarkElement.
   *
   * @return - true if they are equal, false otherwise.
   */
  @Override
  public boolean equals(final Object object) {
    if (!(object instanceof BookmarkElement)) {
      return false;
    }

    final BookmarkElement rhs = (BookmarkElement) object;

    // Inherited fields must match too; an instance of a subclass can pass the instanceof test.
    return (super.equals(object)
        && (internalEqualityCheck(this.getId(), rhs.getId())));
  }

  /**
   * Gets the value of the id property.
   *
   * @return possible object which is {@link String }
   *
   */
  public String getId() {
    return id;
  }

  /**
   * HashCodeBuilder.
   */
  @Override
  public int hashCode() {
    // The class-name hash keeps elements with equal field values but different classes from
    // sharing a hash code.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode,
        this.getId());
  }

  /**
   * Sets the value of the id property.
   *
   * @param value allowed object is {@link String }.
   */
  public void setId(final String value) {
    this.id = value;
  }

}
