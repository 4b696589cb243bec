/*
 * Holds the display data for a featured podcast play tile: nine fields of its own (four text
 * strings, a title, two image strings, a nested PodcastPlayElement and a list of Method values
 * kept as onItemSelected), layered on the id and the onViewed and onContentFirstViewed Method
 * lists kept by WidgetElement. Instances are filled through setters or through the nested Builder,
 * whose populate lets the base builder fill inherited state first. equals, hashCode and compareTo
 * all visit the same nine fields in the same order and then defer to WidgetElement. A field added
 * here must therefore be added to all three methods and to the Builder to keep them in step.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public class PodcastFeaturedPlayElement extends WidgetElement {
    /**
     * Computed once at class load from a one-element array holding the class name, so it equals 31
     * plus that string's hashCode; hashCode mixes it in as a fixed class-specific term.
     */
    private static final int classNameHashCode = PodcastFeaturedPlayElement.internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElement");
    private String backgroundImage;
    private String foregroundImage;
    private String label;
    /**
     * Stored by reference: the setter and the Builder keep the caller's list, so later changes to
     * that list show through this element and through its equals and hashCode.
     */
    private List<Method> onItemSelected;
    private PodcastPlayElement play;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String title;

    /**
     * Leaves every field null; Builder.build and the deserializer both start from this and then
     * call setters, so any field they never set stays null.
     */
    public PodcastFeaturedPlayElement() {
    }

    public static PodcastFeaturedPlayElement.Builder builder() {
        return new PodcastFeaturedPlayElement.Builder();
    }

    /**
     * Null-safe equality. It returns true for the same reference, including both null, and false
     * when only lhs is null. Otherwise it defers to lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Delegates to Arrays.hashCode, which starts from 1 and folds each element as 31 * acc +
     * elementHash, counting a null element as 0, so null fields hash without error.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by secondaryText, tertiaryText, label, primaryText, title, onItemSelected, play,
     * foregroundImage and backgroundImage in that order, and the first field that differs decides.
     * Within each field a null value sorts before a non-null one. A null argument yields -1 and an
     * object of another type yields 1, so this element sorts before both.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        if(obj == null) {
            return -1;
        } else if(obj == this) {
            return 0;
        } else if(!(obj instanceof PodcastFeaturedPlayElement)) {
            return 1;
        } else {
            PodcastFeaturedPlayElement other = (PodcastFeaturedPlayElement)obj;
            // Starts at 0, and each block below runs only while it is still 0; this is what makes
            // the first differing field win.
            int comparison = 0;
            String lhs = this.getSecondaryText();
            String rhs = other.getSecondaryText();
            // lhs != rhs is a reference test: identical references, including both null, skip the
            // block and keep the tie. Equal but distinct strings go on to compareTo, which returns
            // 0 for them.
            if(comparison == 0 && lhs != rhs) {
                if(lhs == null) {
                    comparison = -1;
                } else if(rhs == null) {
                    comparison = 1;
                } else {
                    // String implements Comparable, so text fields are ordered by
                    // String.compareTo, whose result is not limited to -1, 0 and 1. For example
                    // "Ab" against "Ac" gives 'b' - 'c' = -1, and "A" against "Abc" gives the
                    // length difference 1 - 3 = -2.
                    if(lhs instanceof Comparable) {
                        comparison = ((Comparable)lhs).compareTo(rhs);
                    } else if(!lhs.equals(rhs)) {
                        comparison = lhs.hashCode() - rhs.hashCode();
                        if(comparison < 0) {
                            comparison = -1;
                        } else if(comparison > 0) {
                            comparison = 1;
                        }
                    }

                }
            }

            // Consulted only when the secondary texts tie; the later text blocks repeat this
            // pattern for label, primaryText and title.
            lhs = this.getTertiaryText();
            rhs = other.getTertiaryText();
            if(comparison == 0 && lhs != rhs) {
                if(lhs == null) {
                    comparison = -1;
                } else if(rhs == null) {
                    comparison = 1;
                } else {
                    if(lhs instanceof Comparable) {
                        comparison = ((Comparable)lhs).compareTo(rhs);
                    } else if(!lhs.equals(rhs)) {
                        comparison = lhs.hashCode() - rhs.hashCode();
                        if(comparison < 0) {
                            comparison = -1;
                        } else if(comparison > 0) {
                            comparison = 1;
                        }
                    }

                }
            }

            lhs = this.getLabel();
            rhs = other.getLabel();
            if(comparison == 0 && lhs != rhs) {
                if(lhs == null) {
                    comparison = -1;
                } else if(rhs == null) {
                    comparison = 1;
                } else {
                    if(lhs instanceof Comparable) {
                        comparison = ((Comparable)lhs).compareTo(rhs);
                    } else if(!lhs.equals(rhs)) {
                        comparison = lhs.hashCode() - rhs.hashCode();
                        if(comparison < 0) {
                            comparison = -1;
                        } else if(comparison > 0) {
                            comparison = 1;
                        }
                    }

                }
            }

            lhs = this.getPrimaryText();
            rhs = other.getPrimaryText();
            if(comparison == 0 && lhs != rhs) {
                if(lhs == null) {
                    comparison = -1;
                } else if(rhs == null) {
                    comparison = 1;
                } else {
                    if(lhs instanceof Comparable) {
                        comparison = ((Comparable)lhs).compareTo(rhs);
                    } else if(!lhs.equals(rhs)) {
                        comparison = lhs.hashCode() - rhs.hashCode();
                        if(comparison < 0) {
                            comparison = -1;
                        } else if(comparison > 0) {
                            comparison = 1;
                        }
                    }

                }
            }

            lhs = this.getTitle();
            rhs = other.getTitle();
            if(comparison == 0 && lhs != rhs) {
                if(lhs == null) {
                    comparison = -1;
                } else if(rhs == null) {
                    comparison = 1;
                } else {
                    if(lhs instanceof Comparable) {
                        comparison = ((Comparable)lhs).compareTo(rhs);
                    } else if(!lhs.equals(rhs)) {
                        comparison = lhs.hashCode() - rhs.hashCode();
                        if(comparison < 0) {
                            comparison = -1;
                        } else if(comparison > 0) {
                            comparison = 1;
                        }
                    }

                }
            }

            // For the Method lists, a list that is itself Comparable is compared directly.
            // Otherwise unequal lists are ordered by their hashCode values, and lists that are
            // equal but are different instances tie.
            List lhsItems = this.getOnItemSelected();
            List rhsItems = other.getOnItemSelected();
            if(comparison == 0 && lhsItems != rhsItems) {
                if(lhsItems == null) {
                    comparison = -1;
                } else if(rhsItems == null) {
                    comparison = 1;
                } else {
                    if(lhsItems instanceof Comparable) {
                        comparison = ((Comparable)lhsItems).compareTo(rhsItems);
                    } else if(!lhsItems.equals(rhsItems)) {
                        // Compares the two hashes with < and >, giving exactly -1 or 1; for
                        // example hashes -5 and 7 give -1.
                        int lhsHash = lhsItems.hashCode();
                        int rhsHash = rhsItems.hashCode();
                        if(lhsHash < rhsHash) {
                            comparison = -1;
                        } else if(lhsHash > rhsHash) {
                            comparison = 1;
                        }
                    }

                }
            }

            // The nested play element uses its own compareTo when its type is Comparable,
            // otherwise the same hash ordering as the lists.
            PodcastPlayElement lhsPlay = this.getPlay();
            PodcastPlayElement rhsPlay = other.getPlay();
            if(comparison == 0 && lhsPlay != rhsPlay) {
                if(lhsPlay == null) {
                    comparison = -1;
                } else if(rhsPlay == null) {
                    comparison = 1;
                } else {
                    if(lhsPlay instanceof Comparable) {
                        comparison = ((Comparable)lhsPlay).compareTo(rhsPlay);
                    } else if(!lhsPlay.equals(rhsPlay)) {
                        int lhsHash = lhsPlay.hashCode();
                        int rhsHash = rhsPlay.hashCode();
                        if(lhsHash < rhsHash) {
                            comparison = -1;
                        } else if(lhsHash > rhsHash) {
                            comparison = 1;
                        }
                    }

                }
            }

            // The image strings are the last two keys of this class, checked only after every
            // earlier field has tied.
            lhs = this.getForegroundImage();
            rhs = other.getForegroundImage();
            if(comparison == 0 && lhs != rhs) {
                if(lhs == null) {
                    comparison = -1;
                } else if(rhs == null) {
                    comparison = 1;
                } else {
                    if(lhs instanceof Comparable) {
                        comparison = ((Comparable)lhs).compareTo(rhs);
                    } else if(!lhs.equals(rhs)) {
                        comparison = lhs.hashCode() - rhs.hashCode();
                        if(comparison < 0) {
                            comparison = -1;
                        } else if(comparison > 0) {
                            comparison = 1;
                        }
                    }

                }
            }

            lhs = this.getBackgroundImage();
            rhs = other.getBackgroundImage();
            if(comparison == 0 && lhs != rhs) {
                if(lhs == null) {
                    comparison = -1;
                } else if(rhs == null) {
                    comparison = 1;
                } else {
                    if(lhs instanceof Comparable) {
                        comparison = ((Comparable)lhs).compareTo(rhs);
                    } else if(!lhs.equals(rhs)) {
                        comparison = lhs.hashCode() - rhs.hashCode();
                        if(comparison < 0) {
                            comparison = -1;
                        } else if(comparison > 0) {
                            comparison = 1;
                        }
                    }

                }
            }

            // Only a tie on all nine fields hands the decision to WidgetElement.compareTo, so
            // inherited state acts as the lowest-priority key.
            return comparison == 0?super.compareTo(obj):comparison;
        }
    }

    /**
     * Returns false for null, since instanceof fails on it, and for any object that is not a
     * PodcastFeaturedPlayElement. Otherwise it requires WidgetElement.equals and null-safe
     * equality of each of the nine fields. The && chain short-circuits, so fields after the first
     * mismatch are not read.
     */
    public boolean equals(Object obj) {
        if(!(obj instanceof PodcastFeaturedPlayElement)) {
            return false;
        } else {
            PodcastFeaturedPlayElement rhs = (PodcastFeaturedPlayElement)obj;
            boolean equals = super.equals(obj);
            equals = equals && PodcastFeaturedPlayElement.internalEqualityCheck(this.getSecondaryText(), rhs.getSecondaryText());
            equals = equals && PodcastFeaturedPlayElement.internalEqualityCheck(this.getTertiaryText(), rhs.getTertiaryText());
            equals = equals && PodcastFeaturedPlayElement.internalEqualityCheck(this.getLabel(), rhs.getLabel());
            equals = equals && PodcastFeaturedPlayElement.internalEqualityCheck(this.getPrimaryText(), rhs.getPrimaryText());
            equals = equals && PodcastFeaturedPlayElement.internalEqualityCheck(this.getTitle(), rhs.getTitle());
            equals = equals && PodcastFeaturedPlayElement.internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected());
            equals = equals && PodcastFeaturedPlayElement.internalEqualityCheck(this.getPlay(), rhs.getPlay());
            equals = equals && PodcastFeaturedPlayElement.internalEqualityCheck(this.getForegroundImage(), rhs.getForegroundImage());
            equals = equals && PodcastFeaturedPlayElement.internalEqualityCheck(this.getBackgroundImage(), rhs.getBackgroundImage());
            return equals;
        }
    }

    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    public String getForegroundImage() {
        return this.foregroundImage;
    }

    public String getLabel() {
        return this.label;
    }

    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }

    public PodcastPlayElement getPlay() {
        return this.play;
    }

    public String getPrimaryText() {
        return this.primaryText;
    }

    public String getSecondaryText() {
        return this.secondaryText;
    }

    public String getTertiaryText() {
        return this.tertiaryText;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Combines the base-class hash, the class-name constant and the same nine fields equals
     * checks, through Arrays.hashCode. Because the list and play element add their own hashes,
     * changing them after the element is placed in a hash-based collection changes its hash.
     */
    public int hashCode() {
        return PodcastFeaturedPlayElement.internalHashCodeCompute(new Object[]{Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), this.getSecondaryText(), this.getTertiaryText(), this.getLabel(), this.getPrimaryText(), this.getTitle(), this.getOnItemSelected(), this.getPlay(), this.getForegroundImage(), this.getBackgroundImage()});
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setForegroundImage(String foregroundImage) {
        this.foregroundImage = foregroundImage;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setPlay(PodcastPlayElement play) {
        this.play = play;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Holds values in protected fields and creates an element only in build. One builder can
     * therefore build several elements, each receiving the same list and play references the
     * builder holds.
     */
    public static class Builder extends WidgetElement.Builder {
        protected String backgroundImage;
        protected String foregroundImage;
        protected String label;
        protected List<Method> onItemSelected;
        protected PodcastPlayElement play;
        protected String primaryText;
        protected String secondaryText;
        protected String tertiaryText;
        protected String title;

        public Builder() {
        }

        public PodcastFeaturedPlayElement build() {
            // Starts from the no-arg constructor, so anything never set on the builder stays null
            // on the result.
            PodcastFeaturedPlayElement result = new PodcastFeaturedPlayElement();
            this.populate(result);
            return result;
        }

        /**
         * Calls super.populate first so the base builder fills the inherited id and Method lists.
         * Only then are this class's nine fields copied across.
         */
        protected void populate(PodcastFeaturedPlayElement result) {
            super.populate(result);
            result.setSecondaryText(this.secondaryText);
            result.setTertiaryText(this.tertiaryText);
            result.setLabel(this.label);
            result.setPrimaryText(this.primaryText);
            result.setTitle(this.title);
            result.setOnItemSelected(this.onItemSelected);
            result.setPlay(this.play);
            result.setForegroundImage(this.foregroundImage);
            result.setBackgroundImage(this.backgroundImage);
        }

        public PodcastFeaturedPlayElement.Builder withBackgroundImage(String val) {
            this.backgroundImage = val;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withForegroundImage(String val) {
            this.foregroundImage = val;
            return this;
        }

        /**
         * Overrides the base method only to return this narrower Builder type, so chains such as
         * withId(...).withTitle(...) keep compiling. The value itself is stored by the base
         * builder, as in withOnContentFirstViewed and withOnViewed.
         */
        public PodcastFeaturedPlayElement.Builder withId(String val) {
            super.withId(val);
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withLabel(String val) {
            this.label = val;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withOnContentFirstViewed(List<Method> val) {
            super.withOnContentFirstViewed(val);
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withOnItemSelected(List<Method> val) {
            this.onItemSelected = val;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withOnViewed(List<Method> val) {
            super.withOnViewed(val);
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withPlay(PodcastPlayElement val) {
            this.play = val;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withPrimaryText(String val) {
            this.primaryText = val;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withSecondaryText(String val) {
            this.secondaryText = val;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withTertiaryText(String val) {
            this.tertiaryText = val;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withTitle(String val) {
            this.title = val;
            return this;
        }
    }
}
