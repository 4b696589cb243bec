/*
 * Holds the data for an alert template: a title, a subtitle, an image string and a negative and a
 * positive button element, on top of whatever Template itself carries. equals and hashCode combine
 * the parent's result with these five fields, and hashCode also mixes in a constant made from the
 * class name. compareTo orders by title, negative button, positive button, image and subtitle, and
 * falls back to the parent only when all five tie. The nested Builder gathers values and copies
 * them into a new instance through populate, which fills the parent's fields first.
 */
package Podcast.Desktop.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class AlertTemplate extends Template {

    /**
     * Computed once, when the class loads. Arrays.hashCode over a one-element array gives 31 +
     * name.hashCode(), so every hash gains a constant tied to this type.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.AlertTemplateInterface.v1_0.AlertTemplate");
    private String image;
    private NegativeButtonElement negativeButton;
    private PositiveButtonElement positiveButton;
    private String subtitle;
    private String title;

    public static AlertTemplate.Builder builder() {
        return new AlertTemplate.Builder();
    }

    /**
     * The reference check covers both values being null. A null expected paired with a non-null
     * actual falls to false through the second clause, so equals is never called on null.
     */
    private static boolean internalEqualityCheck(Object expected, Object actual) {
        return expected == actual || expected != null && expected.equals(actual);
    }

    /**
     * Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds that element's
     * hash, counting null as 0. The result therefore depends on argument order as well as on the
     * values.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public int compareTo(@Deprecated SOAObject soaObject) {
        // A null argument returns -1, which places this object before null. A non-AlertTemplate
        // returns 1 without any field being read.
        if (soaObject == null){
            return -1;
        }

        if (soaObject == this){
            return 0;
        }

        if (!(soaObject instanceof AlertTemplate)){
            return 1;
        }

        AlertTemplate obj = (AlertTemplate) soaObject;
        int result = 0;

        String title_LOCAL = this.getTitle();
        String title_REMOTE = obj.getTitle();
        // Each field block runs in this fixed order, and the first field that differs decides the
        // result. The same reference, including both being null, skips the field. A null local
        // value returns -1 and a null remote value returns 1, so a missing value sorts ahead of a
        // present one.
        if (title_LOCAL != title_REMOTE){
            if (title_LOCAL == null) {
                return -1;
            }

            if (title_REMOTE == null) {
                return 1;
            }

            // String implements Comparable, so the hash branch below never runs for a non-null
            // title. For example, "Alert" against "Bell" returns 'A' - 'B' = -1.
            if (title_LOCAL instanceof Comparable) {
                result = ((Comparable) title_LOCAL).compareTo(title_REMOTE);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!(title_LOCAL.equals(title_REMOTE))) {
                    int localhash = title_LOCAL.hashCode();
                    int remotehash = title_REMOTE.hashCode();
                    if (localhash < remotehash){
                        return -1;
                    }

                    if (localhash > remotehash){
                        return 1;
                    }
                }
            }
        }

        NegativeButtonElement negativeButton_LOCAL = this.getNegativeButton();
        NegativeButtonElement negativeButton_REMOTE = obj.getNegativeButton();
        if (negativeButton_LOCAL != negativeButton_REMOTE){
            if (negativeButton_LOCAL == null) {
                return -1;
            }

            if (negativeButton_REMOTE == null) {
                return 1;
            }

            // Button elements take the Comparable path only if their runtime class implements it.
            // Otherwise, unequal values are ordered by hashCode. Two unequal values with the same
            // hash code count as a tie, and comparison moves on to the next field.
            if (negativeButton_LOCAL instanceof Comparable) {
                result = ((Comparable) negativeButton_LOCAL).compareTo(negativeButton_REMOTE);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!(negativeButton_LOCAL.equals(negativeButton_REMOTE))) {
                    int localhash = negativeButton_LOCAL.hashCode();
                    int remotehash = negativeButton_REMOTE.hashCode();
                    if (localhash < remotehash){
                        return -1;
                    }

                    if (localhash > remotehash){
                        return 1;
                    }
                }
            }
        }

        PositiveButtonElement positiveButton_LOCAL = this.getPositiveButton();
        PositiveButtonElement positiveButton_REMOTE = obj.getPositiveButton();
        if (positiveButton_LOCAL != positiveButton_REMOTE){
            if (positiveButton_LOCAL == null) {
                return -1;
            }

            if (positiveButton_REMOTE == null) {
                return 1;
            }

            if (positiveButton_LOCAL instanceof Comparable) {
                result = ((Comparable) positiveButton_LOCAL).compareTo(positiveButton_REMOTE);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!(positiveButton_LOCAL.equals(positiveButton_REMOTE))) {
                    int localhash = positiveButton_LOCAL.hashCode();
                    int remotehash = positiveButton_REMOTE.hashCode();
                    if (localhash < remotehash){
                        return -1;
                    }

                    if (localhash > remotehash){
                        return 1;
                    }
                }
            }
        }

        String image_LOCAL = this.getImage();
        String image_REMOTE = obj.getImage();
        if (image_LOCAL != image_REMOTE){
            if (image_LOCAL == null) {
                return -1;
            }

            if (image_REMOTE == null) {
                return 1;
            }

            if (image_LOCAL instanceof Comparable) {
                result = ((Comparable) image_LOCAL).compareTo(image_REMOTE);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!(image_LOCAL.equals(image_REMOTE))) {
                    int localhash = image_LOCAL.hashCode();
                    int remotehash = image_REMOTE.hashCode();
                    if (localhash < remotehash){
                        return -1;
                    }

                    if (localhash > remotehash){
                        return 1;
                    }
                }
            }
        }

        String subtitle_LOCAL = this.getSubtitle();
        String subtitle_REMOTE = obj.getSubtitle();
        if (subtitle_LOCAL != subtitle_REMOTE){
            if (subtitle_LOCAL == null) {
                return -1;
            }

            if (subtitle_REMOTE == null) {
                return 1;
            }

            if (subtitle_LOCAL instanceof Comparable) {
                result = ((Comparable) subtitle_LOCAL).compareTo(subtitle_REMOTE);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!(subtitle_LOCAL.equals(subtitle_REMOTE))) {
                    int localhash = subtitle_LOCAL.hashCode();
                    int remotehash = subtitle_REMOTE.hashCode();
                    if (localhash < remotehash){
                        return -1;
                    }

                    if (localhash > remotehash){
                        return 1;
                    }
                }
            }
        }

        // Reached only when title, both buttons, image and subtitle all tie, so the inherited
        // fields break the remaining ties.
        return super.compareTo(soaObject);
    }

    /**
     * A null argument fails the instanceof test and returns false. Otherwise the parent's equality
     * must hold and each of the five fields must match through the null-safe check. These are the
     * same fields that hashCode mixes in.
     */
    @Override
    public boolean equals(Object soaObject) {
        if (!(soaObject instanceof AlertTemplate)) {
            return false;
        }

        AlertTemplate obj = (AlertTemplate) soaObject;
        return super.equals(soaObject) && internalEqualityCheck(this.getTitle(), obj.getTitle()) && internalEqualityCheck(this.getNegativeButton(), obj.getNegativeButton()) && internalEqualityCheck(this.getPositiveButton(), obj.getPositiveButton()) && internalEqualityCheck(this.getImage(), obj.getImage()) && internalEqualityCheck(this.getSubtitle(), obj.getSubtitle())     ;
    }

    public String getImage() {
        return this.image;
    }

    public NegativeButtonElement getNegativeButton() {
        return this.negativeButton;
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
        // The argument order is part of the hash: parent hash, class constant, title,
        // negativeButton, positiveButton, image, subtitle. Reordering it changes every hash value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getTitle(),this.getNegativeButton(),this.getPositiveButton(),this.getImage(),this.getSubtitle()    );
    }

    /**
     * The setters store the reference as given, with no copying or validation, and null is
     * accepted.
     */
    public void setImage(String subject) {
        this.image = subject;
    }

    public void setNegativeButton(NegativeButtonElement subject) {
        this.negativeButton = subject;
    }

    public void setPositiveButton(PositiveButtonElement subject) {
        this.positiveButton = subject;
    }

    public void setSubtitle(String subject) {
        this.subtitle = subject;
    }

    public void setTitle(String subject) {
        this.title = subject;
    }

    /**
     * Every field starts null, and a field left unset ends up null on the built object. Each build
     * call creates a fresh instance from the builder's current values, so one builder can produce
     * several objects.
     */
    public static class Builder extends Template.Builder {

        protected String image;
        protected NegativeButtonElement negativeButton;
        protected PositiveButtonElement positiveButton;
        protected String subtitle;
        protected String title;

        public AlertTemplate build() {
            AlertTemplate object = new AlertTemplate();
            populate(object);
            return object;
        }

        /**
         * The parent populates first so that values passed through the inherited with-methods
         * reach the object before the alert-specific fields are set.
         */
        protected void populate(AlertTemplate prototype) {
            /* Populate the Parent */
            super.populate(prototype);

            prototype.setTitle(this.title);
            prototype.setNegativeButton(this.negativeButton);
            prototype.setPositiveButton(this.positiveButton);
            prototype.setImage(this.image);
            prototype.setSubtitle(this.subtitle);
        }

        /**
         * The overrides below hand the value to the parent builder but return this typed as
         * AlertTemplate.Builder. That lets a chain call withTitle and similar methods after an
         * inherited setter.
         */
        @Override
        public AlertTemplate.Builder withCacheSeconds(Long val){
            super.withCacheSeconds(val);
            return this;
        }

        public AlertTemplate.Builder withImage(String val) {
            this.image = val;
            return this;
        }

        @Override
        public AlertTemplate.Builder withLaunchMode(String val){
            super.withLaunchMode(val);
            return this;
        }

        public AlertTemplate.Builder withNegativeButton(NegativeButtonElement val) {
            this.negativeButton = val;
            return this;
        }

        @Override
        public AlertTemplate.Builder withOnBound(List<Method> val){
            super.withOnBound(val);
            return this;
        }

        @Override
        public AlertTemplate.Builder withOnCreated(List<Method> val){
            super.withOnCreated(val);
            return this;
        }

        @Override
        public AlertTemplate.Builder withOnDismissed(List<Method> val){
            super.withOnDismissed(val);
            return this;
        }

        @Override
        public AlertTemplate.Builder withOnViewed(List<Method> val){
            super.withOnViewed(val);
            return this;
        }

        public AlertTemplate.Builder withPositiveButton(PositiveButtonElement val) {
            this.positiveButton = val;
            return this;
        }

        public AlertTemplate.Builder withSubtitle(String val) {
            this.subtitle = val;
            return this;
        }

        public AlertTemplate.Builder withTitle(String val) {
            this.title = val;
            return this;
        }
    }
}
