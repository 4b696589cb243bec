/*
 * Holds the nine optional parts of an about element (title, subtitle, description and image
 * strings, a list of CompactPillItemElement pills, three button elements and a list of Method
 * values named onViewed) on top of the TemplateElement base. An instance can be filled by the
 * setters or by the nested Builder, which collects values in its own fields and copies them across
 * in build after the base Builder has filled the inherited part. compareTo, equals and hashCode
 * all visit the fields in one fixed order: description, onViewed, negativeButton, title, image,
 * subtitle, pills, playButton, positiveButton. Each of the three also folds in the base-class
 * result, so equal instances hash alike as long as the base class keeps its own equals and
 * hashCode in step. No field is checked or defaulted, and any of them may be null.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class AboutElement extends TemplateElement
{
    /**
     * Hash of the fully qualified class name, computed once when the class loads; Arrays.hashCode
     * of a one-element array gives 31 plus the string's hash. hashCode mixes it in so that an
     * AboutElement and a different type with the same field values tend to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement")
        ;
    /**
     * Every field starts null and changes only through the setters, called directly, by
     * Builder.populate or by the deserializer; the lists are kept as the caller's reference, so
     * later changes to such a list show through the getters.
     */
    private NegativeButtonElement negativeButton;
    private List<CompactPillItemElement> pills;
    private String image;
    private String subtitle;
    private String description;
    private PositiveButtonElement positiveButton;
    private List<Method> onViewed;
    private String title;
    private PlayButtonElement playButton;

    /**
     * Entry point for fluent construction, e.g.
     * AboutElement.builder().withTitle(t).withImage(i).build(); any field not given stays null.
     */
    public static AboutElement.Builder builder()
    {
        return new AboutElement.Builder();
    }

    /**
     * Null-safe equality used by equals: true when both arguments are the same reference
     * (including both null), false when only o1 is null, and otherwise the answer of
     * o1.equals(o2).
     */
    private static boolean internalEqualityCheck(Object o1, Object o2)
    {
        return ((o1 == o2)||((o1 != null)&&o1 .equals(o2)));
    }

    /**
     * Combines values with Arrays.hashCode, which starts at 1 and for each element computes 31 *
     * result + its hash (0 for null); for two values a and b this is 961 + 31*a.hashCode() +
     * b.hashCode(), so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... objects)
    {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares to another AboutElement based on unique properties of the object.
     * 
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject rhs) {
        // A null argument makes this instance sort first (-1), the same reference gives 0, and any
        // object that is not an AboutElement makes this one sort after it (1); otherwise the
        // fields are compared one by one in the fixed order and the first difference decides.
        if (rhs == null) {
            return (-1);
        }
        if (rhs == this) {
            return 0;
        }
        {
            if (!(rhs instanceof AboutElement)) {
                return (1);
            }
        }
        AboutElement that = ((AboutElement) rhs);
        {
            // Each field block follows one pattern: identical references (including both null) tie
            // and the next field is tried; a null side sorts first; a Comparable value uses its
            // own compareTo; any other unequal value is ordered by hashCode, and equal hash codes
            // count as a tie for that field. A String such as description always takes the
            // Comparable branch.
            String description = this.getDescription();
            String rhsDescription = that.getDescription();
            if (description!= rhsDescription) {
                if (description == null) {
                    return (-1);
                }
                if (rhsDescription == null) {
                    return (1);
                }
                if (description instanceof Comparable) {
                    int difference = ((Comparable) description).compareTo(rhsDescription);
                    if (difference!= 0) {
                        return difference;
                    }
                } else {
                    if (!description.equals(rhsDescription)) {
                        int leftCode = description.hashCode();
                        int rightCode = rhsDescription.hashCode();
                        if (leftCode < rightCode) {
                            return (-1);
                        } else {
                            if (leftCode > rightCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // A List reaches the Comparable branch only if its implementation class implements
            // Comparable; otherwise lists with equal contents tie, and unequal ones are ordered by
            // List.hashCode, e.g. hash codes 40 and 75 return -1.
            List<Method> onViewed = this.getOnViewed();
            List<Method> rhsOnViewed = that.getOnViewed();
            if (onViewed!= rhsOnViewed) {
                if (onViewed == null) {
                    return (-1);
                }
                if (rhsOnViewed == null) {
                    return (1);
                }
                if (onViewed instanceof Comparable) {
                    int difference = ((Comparable) onViewed).compareTo(rhsOnViewed);
                    if (difference!= 0) {
                        return difference;
                    }
                } else {
                    if (!onViewed.equals(rhsOnViewed)) {
                        int leftCode = onViewed.hashCode();
                        int rightCode = rhsOnViewed.hashCode();
                        if (leftCode < rightCode) {
                            return (-1);
                        } else {
                            if (leftCode > rightCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // Button elements go through the same steps; whether they are Comparable depends on
            // their own classes, so the hash-code fallback may decide their order.
            NegativeButtonElement negativeButton = this.getNegativeButton();
            NegativeButtonElement rhsNegativeButton = that.getNegativeButton();
            if (negativeButton!= rhsNegativeButton) {
                if (negativeButton == null) {
                    return (-1);
                }
                if (rhsNegativeButton == null) {
                    return (1);
                }
                if (negativeButton instanceof Comparable) {
                    int difference = ((Comparable) negativeButton).compareTo(rhsNegativeButton);
                    if (difference!= 0) {
                        return difference;
                    }
                } else {
                    if (!negativeButton.equals(rhsNegativeButton)) {
                        int leftCode = negativeButton.hashCode();
                        int rightCode = rhsNegativeButton.hashCode();
                        if (leftCode < rightCode) {
                            return (-1);
                        } else {
                            if (leftCode > rightCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // Title, image and subtitle are Strings, so these blocks use String.compareTo, e.g.
            // "Apple" sorts before "apple" because uppercase letters have lower char values.
            String title = this.getTitle();
            String rhsTitle = that.getTitle();
            if (title!= rhsTitle) {
                if (title == null) {
                    return (-1);
                }
                if (rhsTitle == null) {
                    return (1);
                }
                if (title instanceof Comparable) {
                    int difference = ((Comparable) title).compareTo(rhsTitle);
                    if (difference!= 0) {
                        return difference;
                    }
                } else {
                    if (!title.equals(rhsTitle)) {
                        int leftCode = title.hashCode();
                        int rightCode = rhsTitle.hashCode();
                        if (leftCode < rightCode) {
                            return (-1);
                        } else {
                            if (leftCode > rightCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            String image = this.getImage();
            String rhsImage = that.getImage();
            if (image!= rhsImage) {
                if (image == null) {
                    return (-1);
                }
                if (rhsImage == null) {
                    return (1);
                }
                if (image instanceof Comparable) {
                    int difference = ((Comparable) image).compareTo(rhsImage);
                    if (difference!= 0) {
                        return difference;
                    }
                } else {
                    if (!image.equals(rhsImage)) {
                        int leftCode = image.hashCode();
                        int rightCode = rhsImage.hashCode();
                        if (leftCode < rightCode) {
                            return (-1);
                        } else {
                            if (leftCode > rightCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            String subtitle = this.getSubtitle();
            String rhsSubtitle = that.getSubtitle();
            if (subtitle!= rhsSubtitle) {
                if (subtitle == null) {
                    return (-1);
                }
                if (rhsSubtitle == null) {
                    return (1);
                }
                if (subtitle instanceof Comparable) {
                    int difference = ((Comparable) subtitle).compareTo(rhsSubtitle);
                    if (difference!= 0) {
                        return difference;
                    }
                } else {
                    if (!subtitle.equals(rhsSubtitle)) {
                        int leftCode = subtitle.hashCode();
                        int rightCode = rhsSubtitle.hashCode();
                        if (leftCode < rightCode) {
                            return (-1);
                        } else {
                            if (leftCode > rightCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // Pills are handled like onViewed: two different list objects with equal contents tie,
            // because equals is checked before the hash-code fallback.
            List<CompactPillItemElement> pills = this.getPills();
            List<CompactPillItemElement> rhsPills = that.getPills();
            if (pills!= rhsPills) {
                if (pills == null) {
                    return (-1);
                }
                if (rhsPills == null) {
                    return (1);
                }
                if (pills instanceof Comparable) {
                    int difference = ((Comparable) pills).compareTo(rhsPills);
                    if (difference!= 0) {
                        return difference;
                    }
                } else {
                    if (!pills.equals(rhsPills)) {
                        int leftCode = pills.hashCode();
                        int rightCode = rhsPills.hashCode();
                        if (leftCode < rightCode) {
                            return (-1);
                        } else {
                            if (leftCode > rightCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            PlayButtonElement playButton = this.getPlayButton();
            PlayButtonElement rhsPlayButton = that.getPlayButton();
            if (playButton!= rhsPlayButton) {
                if (playButton == null) {
                    return (-1);
                }
                if (rhsPlayButton == null) {
                    return (1);
                }
                if (playButton instanceof Comparable) {
                    int difference = ((Comparable) playButton).compareTo(rhsPlayButton);
                    if (difference!= 0) {
                        return difference;
                    }
                } else {
                    if (!playButton.equals(rhsPlayButton)) {
                        int leftCode = playButton.hashCode();
                        int rightCode = rhsPlayButton.hashCode();
                        if (leftCode < rightCode) {
                            return (-1);
                        } else {
                            if (leftCode > rightCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            PositiveButtonElement positiveButton = this.getPositiveButton();
            PositiveButtonElement rhsPositiveButton = that.getPositiveButton();
            if (positiveButton!= rhsPositiveButton) {
                if (positiveButton == null) {
                    return (-1);
                }
                if (rhsPositiveButton == null) {
                    return (1);
                }
                if (positiveButton instanceof Comparable) {
                    int difference = ((Comparable) positiveButton).compareTo(rhsPositiveButton);
                    if (difference!= 0) {
                        return difference;
                    }
                } else {
                    if (!positiveButton.equals(rhsPositiveButton)) {
                        int leftCode = positiveButton.hashCode();
                        int rightCode = rhsPositiveButton.hashCode();
                        if (leftCode < rightCode) {
                            return (-1);
                        } else {
                            if (leftCode > rightCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when all nine fields tie, so the base-class ordering settles what is left.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(Object rhs) {
        // The instanceof test also rejects null, so equals(null) returns false without reading any
        // field.
        if (!(rhs instanceof AboutElement)) {
            return false;
        }
        AboutElement that = ((AboutElement) rhs);
        // super.equals runs first and && stops at the first mismatch; the field order matches
        // compareTo and hashCode, and two null fields count as equal.
        return (super.equals(rhs)&&internalEqualityCheck(this.getDescription(), that.getDescription())&&internalEqualityCheck(this.getOnViewed(),
        that.getOnViewed())&&internalEqualityCheck(this.getNegativeButton(), that.getNegativeButton())&&internalEqualityCheck(this.getTitle(),
        that.getTitle())&&internalEqualityCheck(this.getImage(), that.getImage())&&internalEqualityCheck(this.getSubtitle(), that.getSubtitle())
        &&internalEqualityCheck(this.getPills(), that.getPills())&&internalEqualityCheck(this.getPlayButton(), that.getPlayButton())&&internalEqualityCheck(this
        .getPositiveButton(), that.getPositiveButton()));
    }

    /**
     * Getters return the stored references directly, so a caller can change a returned list, and
     * that change alters equals, compareTo and hashCode, including for an instance already used as
     * a hash key.
     */
    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public NegativeButtonElement getNegativeButton() {
        return negativeButton;
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    public List<CompactPillItemElement> getPills() {
        return pills;
    }

    public PlayButtonElement getPlayButton() {
        return playButton;
    }

    public PositiveButtonElement getPositiveButton() {
        return positiveButton;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Starts from the base-class hash, then mixes in the class-name hash and every field in
        // the same order as equals; with base hash h, class hash c and all nine fields null, the
        // result is (31*(31 + h) + c) times 31^9, wrapping on int overflow.
        int currentHashCode = super.hashCode();
        return internalHashCodeCompute(currentHashCode, AboutElement.classNameHashCode, this.getDescription(), this.getOnViewed(),
            this.getNegativeButton(), this.getTitle(), this.getImage(), this.getSubtitle(), this.getPills(), this.getPlayButton(),
            this.getPositiveButton());
    }

    /**
     * Setters do no validation and accept null; Builder.populate and AboutElementDeserializer use
     * them to fill a fresh instance.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNegativeButton(NegativeButtonElement negativeButton) {
        this.negativeButton = negativeButton;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    public void setPills(List<CompactPillItemElement> pills) {
        this.pills = pills;
    }

    public void setPlayButton(PlayButtonElement playButton) {
        this.playButton = playButton;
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
     * Collects values before an AboutElement exists; the fields are protected so a subclass
     * builder can read them, and build never clears them, so one builder can produce several
     * instances.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected NegativeButtonElement negativeButton;
        protected List<CompactPillItemElement> pills;
        protected String image;
        protected String subtitle;
        protected String description;
        protected PositiveButtonElement positiveButton;
        protected List<Method> onViewed;
        protected String title;
        protected PlayButtonElement playButton;

        public AboutElement build() {
            // Each call creates a new instance, so repeated builds give separate objects that
            // share the same list and element references.
            AboutElement result = new AboutElement();
            this.populate(result);
            return result;
        }

        /**
         * Base fields are filled first by TemplateElement.Builder.populate, then each AboutElement
         * field goes through its public setter; a value never passed to a with method is set as
         * null.
         */
        protected void populate(AboutElement result) {
            super.populate(result);
            result.setDescription(this.description);
            result.setOnViewed(this.onViewed);
            result.setNegativeButton(this.negativeButton);
            result.setTitle(this.title);
            result.setImage(this.image);
            result.setSubtitle(this.subtitle);
            result.setPills(this.pills);
            result.setPlayButton(this.playButton);
            result.setPositiveButton(this.positiveButton);
        }

        /**
         * Each with method returns this builder so calls chain; calling the same one again
         * overwrites the earlier value, and passing null clears it.
         */
        public AboutElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public AboutElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public AboutElement.Builder withNegativeButton(NegativeButtonElement negativeButton) {
            this.negativeButton = negativeButton;
            return this;
        }

        public AboutElement.Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        public AboutElement.Builder withPills(List<CompactPillItemElement> pills) {
            this.pills = pills;
            return this;
        }

        public AboutElement.Builder withPlayButton(PlayButtonElement playButton) {
            this.playButton = playButton;
            return this;
        }

        public AboutElement.Builder withPositiveButton(PositiveButtonElement positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public AboutElement.Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public AboutElement.Builder withTitle(String title) {
            this.title = title;
            return this;
        }

    }

}
