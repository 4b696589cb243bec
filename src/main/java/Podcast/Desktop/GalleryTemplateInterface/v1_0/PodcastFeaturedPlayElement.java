/*
 * Holds the data for one featured play element on top of what WidgetElement carries: a play
 * element, three text strings, a title, a label, two image strings and a list of selection
 * actions. An instance can be filled through the no-argument constructor and setters, or through
 * Builder, whose populate step fills the inherited fields first and then copies each of its own
 * fields onto a fresh object. equals, hashCode and compareTo all read the nine fields through
 * their getters in declaration order and combine that with the superclass result. Adding a field
 * therefore means updating all three methods, Builder.populate and both JSON classes.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class PodcastFeaturedPlayElement extends WidgetElement {
    /**
     * Computed once from the fully qualified class name; Arrays.hashCode of a one-element array
     * gives 31 plus that string's hashCode. hashCode mixes this constant in, so the result depends
     * on it as well as on the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElement");

    /**
     * All nine fields start null, and no setter validates its argument, so every method below has
     * to tolerate null in any of them.
     */
    private PodcastPlayElement play;
    private String primaryText;
    /**
     * Holds the list reference as given, because the setter and the builder both assign it
     * directly; later changes the caller makes to that list show up here and in hashCode.
     */
    private List<Method> onItemSelected;
    private String tertiaryText;
    private String backgroundImage;
    private String secondaryText;
    private String foregroundImage;
    private String title;
    private String label;

    /**
     * Returns a new Builder on every call, so two callers never share builder state.
     */
    public static PodcastFeaturedPlayElement.Builder builder() {
        return new PodcastFeaturedPlayElement.Builder();
    }

    /**
     * Default constructor. Can be used for initialization without a Builder 
     * type.
     */
    public PodcastFeaturedPlayElement() {
        super();
    }

    /**
     * Null-tolerant equality: the same reference or two nulls are equal, a null against a non-null
     * is unequal, and otherwise the left value's equals decides. For example, null vs null gives
     * true and null vs "a" gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }

        return (lhs != null) && lhs.equals(rhs);
    }

    /**
     * Packs the varargs into an array for Arrays.hashCode, which starts at 1 and folds each
     * element in as 31 * running + element hash, with null counting as 0. The order of the
     * arguments therefore changes the result.
     */
    private static int internalHashCodeCompute(Object... props) {
        return Arrays.hashCode(props);
    }

    /**
     * Orders elements field by field in this order: play, primaryText, onItemSelected,
     * tertiaryText, backgroundImage, secondaryText, foregroundImage, title, label. It returns at
     * the first field that differs and defers to the superclass only when all nine tie. A null
     * argument puts this object first (-1), and any SOAObject of another type puts this object
     * after it (1).
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject obj) {
        if (obj == null) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        if (!(obj instanceof PodcastFeaturedPlayElement)) {
            return 1;
        }

        PodcastFeaturedPlayElement target = (PodcastFeaturedPlayElement) obj;
        int comparatorResult;

        PodcastPlayElement playRhs = target.getPlay();
        PodcastPlayElement playLhs = getPlay();
        // The reference check lets identical values, including two nulls, skip to the next field.
        // Otherwise null sorts before non-null: a null play here against a set play there returns
        // -1.
        if (playLhs != playRhs) {
            if (playLhs == null) {
                return -1;
            }

            if (playRhs == null) {
                return 1;
            }

            // A Comparable value decides by its own compareTo, and a zero result falls through to
            // the next field. Unequal values that are not Comparable are ordered by hashCode, and
            // equal hashes also fall through.
            if (playLhs instanceof Comparable) {
                if ((comparatorResult = ((Comparable) playLhs).compareTo(playRhs)) != 0) {
                    return comparatorResult;
                }
            } else if (!playLhs.equals(playRhs)) {
                int hashLhs = playLhs.hashCode();
                int hashRhs = playRhs.hashCode();

                if (hashLhs < hashRhs) {
                    return -1;
                }

                // hash might not be enough to develop an ordering,
                // but at least we tried, and if the hashes are
                // equal, either one will work since they're equal.
                if (hashLhs > hashRhs) {
                    return 1;
                }
            }
        }

        String primaryTextRhs = target.getPrimaryText();
        String primaryTextLhs = getPrimaryText();
        if (primaryTextLhs != primaryTextRhs) {
            if (primaryTextLhs == null) {
                return -1;
            }

            if (primaryTextRhs == null) {
                return 1;
            }

            // String implements Comparable, so for every text and image field this branch runs and
            // the hash fallback is not reached. For example, primaryText "Apple" against "Banana"
            // returns 'A' - 'B' = -1.
            if (primaryTextLhs instanceof Comparable) {
                if ((comparatorResult = ((Comparable) primaryTextLhs).compareTo(primaryTextRhs)) != 0) {
                    return comparatorResult;
                }
            } else if (!primaryTextLhs.equals(primaryTextRhs)) {
                int hashLhs = primaryTextLhs.hashCode();
                int hashRhs = primaryTextRhs.hashCode();

                if (hashLhs < hashRhs) {
                    return -1;
                }

                // hash might not be enough to develop an ordering,
                // but at least we tried, and if the hashes are
                // equal, either one will work since they're equal.
                if (hashLhs > hashRhs) {
                    return 1;
                }
            }
        }

        List<Method> onItemSelectedRhs = target.getOnItemSelected();
        List<Method> onItemSelectedLhs = getOnItemSelected();
        if (onItemSelectedLhs != onItemSelectedRhs) {
            if (onItemSelectedLhs == null) {
                return -1;
            }

            if (onItemSelectedRhs == null) {
                return 1;
            }

            // The standard java.util List implementations such as ArrayList do not implement
            // Comparable, so such lists go through equals and then hashCode. A list's hashCode
            // depends on element order and on each element's hashCode.
            if (onItemSelectedLhs instanceof Comparable) {
                if ((comparatorResult = ((Comparable) onItemSelectedLhs).compareTo(onItemSelectedRhs)) != 0) {
                    return comparatorResult;
                }
            } else if (!onItemSelectedLhs.equals(onItemSelectedRhs)) {
                // For example, two unequal lists with hashes 10 and 20 return -1. If both hashes
                // were 20, the comparison would move on to tertiaryText even though the lists
                // differ.
                int hashLhs = onItemSelectedLhs.hashCode();
                int hashRhs = onItemSelectedRhs.hashCode();

                if (hashLhs < hashRhs) {
                    return -1;
                }

                // hash might not be enough to develop an ordering,
                // but at least we tried, and if the hashes are
                // equal, either one will work since they're equal.
                if (hashLhs > hashRhs) {
                    return 1;
                }
            }
        }

        String tertiaryTextRhs = target.getTertiaryText();
        String tertiaryTextLhs = getTertiaryText();
        if (tertiaryTextLhs != tertiaryTextRhs) {
            if (tertiaryTextLhs == null) {
                return -1;
            }

            if (tertiaryTextRhs == null) {
                return 1;
            }

            if (tertiaryTextLhs instanceof Comparable) {
                if ((comparatorResult = ((Comparable) tertiaryTextLhs).compareTo(tertiaryTextRhs)) != 0) {
                    return comparatorResult;
                }
            } else if (!tertiaryTextLhs.equals(tertiaryTextRhs)) {
                int hashLhs = tertiaryTextLhs.hashCode();
                int hashRhs = tertiaryTextRhs.hashCode();

                if (hashLhs < hashRhs) {
                    return -1;
                }

                // hash might not be enough to develop an ordering,
                // but at least we tried, and if the hashes are
                // equal, either one will work since they're equal.
                if (hashLhs > hashRhs) {
                    return 1;
                }
            }
        }

        // Image values are compared as plain strings, so the order is lexicographic by UTF-16 code
        // unit.
        String backgroundImageRhs = target.getBackgroundImage();
        String backgroundImageLhs = getBackgroundImage();
        if (backgroundImageLhs != backgroundImageRhs) {
            if (backgroundImageLhs == null) {
                return -1;
            }

            if (backgroundImageRhs == null) {
                return 1;
            }

            if (backgroundImageLhs instanceof Comparable) {
                if ((comparatorResult = ((Comparable) backgroundImageLhs).compareTo(backgroundImageRhs)) != 0) {
                    return comparatorResult;
                }
            } else if (!backgroundImageLhs.equals(backgroundImageRhs)) {
                int hashLhs = backgroundImageLhs.hashCode();
                int hashRhs = backgroundImageRhs.hashCode();

                if (hashLhs < hashRhs) {
                    return -1;
                }

                // hash might not be enough to develop an ordering,
                // but at least we tried, and if the hashes are
                // equal, either one will work since they're equal.
                if (hashLhs > hashRhs) {
                    return 1;
                }
            }
        }

        String secondaryTextRhs = target.getSecondaryText();
        String secondaryTextLhs = getSecondaryText();
        if (secondaryTextLhs != secondaryTextRhs) {
            if (secondaryTextLhs == null) {
                return -1;
            }

            if (secondaryTextRhs == null) {
                return 1;
            }

            if (secondaryTextLhs instanceof Comparable) {
                if ((comparatorResult = ((Comparable) secondaryTextLhs).compareTo(secondaryTextRhs)) != 0) {
                    return comparatorResult;
                }
            } else if (!secondaryTextLhs.equals(secondaryTextRhs)) {
                int hashLhs = secondaryTextLhs.hashCode();
                int hashRhs = secondaryTextRhs.hashCode();

                if (hashLhs < hashRhs) {
                    return -1;
                }

                // hash might not be enough to develop an ordering,
                // but at least we tried, and if the hashes are
                // equal, either one will work since they're equal.
                if (hashLhs > hashRhs) {
                    return 1;
                }
            }
        }

        String foregroundImageRhs = target.getForegroundImage();
        String foregroundImageLhs = getForegroundImage();
        if (foregroundImageLhs != foregroundImageRhs) {
            if (foregroundImageLhs == null) {
                return -1;
            }

            if (foregroundImageRhs == null) {
                return 1;
            }

            if (foregroundImageLhs instanceof Comparable) {
                if ((comparatorResult = ((Comparable) foregroundImageLhs).compareTo(foregroundImageRhs)) != 0) {
                    return comparatorResult;
                }
            } else if (!foregroundImageLhs.equals(foregroundImageRhs)) {
                int hashLhs = foregroundImageLhs.hashCode();
                int hashRhs = foregroundImageRhs.hashCode();

                if (hashLhs < hashRhs) {
                    return -1;
                }

                // hash might not be enough to develop an ordering,
                // but at least we tried, and if the hashes are
                // equal, either one will work since they're equal.
                if (hashLhs > hashRhs) {
                    return 1;
                }
            }
        }

        // title is compared only after the texts and images, so those earlier fields decide the
        // order before title is looked at.
        String titleRhs = target.getTitle();
        String titleLhs = getTitle();
        if (titleLhs != titleRhs) {
            if (titleLhs == null) {
                return -1;
            }

            if (titleRhs == null) {
                return 1;
            }

            if (titleLhs instanceof Comparable) {
                if ((comparatorResult = ((Comparable) titleLhs).compareTo(titleRhs)) != 0) {
                    return comparatorResult;
                }
            } else if (!titleLhs.equals(titleRhs)) {
                int hashLhs = titleLhs.hashCode();
                int hashRhs = titleRhs.hashCode();

                if (hashLhs < hashRhs) {
                    return -1;
                }

                // hash might not be enough to develop an ordering,
                // but at least we tried, and if the hashes are
                // equal, either one will work since they're equal.
                if (hashLhs > hashRhs) {
                    return 1;
                }
            }
        }

        // label is the last of this class's own fields; when it ties too, the result comes from
        // the superclass.
        String labelRhs = target.getLabel();
        String labelLhs = getLabel();
        if (labelLhs != labelRhs) {
            if (labelLhs == null) {
                return -1;
            }

            if (labelRhs == null) {
                return 1;
            }

            if (labelLhs instanceof Comparable) {
                if ((comparatorResult = ((Comparable) labelLhs).compareTo(labelRhs)) != 0) {
                    return comparatorResult;
                }
            } else if (!labelLhs.equals(labelRhs)) {
                int hashLhs = labelLhs.hashCode();
                int hashRhs = labelRhs.hashCode();

                if (hashLhs < hashRhs) {
                    return -1;
                }

                // hash might not be enough to develop an ordering,
                // but at least we tried, and if the hashes are
                // equal, either one will work since they're equal.
                if (hashLhs > hashRhs) {
                    return 1;
                }
            }
        }

        // Reached only when all nine own fields tie; from here the order is whatever
        // WidgetElement.compareTo returns.
        return super.compareTo(obj);
    }

    /**
     * instanceof rejects null and other types. Then the superclass must agree before the nine
     * fields are checked pairwise, and && stops at the first mismatch. Any field checked here must
     * also go into hashCode so that equal objects keep equal hashes.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PodcastFeaturedPlayElement)) {
            return false;
        }

        PodcastFeaturedPlayElement target = (PodcastFeaturedPlayElement) obj;
        return super.equals(obj) &&
                internalEqualityCheck(getPlay(), target.getPlay()) &&
                internalEqualityCheck(getPrimaryText(), target.getPrimaryText()) &&
                internalEqualityCheck(getOnItemSelected(), target.getOnItemSelected()) &&
                internalEqualityCheck(getTertiaryText(), target.getTertiaryText()) &&
                internalEqualityCheck(getBackgroundImage(), target.getBackgroundImage()) &&
                internalEqualityCheck(getSecondaryText(), target.getSecondaryText()) &&
                internalEqualityCheck(getForegroundImage(), target.getForegroundImage()) &&
                internalEqualityCheck(getTitle(), target.getTitle()) &&
                internalEqualityCheck(getLabel(), target.getLabel());
    }

    /**
     * Plain accessors with no copying. equals, hashCode, compareTo and the serializer all read
     * state through these getters, not the fields.
     */
    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getForegroundImage() {
        return foregroundImage;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the stored list itself, so a caller who mutates it changes this element and its
     * hashCode.
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public PodcastPlayElement getPlay() {
        return play;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getTertiaryText() {
        return tertiaryText;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Feeds Arrays.hashCode, in this order, the superclass hash, the class-name constant and the
     * nine fields, with null fields counting as 0. It uses the same nine fields that equals
     * compares after super.equals.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getPlay(), getPrimaryText(), getOnItemSelected(), getTertiaryText(), getBackgroundImage(), getSecondaryText(), getForegroundImage(), getTitle(), getLabel());
    }

    /**
     * Setters store values as given, so passing null clears a field. Builder.populate and the
     * deserializer both fill an instance through these setters.
     */
    public void setBackgroundImage(String value) {
        backgroundImage = value;
    }

    public void setForegroundImage(String value) {
        foregroundImage = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    public void setOnItemSelected(List<Method> value) {
        onItemSelected = value;
    }

    public void setPlay(PodcastPlayElement value) {
        play = value;
    }

    public void setPrimaryText(String value) {
        primaryText = value;
    }

    public void setSecondaryText(String value) {
        secondaryText = value;
    }

    public void setTertiaryText(String value) {
        tertiaryText = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    /**
     * Collects values in its own fields and applies them only when build is called. One builder
     * can therefore build several elements that share the same play and list references.
     */
    public static class Builder
        extends WidgetElement.Builder
    {
        /**
         * These fields are protected so that a subclass builder can read them in its own populate.
         */
        protected PodcastPlayElement play;
        protected String primaryText;
        protected List<Method> onItemSelected;
        protected String tertiaryText;
        protected String backgroundImage;
        protected String secondaryText;
        protected String foregroundImage;
        protected String title;
        protected String label;

        /**
         * Default constructor for the associated builder.
         */
        public Builder() {
        }

        /**
         * Always creates a new element. The builder keeps its values afterwards, so later with...
         * calls do not change elements that were already built.
         */
        public PodcastFeaturedPlayElement build() {
            PodcastFeaturedPlayElement newObject = new PodcastFeaturedPlayElement();
            populate(newObject);
            return newObject;
        }

        /**
         * Inherited fields are applied first through super.populate, then each of this class's own
         * fields through its setter. Builder fields that were never set pass null, which leaves
         * the matching fields of the new object null.
         */
        protected void populate(PodcastFeaturedPlayElement newObject) {
            super.populate(newObject);
            newObject.setPlay(play);
            newObject.setPrimaryText(primaryText);
            newObject.setOnItemSelected(onItemSelected);
            newObject.setTertiaryText(tertiaryText);
            newObject.setBackgroundImage(backgroundImage);
            newObject.setSecondaryText(secondaryText);
            newObject.setForegroundImage(foregroundImage);
            newObject.setTitle(title);
            newObject.setLabel(label);
        }

        /**
         * Each with... method stores one value and returns this builder for chaining; calling it
         * again for the same field replaces the earlier value.
         */
        public PodcastFeaturedPlayElement.Builder withBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withForegroundImage(String foregroundImage) {
            this.foregroundImage = foregroundImage;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * Overridden only to narrow the return type to this Builder, so a chain can set onViewed
         * and still continue with this class's with... methods. The value itself is kept by the
         * base builder.
         */
        @Override
        public PodcastFeaturedPlayElement.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withPlay(PodcastPlayElement play) {
            this.play = play;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public PodcastFeaturedPlayElement.Builder withTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }

        /**
         * Like the other with... methods, this returns the builder; build() then produces an
         * element carrying every value set so far.
         */
        public PodcastFeaturedPlayElement.Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
