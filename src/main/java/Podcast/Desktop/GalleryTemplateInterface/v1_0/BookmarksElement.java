package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Java class for BookmarksElement complex type.
 *
 */
public class BookmarksElement extends WidgetElement {
  /**
   * The hash code of the declared class name of this object, computed once at
   * class load time.
   */
  private static final int classNameHashCode = internalHashCodeCompute(
      "Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarksElement");

  /**
   * Own fields sit on top of WidgetElement; onViewed is inherited.
   */
  private String header;

  /**
   * The list is stored as given, with no copy, so later changes by the caller show through this
   * element.
   */
  private List<Method> onSeeMoreSelected;

  private String seeMoreText;

  /**
   * The builder for building BookmarksElement instances.
   *
   */
  public static class Builder extends WidgetElement.Builder {
    protected String header;
    protected List<Method> onSeeMoreSelected;
    protected String seeMoreText;

    public BookmarksElement build() {
      final BookmarksElement instance = new BookmarksElement();
      populate(instance);
      return instance;
    }

    protected void populate(final BookmarksElement instance) {
      super.populate(instance);
      instance.setHeader(header);
      instance.setSeeMoreText(seeMoreText);
      // The list reference passes straight through from builder to instance.
      instance.setOnSeeMoreSelected(onSeeMoreSelected);
    }

    public Builder withHeader(final String header) {
      this.header = header;
      return this;
    }

    public Builder withOnSeeMoreSelected(
        final List<Method> onSeeMoreSelected) {
      this.onSeeMoreSelected = onSeeMoreSelected;
      return this;
    }

    @Override
    public BookmarksElement.Builder withOnViewed(
        final List<Method> onViewed) {
      // Overridden only to return this builder type, so chained calls can still reach withHeader
      // and the other setters.
      super.withOnViewed(onViewed);
      return this;
    }

    public Builder withSeeMoreText(final String seeMoreText) {
      this.seeMoreText = seeMoreText;
      return this;
    }

  }

  /**
   * Invokes builder.
   *
   * @return the builder for the BookmarksElement
   */
  public static BookmarksElement.Builder builder() {
    return new BookmarksElement.Builder();
  }

  private static boolean internalEqualityCheck(final Object lhs,
      final Object rhs) {
    return lhs == rhs || (null != lhs && lhs.equals(rhs));
  }

  private static int internalHashCodeCompute(final Object... objects) {
    return Arrays.hashCode(objects);
  }

  // CHECKSTYLE:OFF
  @Override
  @Deprecated
  public int compareTo(@Deprecated final SOAObject object) {
    // CHECKSTYLE:ON
    if (object == null) {
      return -1;
    } else if (object == this) {
      return 0;
    }
    // Any other SOAObject sorts after this one without a field check.
    if (!(object instanceof BookmarksElement)) {
      return 1;
    }
    final BookmarksElement lhs = this;
    final BookmarksElement rhs = (BookmarksElement) object;
    int result;
    {
      // Fields compare in order header, seeMoreText, onSeeMoreSelected; the first difference
      // decides.
      final Object lhsValue = lhs.getHeader();
      final Object rhsValue = rhs.getHeader();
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
    {
      final Object lhsValue = lhs.getSeeMoreText();
      final Object rhsValue = rhs.getSeeMoreText();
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
    {
      final Object lhsValue = lhs.getOnSeeMoreSelected();
      final Object rhsValue = rhs.getOnSeeMoreSelected();
      if (lhsValue != rhsValue) {
        if (null == lhsValue) {
          return -1;
        } else {
          if (null == rhsValue) {
            return 1;
          }
          if (lhsValue instanceof Comparable) {
            // List is not Comparable, so this branch is skipped for onSeeMoreSelected; the list
            // falls to the hash-code branch.
            result = ((Comparable) lhsValue).compareTo(rhsValue);
            if (0 != result) {
              return result;
            }
          } else if (lhsValue.equals(rhsValue) != true) {
            // Unequal lists with the same hash code tie here and fall through to the next step.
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

    // Inherited fields, onViewed among them, only break a tie.
    result = super.compareTo(object);
    if (0 != result) {
      return result;
    }

    return 0;
  }

  /**
   * Equals method for the Shape - BookmarksElement.
   *
   * @return - true if they are equal, false otherwise.
   */
  @Override
  public boolean equals(final Object object) {
    if (!(object instanceof BookmarksElement)) {
      return false;
    }

    final BookmarksElement rhs = (BookmarksElement) object;

    // List equality compares elements in order, so the same actions in another order make the
    // elements unequal.
    return (super.equals(object)
        && (internalEqualityCheck(this.getHeader(), rhs.getHeader())
            && internalEqualityCheck(this.getSeeMoreText(),
                rhs.getSeeMoreText())
            && internalEqualityCheck(this.getOnSeeMoreSelected(),
                rhs.getOnSeeMoreSelected())));
  }

  /**
   * Gets the value of the header property.
   *
   * @return possible object which is {@link String }
   *
   */
  public String getHeader() {
    return header;
  }

  /**
   * Gets the value of the onSeeMoreSelected property.
   *
   * @return possible object which is a list of {@link Method}, may be null
   */
  public List<Method> getOnSeeMoreSelected() {
    return onSeeMoreSelected;
  }

  /**
   * Gets the value of the seeMoreText property.
   *
   * @return possible object which is {@link String }
   *
   */
  public String getSeeMoreText() {
    return seeMoreText;
  }

  /**
   * HashCodeBuilder.
   */
  @Override
  public int hashCode() {
    // The list hash depends on its contents; changing the list after the element is put in a hash
    // set breaks lookups.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode,
        this.getHeader(), this.getSeeMoreText(),
        this.getOnSeeMoreSelected());
  }

  /**
   * Sets the value of the header property.
   *
   * @param value allowed object is {@link String }.
   */
  public void setHeader(final String value) {
    this.header = value;
  }

  /**
   * Sets the value of the onSeeMoreSelected property.
   *
   * @param value allowed object is a collection of {@link Method}.
   */
  public void setOnSeeMoreSelected(final List<Method> value) {
    this.onSeeMoreSelected = value;
  }

  /**
   * Sets the value of the seeMoreText property.
   *
   * @param value allowed object is {@link String }.
   */
  public void setSeeMoreText(final String value) {
    this.seeMoreText = value;
  }

}
