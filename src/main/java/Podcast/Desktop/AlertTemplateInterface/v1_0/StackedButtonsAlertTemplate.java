/*
 * Holds the content of an alert on top of the fields of Template: a title, a subtitle, an image, a
 * positive and a negative button element, and an onDismiss list of Method values. Instances come
 * from the nested Builder, which gathers values through chained with-calls and sets them on a new
 * bean in build, or from the setters. equals and hashCode cover the same six fields plus the
 * parent's. compareTo walks the six fields in a fixed order and then defers to the parent.
 */
package Podcast.Desktop.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class StackedButtonsAlertTemplate extends Template {

    /**
     * Computed once at class load and folded into hashCode next to the parent's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "Podcast.Desktop.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplate"
    );
    private String image;
    private NegativeButtonElement negativeButton;
    private List<Method> onDismiss;
    private PositiveButtonElement positiveButton;
    private String subtitle;
    private String title;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-tolerant equality: the same reference or both null is true, a null lhs alone is false,
     * and otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (null != lhs && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        // This object sorts before null and after any other SOAObject type. Only after those
        // checks are fields compared, in the order subtitle, image, onDismiss, negativeButton,
        // title, positiveButton, and the first field that differs decides the result.
        if (null == o) {
            return -1;
        }

        if (o == this) {
            return 0;
        }

        if (!(o instanceof StackedButtonsAlertTemplate)) {
            return 1;
        }

        StackedButtonsAlertTemplate rhs = (StackedButtonsAlertTemplate) o;

        String lhsSubtitle = getSubtitle();
        String rhsSubtitle = rhs.getSubtitle();
        // Subtitle outranks every later field. Subtitles "A" and "B" give 'A' minus 'B', which is
        // -1, whatever the titles or buttons hold. A null subtitle sorts before any non-null one.
        if (lhsSubtitle != rhsSubtitle) {
            if (null == lhsSubtitle) {
                return -1;
            } else if (null == rhsSubtitle) {
                return 1;
            } else if (lhsSubtitle instanceof Comparable) {
                @SuppressWarnings("unchecked")
                int comparison = ((Comparable<String>) lhsSubtitle).compareTo(rhsSubtitle);
                if (0 != comparison) {
                    return comparison;
                }
            } else if (!lhsSubtitle.equals(rhsSubtitle)) {
                int lhsHash = lhsSubtitle.hashCode();
                int rhsHash = rhsSubtitle.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        String lhsImage = getImage();
        String rhsImage = rhs.getImage();
        if (lhsImage != rhsImage) {
            if (null == lhsImage) {
                return -1;
            } else if (null == rhsImage) {
                return 1;
            } else if (lhsImage instanceof Comparable) {
                @SuppressWarnings("unchecked")
                int comparison = ((Comparable<String>) lhsImage).compareTo(rhsImage);
                if (0 != comparison) {
                    return comparison;
                }
            } else if (!lhsImage.equals(rhsImage)) {
                int lhsHash = lhsImage.hashCode();
                int rhsHash = rhsImage.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        List<Method> lhsOnDismiss = getOnDismiss();
        List<Method> rhsOnDismiss = rhs.getOnDismiss();
        // A list type that is not Comparable falls to the hash branch. Two unequal lists with the
        // same hash fall through to the next field instead of deciding the order.
        if (lhsOnDismiss != rhsOnDismiss) {
            if (null == lhsOnDismiss) {
                return -1;
            } else if (null == rhsOnDismiss) {
                return 1;
            } else if (lhsOnDismiss instanceof Comparable) {
                @SuppressWarnings("unchecked")
                int comparison =
                    ((Comparable<List<Method>>) lhsOnDismiss).compareTo(rhsOnDismiss);
                if (0 != comparison) {
                    return comparison;
                }
            } else if (!lhsOnDismiss.equals(rhsOnDismiss)) {
                int lhsHash = lhsOnDismiss.hashCode();
                int rhsHash = rhsOnDismiss.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        NegativeButtonElement lhsNegativeButton = getNegativeButton();
        NegativeButtonElement rhsNegativeButton = rhs.getNegativeButton();
        // A button is ordered by its own compareTo only when its class implements Comparable.
        // Otherwise, as with the lists, equality and then hash code decide.
        if (lhsNegativeButton != rhsNegativeButton) {
            if (null == lhsNegativeButton) {
                return -1;
            } else if (null == rhsNegativeButton) {
                return 1;
            } else if (lhsNegativeButton instanceof Comparable) {
                @SuppressWarnings({"unchecked", "rawtypes"})
                int comparison =
                    ((Comparable) lhsNegativeButton)
                        .compareTo(rhsNegativeButton);
                if (0 != comparison) {
                    return comparison;
                }
            } else if (!lhsNegativeButton.equals(rhsNegativeButton)) {
                int lhsHash = lhsNegativeButton.hashCode();
                int rhsHash = rhsNegativeButton.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        String lhsTitle = getTitle();
        String rhsTitle = rhs.getTitle();
        if (lhsTitle != rhsTitle) {
            if (null == lhsTitle) {
                return -1;
            } else if (null == rhsTitle) {
                return 1;
            } else if (lhsTitle instanceof Comparable) {
                @SuppressWarnings("unchecked")
                int comparison = ((Comparable<String>) lhsTitle).compareTo(rhsTitle);
                if (0 != comparison) {
                    return comparison;
                }
            } else if (!lhsTitle.equals(rhsTitle)) {
                int lhsHash = lhsTitle.hashCode();
                int rhsHash = rhsTitle.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        PositiveButtonElement lhsPositiveButton = getPositiveButton();
        PositiveButtonElement rhsPositiveButton = rhs.getPositiveButton();
        if (lhsPositiveButton != rhsPositiveButton) {
            if (null == lhsPositiveButton) {
                return -1;
            } else if (null == rhsPositiveButton) {
                return 1;
            } else if (lhsPositiveButton instanceof Comparable) {
                // If the positive button's class implements Comparable, this call reaches
                // PositiveButtonElement.compareTo, which orders by text, then onItemSelected, then
                // its parent.
                @SuppressWarnings({"unchecked", "rawtypes"})
                int comparison =
                    ((Comparable) lhsPositiveButton)
                        .compareTo(rhsPositiveButton);
                if (0 != comparison) {
                    return comparison;
                }
            } else if (!lhsPositiveButton.equals(rhsPositiveButton)) {
                int lhsHash = lhsPositiveButton.hashCode();
                int rhsHash = rhsPositiveButton.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        // Reached when all six fields tie, or differ only in ways that neither compareTo nor hash
        // code can separate.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        // Null and other classes are unequal. super.equals runs first, the && chain stops at the
        // first field that differs, and nested buttons are compared by their own equals.
        if (!(o instanceof StackedButtonsAlertTemplate)) {
            return false;
        }

        StackedButtonsAlertTemplate rhs = (StackedButtonsAlertTemplate) o;
        boolean areEqual = true;
        areEqual = areEqual && super.equals(o);
        areEqual = areEqual && internalEqualityCheck(getSubtitle(), rhs.getSubtitle());
        areEqual = areEqual && internalEqualityCheck(getImage(), rhs.getImage());
        areEqual = areEqual && internalEqualityCheck(getOnDismiss(), rhs.getOnDismiss());
        areEqual =
            areEqual && internalEqualityCheck(getNegativeButton(), rhs.getNegativeButton());
        areEqual = areEqual && internalEqualityCheck(getTitle(), rhs.getTitle());
        areEqual =
            areEqual && internalEqualityCheck(getPositiveButton(), rhs.getPositiveButton());

        return areEqual;
    }

    public String getImage() {
        return this.image;
    }

    public NegativeButtonElement getNegativeButton() {
        return this.negativeButton;
    }

    public List<Method> getOnDismiss() {
        return this.onDismiss;
    }

    public PositiveButtonElement getPositiveButton() {
        return this.positiveButton;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Covers the same six fields that equals compares, plus the class-name hash. Every field
        // has a setter, so changing one after the object is stored in a hash-based collection
        // changes its hash, and the collection may then fail to find it.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getSubtitle(),
            getImage(),
            getOnDismiss(),
            getNegativeButton(),
            getTitle(),
            getPositiveButton()
        );
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNegativeButton(NegativeButtonElement negativeButton) {
        this.negativeButton = negativeButton;
    }

    public void setOnDismiss(List<Method> onDismiss) {
        this.onDismiss = onDismiss;
    }

    public void setPositiveButton(PositiveButtonElement positiveButton) {
        this.positiveButton = positiveButton;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gathers values for a new StackedButtonsAlertTemplate. Each with-call stores a reference and
     * returns this builder for chaining. build may be called again, and each call gives a fresh
     * bean with the values held at that moment.
     */
    public static class Builder extends Template.Builder {

        protected String image;
        protected NegativeButtonElement negativeButton;
        protected List<Method> onDismiss;
        protected PositiveButtonElement positiveButton;
        protected String subtitle;
        protected String title;

        public StackedButtonsAlertTemplate build() {
            StackedButtonsAlertTemplate bean = new StackedButtonsAlertTemplate();
            populate(bean);
            return bean;
        }

        /**
         * Parent fields are set first, then the six fields of this class. Lists and button objects
         * go to the bean by reference, so later changes to them show in every bean built from
         * them.
         */
        protected void populate(StackedButtonsAlertTemplate bean) {
            super.populate(bean);
            bean.setSubtitle(this.subtitle);
            bean.setImage(this.image);
            bean.setOnDismiss(this.onDismiss);
            bean.setNegativeButton(this.negativeButton);
            bean.setTitle(this.title);
            bean.setPositiveButton(this.positiveButton);
        }

        /**
         * Overridden only to return this Builder type, so a chain such as
         * builder().withCacheSeconds(60L).withTitle("Done") can still reach this class's own
         * with-methods. The value itself is handled by the parent's method.
         */
        @Override
        public Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        @Override
        public Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        public Builder withNegativeButton(NegativeButtonElement negativeButton) {
            this.negativeButton = negativeButton;
            return this;
        }

        @Override
        public Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        public Builder withOnDismiss(List<Method> onDismiss) {
            this.onDismiss = onDismiss;
            return this;
        }

        /**
         * Passes onDismissed to the parent builder. It is a separate list from the onDismiss that
         * withOnDismiss stores in this class.
         */
        @Override
        public Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public Builder withPositiveButton(PositiveButtonElement positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
