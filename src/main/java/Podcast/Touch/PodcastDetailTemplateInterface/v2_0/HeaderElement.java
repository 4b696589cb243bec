/*
 * Holds header content for a template as four strings: label, secondaryText, primaryText and
 * image. As with FollowElement, a Builder stages values and copies them into a fresh instance.
 * equals, hashCode and compareTo all walk the fields in the order label, secondaryText,
 * primaryText, image before deferring to TemplateElement. A new field has to be added to those
 * three methods and to populate.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

@SuppressWarnings({"StaticInitializerReferencesSubClass"})
public class HeaderElement extends TemplateElement {
    // Hash of the fully qualified class name, mixed into hashCode to separate this type from other
    // TemplateElement types with the same field values.
    private static final int classNameHashCode = internalHashCodeCompute(
        "Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElement");
    private String image;
    private String label;
    private String primaryText;
    private String secondaryText;

    public static HeaderElement.Builder builder() {
        return new HeaderElement.Builder();
    }

    // Two nulls are equal, a null and a non-null are not, and otherwise the left value's equals
    // decides.
    private static boolean internalEqualityCheck(Object a, Object b) {
        return (a == b) || ((a != null) && a.equals(b));
    }

    // Delegates to Arrays.hashCode, so the argument order matters as well as the values.
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    // Ranks by label first, then secondaryText, primaryText and image, deferring to
    // TemplateElement only on a full tie. A null argument sorts after this object, and one that is
    // not a HeaderElement sorts before it.
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof HeaderElement)) {
            return 1;
        }
        HeaderElement o = ((HeaderElement) other);
        Object l;
        Object r;
        // compare label
        l = this.getLabel();
        r = o.getLabel();

        // When both labels are non-null Strings, String.compareTo decides. For example, "Episodes"
        // against "About" returns a positive number, and the other three fields are never read.
        if (l != r) {
            // A null label sorts before any non-null label, and two null labels count as equal, so
            // the comparison moves on to secondaryText.
            if (l == null) {
                return -1;
            }
            if (r == null) {
                return 1;
            }

            if (l instanceof Comparable) {
                int result = ((Comparable) l).compareTo(r);
                if (result != 0) {
                    return result;
                }
            } else if (!l.equals(r)) {
                int ls = l.hashCode();
                int rs = r.hashCode();

                if (ls < rs) {
                    return -1;
                }

                if (ls > rs) {
                    return 1;
                }
            }
        }
        // compare secondaryText
        l = this.getSecondaryText();
        r = o.getSecondaryText();

        if (l != r) {
            if (l == null) {
                return -1;
            }
            if (r == null) {
                return 1;
            }

            if (l instanceof Comparable) {
                int result = ((Comparable) l).compareTo(r);
                if (result != 0) {
                    return result;
                }
            } else if (!l.equals(r)) {
                int ls = l.hashCode();
                int rs = r.hashCode();

                if (ls < rs) {
                    return -1;
                }

                if (ls > rs) {
                    return 1;
                }
            }
        }
        // compare primaryText
        l = this.getPrimaryText();
        // A non-zero result from primaryText is returned only when label and secondaryText have
        // already tied.
        r = o.getPrimaryText();

        if (l != r) {
            if (l == null) {
                return -1;
            }
            if (r == null) {
                return 1;
            }

            if (l instanceof Comparable) {
                int result = ((Comparable) l).compareTo(r);
                if (result != 0) {
                    return result;
                }
            } else if (!l.equals(r)) {
                int ls = l.hashCode();
                int rs = r.hashCode();

                if (ls < rs) {
                    return -1;
                }

                if (ls > rs) {
                    return 1;
                }
            }
        }
        // compare image
        l = this.getImage();
        r = o.getImage();

        if (l != r) {
            if (l == null) {
                return -1;
            }
            if (r == null) {
                return 1;
            }

            if (l instanceof Comparable) {
                int result = ((Comparable) l).compareTo(r);
                if (result != 0) {
                    return result;
                }
            } else if (!l.equals(r)) {
                int ls = l.hashCode();
                int rs = r.hashCode();

                if (ls < rs) {
                    return -1;
                }

                if (ls > rs) {
                    return 1;
                }
            }
        }

        // Reached only when all four strings tie.
        return super.compareTo(other);
    }

    // A null or non-HeaderElement argument fails the instanceof test. Otherwise TemplateElement's
    // equals must agree before the four strings are compared null-safely.
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HeaderElement)) {
            return false;
        }
        HeaderElement o = ((HeaderElement) other);
        return (super.equals(other) && internalEqualityCheck(this.getLabel(),
            o.getLabel()) && internalEqualityCheck(this.getSecondaryText(), o.getSecondaryText()) &&
            internalEqualityCheck(this.getPrimaryText(), o.getPrimaryText()) &&
            internalEqualityCheck(this.getImage(), o.getImage()));
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    // Mixes the parent hash, the class-name hash and the four strings, so objects equal under
    // equals hash alike as long as the parent's equals and hashCode agree.
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getLabel(),
            this.getSecondaryText(), this.getPrimaryText(), this.getImage());
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    // Stages the four strings. Each with method returns this builder for chaining, and unset
    // fields stay null in the built object.
    @SuppressWarnings({"StaticInitializerReferencesSubClass", "SameReturnValue"})
    public static class Builder extends TemplateElement.Builder {
        protected String image;
        protected String label;
        protected String primaryText;
        protected String secondaryText;

        // Creates a fresh HeaderElement on each call, so one builder can produce several
        // instances.
        public HeaderElement build() {
            HeaderElement instance = new HeaderElement();
            populate(instance);
            return instance;
        }

        // Fills the inherited TemplateElement fields first, then copies the four staged strings.
        protected void populate(HeaderElement instance) {
            super.populate(instance);
            instance.setLabel(label);
            instance.setSecondaryText(secondaryText);
            instance.setPrimaryText(primaryText);
            instance.setImage(image);
        }

        public HeaderElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public HeaderElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public HeaderElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public HeaderElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }
    }
}
