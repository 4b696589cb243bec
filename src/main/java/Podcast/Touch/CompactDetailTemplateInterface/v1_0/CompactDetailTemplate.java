/*
 * Holds the data of a compact detail screen template: four text values (description, playback
 * mode, subtitle text, background image URI) and eight element parts (badge, bookmark, button,
 * download, episode options, header, save, share), on top of whatever Template carries. An
 * instance is filled in one of two ways. The nested Builder's build creates a fresh object and
 * copies every builder field into it through the setters, or a caller such as the deserializer
 * calls the public setters directly. equals, hashCode and compareTo each go over the same twelve
 * local fields and then defer to Template. Nothing is validated: every field may be null, and the
 * object stays mutable after construction.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

/**
 * Extends Template, so values the Builder passes up to its superclass (cache seconds, launch mode
 * and the onCreated, onViewed, onBound and onDismissed method lists) travel alongside the fields
 * declared here.
 */
public class CompactDetailTemplate
    extends Template
{

    /**
     * Hash of the fully qualified class name, computed once through the same Arrays.hashCode
     * helper. Mixing it into hashCode makes the class name part of every hash, so instances of
     * another type with the same field values are unlikely to collide with this one.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplate");
    /**
     * All twelve fields start as null and stay null until a setter or the Builder assigns them.
     * Element fields hold the very reference passed in, not a copy, so later changes to that
     * element object show through this template.
     */
    private String backgroundImage;
    private BadgeElement badge;
    private BookmarkElement bookmark;
    private ButtonElement button;
    private String description;
    private DownloadElement download;
    private EpisodeOptionsElement episodeOptions;
    private HeaderElement header;
    private String playbackMode;
    private SaveElement save;
    private ShareElement share;
    private String text;

    /**
     * Creates a builder for the CompactDetailTemplate
     */
    public static CompactDetailTemplate.Builder builder() {
        // Each call returns a new, empty Builder, so separate builders share no state.
        return new CompactDetailTemplate.Builder();
    }
    
    /**
     * Null-tolerant equality: true when both are the same reference, including both null,
     * otherwise delegates to lhs.equals. A null lhs with a non-null rhs therefore gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs!= null && lhs.equals(rhs));
    }

    /**
     * Varargs wrapper around Arrays.hashCode, which hashes null entries as 0 and depends on
     * element order. Reordering the arguments in hashCode therefore changes every hash value.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compare objects, and return an integer to use for ordering two objects.
     * @param o An object to be compared to the current object.
     * @return 0 if the objects are equal.
     *         1 if the current object is larger/more-than 'o'.
     *         -1 if the current object is smaller/less-than 'o'.
     */
    @Override
    @Deprecated
    @SuppressWarnings(value={
        "rc",
        "unchecked"
    })
    public int compareTo(@Deprecated SOAObject o) {
        // Fields are walked in a fixed priority order: episode options, description, playback
        // mode, share, button, bookmark, text, save, badge, download, header, background image,
        // and finally Template's own compareTo; the first field that differs decides the result. A
        // null argument returns -1, and any object that is not a CompactDetailTemplate returns 1.
        if (o == null) {
            return -1;
        }
        // The same reference short-circuits to 0 without reading any field.
        if (o == this) {
            return 0;
        }
        if (!(o instanceof CompactDetailTemplate)) {
            return 1;
        }
        // The cast cannot fail because the instanceof check above has already returned for every
        // other type.
        final CompactDetailTemplate rhs = ((CompactDetailTemplate) o);
        EpisodeOptionsElement lEpisodeOptions = getEpisodeOptions();
        EpisodeOptionsElement rEpisodeOptions = rhs.getEpisodeOptions();
        // Reference inequality guards the block: identical references, including two nulls, skip
        // straight to the next field. Between one null and one non-null value, the null side sorts
        // first.
        if (lEpisodeOptions!= rEpisodeOptions) {
            if (lEpisodeOptions == null) {
                return  -1;
            }
            if (rEpisodeOptions == null) {
                return  1;
            }
            // Comparable elements use their natural order. A result of 0 falls through to the next
            // field instead of returning.
            if (lEpisodeOptions instanceof Comparable) {
                int comp = ((Comparable) lEpisodeOptions).compareTo(rEpisodeOptions);
                if (comp!= 0) {
                    return  comp;
                }
            } else {
                // Unequal non-Comparable elements are ordered by hashCode. If their hashes happen
                // to match, this field cannot tell them apart and the comparison moves on to
                // description.
                if (!lEpisodeOptions.equals(rEpisodeOptions)) {
                    final int u = lEpisodeOptions.hashCode();
                    final int i = rEpisodeOptions.hashCode();
                    if (u < i) {
                        return  -1;
                    }
                    if (u > i) {
                        return  1;
                    }
                }
            }
        }
        // A String always passes the Comparable check, so description is ordered by
        // String.compareTo. For example, "abc" against "abd" differs at the third character and
        // returns 'c' - 'd' = -1.
        String lDescription = getDescription();
        String rDescription = rhs.getDescription();
        if (lDescription!= rDescription) {
            if (lDescription == null) {
                return  -1;
            }
            if (rDescription == null) {
                return  1;
            }
            if (lDescription instanceof Comparable) {
                int comp = ((Comparable) lDescription).compareTo(rDescription);
                if (comp!= 0) {
                    return  comp;
                }
            } else {
                if (!lDescription.equals(rDescription)) {
                    final int u = lDescription.hashCode();
                    final int i = rDescription.hashCode();
                    if (u < i) {
                        return  -1;
                    }
                    if (u > i) {
                        return  1;
                    }
                }
            }
        }
        // Playback mode only matters when episode options and description both tie. It follows the
        // same null-first, lexicographic rules as description.
        String lPlaybackMode = getPlaybackMode();
        String rPlaybackMode = rhs.getPlaybackMode();
        if (lPlaybackMode!= rPlaybackMode) {
            if (lPlaybackMode == null) {
                return  -1;
            }
            if (rPlaybackMode == null) {
                return  1;
            }
            if (lPlaybackMode instanceof Comparable) {
                int comp = ((Comparable) lPlaybackMode).compareTo(rPlaybackMode);
                if (comp!= 0) {
                    return  comp;
                }
            } else {
                if (!lPlaybackMode.equals(rPlaybackMode)) {
                    final int u = lPlaybackMode.hashCode();
                    final int i = rPlaybackMode.hashCode();
                    if (u < i) {
                        return  -1;
                    }
                    if (u > i) {
                        return  1;
                    }
                }
            }
        }
        // Share, button and bookmark repeat the episode-options pattern: null first, natural order
        // when the element type implements Comparable, otherwise hash order for unequal values.
        ShareElement lShare = getShare();
        ShareElement rShare = rhs.getShare();
        if (lShare!= rShare) {
            if (lShare == null) {
                return  -1;
            }
            if (rShare == null) {
                return  1;
            }
            if (lShare instanceof Comparable) {
                int comp = ((Comparable) lShare).compareTo(rShare);
                if (comp!= 0) {
                    return  comp;
                }
            } else {
                if (!lShare.equals(rShare)) {
                    final int u = lShare.hashCode();
                    final int i = rShare.hashCode();
                    if (u < i) {
                        return  -1;
                    }
                    if (u > i) {
                        return  1;
                    }
                }
            }
        }
        ButtonElement lButton = getButton();
        ButtonElement rButton = rhs.getButton();
        if (lButton!= rButton) {
            if (lButton == null) {
                return  -1;
            }
            if (rButton == null) {
                return  1;
            }
            if (lButton instanceof Comparable) {
                int comp = ((Comparable) lButton).compareTo(rButton);
                if (comp!= 0) {
                    return  comp;
                }
            } else {
                if (!lButton.equals(rButton)) {
                    final int u = lButton.hashCode();
                    final int i = rButton.hashCode();
                    if (u < i) {
                        return  -1;
                    }
                    if (u > i) {
                        return  1;
                    }
                }
            }
        }
        BookmarkElement lBookmark = getBookmark();
        BookmarkElement rBookmark = rhs.getBookmark();
        if (lBookmark!= rBookmark) {
            if (lBookmark == null) {
                return  -1;
            }
            if (rBookmark == null) {
                return  1;
            }
            if (lBookmark instanceof Comparable) {
                int comp = ((Comparable) lBookmark).compareTo(rBookmark);
                if (comp!= 0) {
                    return  comp;
                }
            } else {
                if (!lBookmark.equals(rBookmark)) {
                    final int u = lBookmark.hashCode();
                    final int i = rBookmark.hashCode();
                    if (u < i) {
                        return  -1;
                    }
                    if (u > i) {
                        return  1;
                    }
                }
            }
        }
        // Text sits between bookmark and save in the priority order, so two templates whose
        // subtitle text differs are ordered by text even when their save elements also differ.
        String lText = getText();
        String rText = rhs.getText();
        if (lText!= rText) {
            if (lText == null) {
                return  -1;
            }
            if (rText == null) {
                return  1;
            }
            if (lText instanceof Comparable) {
                int comp = ((Comparable) lText).compareTo(rText);
                if (comp!= 0) {
                    return  comp;
                }
            } else {
                if (!lText.equals(rText)) {
                    final int u = lText.hashCode();
                    final int i = rText.hashCode();
                    if (u < i) {
                        return  -1;
                    }
                    if (u > i) {
                        return  1;
                    }
                }
            }
        }
        // Save, badge, download and header each repeat the element pattern. A field added to this
        // class needs its own block here as well as entries in equals and hashCode, so the three
        // methods keep covering the same fields.
        SaveElement lSave = getSave();
        SaveElement rSave = rhs.getSave();
        if (lSave!= rSave) {
            if (lSave == null) {
                return  -1;
            }
            if (rSave == null) {
                return  1;
            }
            if (lSave instanceof Comparable) {
                int comp = ((Comparable) lSave).compareTo(rSave);
                if (comp!= 0) {
                    return  comp;
                }
            } else {
                if (!lSave.equals(rSave)) {
                    final int u = lSave.hashCode();
                    final int i = rSave.hashCode();
                    if (u < i) {
                        return  -1;
                    }
                    if (u > i) {
                        return  1;
                    }
                }
            }
        }
        BadgeElement lBadge = getBadge();
        BadgeElement rBadge = rhs.getBadge();
        if (lBadge!= rBadge) {
            if (lBadge == null) {
                return  -1;
            }
            if (rBadge == null) {
                return  1;
            }
            if (lBadge instanceof Comparable) {
                int comp = ((Comparable) lBadge).compareTo(rBadge);
                if (comp!= 0) {
                    return  comp;
                }
            } else {
                if (!lBadge.equals(rBadge)) {
                    final int u = lBadge.hashCode();
                    final int i = rBadge.hashCode();
                    if (u < i) {
                        return  -1;
                    }
                    if (u > i) {
                        return  1;
                    }
                }
            }
        }
        DownloadElement lDownload = getDownload();
        DownloadElement rDownload = rhs.getDownload();
        if (lDownload!= rDownload) {
            if (lDownload == null) {
                return  -1;
            }
            if (rDownload == null) {
                return  1;
            }
            if (lDownload instanceof Comparable) {
                int comp = ((Comparable) lDownload).compareTo(rDownload);
                if (comp!= 0) {
                    return  comp;
                }
            } else {
                if (!lDownload.equals(rDownload)) {
                    final int u = lDownload.hashCode();
                    final int i = rDownload.hashCode();
                    if (u < i) {
                        return  -1;
                    }
                    if (u > i) {
                        return  1;
                    }
                }
            }
        }
        HeaderElement lHeader = getHeader();
        HeaderElement rHeader = rhs.getHeader();
        if (lHeader!= rHeader) {
            if (lHeader == null) {
                return  -1;
            }
            if (rHeader == null) {
                return  1;
            }
            if (lHeader instanceof Comparable) {
                int comp = ((Comparable) lHeader).compareTo(rHeader);
                if (comp!= 0) {
                    return  comp;
                }
            } else {
                if (!lHeader.equals(rHeader)) {
                    final int u = lHeader.hashCode();
                    final int i = rHeader.hashCode();
                    if (u < i) {
                        return  -1;
                    }
                    if (u > i) {
                        return  1;
                    }
                }
            }
        }
        // Background image is the last local field checked, so it only decides the order when all
        // eleven earlier fields tie.
        String lBackgroundImage = getBackgroundImage();
        String rBackgroundImage = rhs.getBackgroundImage();
        if (lBackgroundImage!= rBackgroundImage) {
            if (lBackgroundImage == null) {
                return  -1;
            }
            if (rBackgroundImage == null) {
                return  1;
            }
            if (lBackgroundImage instanceof Comparable) {
                int comp = ((Comparable) lBackgroundImage).compareTo(rBackgroundImage);
                if (comp!= 0) {
                    return  comp;
                }
            } else {
                if (!lBackgroundImage.equals(rBackgroundImage)) {
                    final int u = lBackgroundImage.hashCode();
                    final int i = rBackgroundImage.hashCode();
                    if (u < i) {
                        return  -1;
                    }
                    if (u > i) {
                        return  1;
                    }
                }
            }
        }
        // Only when every local field ties does Template's comparison of the inherited state
        // decide, and it receives the original argument.
        int result = super.compareTo(o);
        if (result!= 0) {
            return  result;
        }
        return  0;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is evaluated first, so a null or foreign object returns false before any cast
        // happens. After that, Template's equals must hold and each of the twelve fields must
        // match through internalEqualityCheck, where two nulls count as equal. Because the test is
        // instanceof rather than an exact class match, a subclass instance can compare equal when
        // these fields agree.
        return(obj instanceof CompactDetailTemplate)&&(super.equals(obj)&&internalEqualityCheck(getEpisodeOptions(), ((CompactDetailTemplate) obj).getEpisodeOptions())&&internalEqualityCheck(getDescription(), ((CompactDetailTemplate) obj).getDescription())&&internalEqualityCheck(getPlaybackMode(), ((CompactDetailTemplate) obj).getPlaybackMode())&&internalEqualityCheck(getShare(), ((CompactDetailTemplate) obj).getShare())&&internalEqualityCheck(getButton(), ((CompactDetailTemplate) obj).getButton())&&internalEqualityCheck(getBookmark(), ((CompactDetailTemplate) obj).getBookmark())&&internalEqualityCheck(getText(), ((CompactDetailTemplate) obj).getText())&&internalEqualityCheck(getSave(), ((CompactDetailTemplate) obj).getSave())&&internalEqualityCheck(getBadge(), ((CompactDetailTemplate) obj).getBadge())&&internalEqualityCheck(getDownload(), ((CompactDetailTemplate) obj).getDownload())&&internalEqualityCheck(getHeader(), ((CompactDetailTemplate) obj).getHeader())&&internalEqualityCheck(getBackgroundImage(), ((CompactDetailTemplate) obj).getBackgroundImage()));
    }

    /**
     * @return a URI for a background image to display.
     */
    public String getBackgroundImage() {
        // Getters return the stored value as is, null when never set; nothing supplies a default.
        return backgroundImage;
    }

    /**
     * @return The optional badge of this component
     */
    public BadgeElement getBadge() {
        return badge;
    }

    /**
     * @return The bookmark element of this component
     */
    public BookmarkElement getBookmark() {
        return bookmark;
    }

    /**
     * @return The button to use on this component
     */
    public ButtonElement getButton() {
        return button;
    }

    /**
     * @return The description, as plain text.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return The download element of this component
     */
    public DownloadElement getDownload() {
        return download;
    }

    /**
     * @return The episode options element to use on this component
     */
    public EpisodeOptionsElement getEpisodeOptions() {
        // The returned reference is the stored one, so modifying the returned element changes what
        // this template holds.
        return episodeOptions;
    }

    /**
     * @return An optional header that will be displayed
     */
    public HeaderElement getHeader() {
        return header;
    }

    /**
     * @return The playback mode of this component
     */
    public String getPlaybackMode() {
        return playbackMode;
    }

    /**
     * @return The save element to use on this component
     */
    public SaveElement getSave() {
        return save;
    }

    /**
     * @return The share element to use on this component
     */
    public ShareElement getShare() {
        return share;
    }

    /**
     * @return The subtitle text of this component
     */
    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Hashes Template's hash, the class-name hash and the twelve fields, in the same order
        // equals checks them. Two instances that equals accepts produce the same arguments here,
        // provided Template's own hashCode agrees with its equals. Because the fields are mutable,
        // changing one after the object is placed in a hash-based collection changes its hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getEpisodeOptions(), getDescription(), getPlaybackMode(), getShare(), getButton(), getBookmark(), getText(), getSave(), getBadge(), getDownload(), getHeader(), getBackgroundImage());
    }

    /**
     * @param value a URI for a background image to display.
     */
    public void setBackgroundImage(String value) {
        // Setters store the value without checks, and passing null clears the field.
        this.backgroundImage = value;
    }

    /**
     * @param value The optional badge of this component
     */
    public void setBadge(BadgeElement value) {
        this.badge = value;
    }

    /**
     * @param value The bookmark element of this component
     */
    public void setBookmark(BookmarkElement value) {
        this.bookmark = value;
    }

    /**
     * @param value The button to use on this component
     */
    public void setButton(ButtonElement value) {
        this.button = value;
    }

    /**
     * @param value The description, as plain text.
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * @param value The download element of this component
     */
    public void setDownload(DownloadElement value) {
        this.download = value;
    }

    /**
     * @param value The episode options element to use on this component
     */
    public void setEpisodeOptions(EpisodeOptionsElement value) {
        // EpisodeOptionsElement comes from a separate interface package, unlike the other element
        // types, which resolve in this class's own package.
        this.episodeOptions = value;
    }

    /**
     * @param value An optional header that will be displayed
     */
    public void setHeader(HeaderElement value) {
        this.header = value;
    }

    /**
     * @param value The playback mode of this component
     */
    public void setPlaybackMode(String value) {
        this.playbackMode = value;
    }

    /**
     * @param value The save element to use on this component
     */
    public void setSave(SaveElement value) {
        this.save = value;
    }

    /**
     * @param value The share element to use on this component
     */
    public void setShare(ShareElement value) {
        this.share = value;
    }

    /**
     * @param value The subtitle text of this component
     */
    public void setText(String value) {
        this.text = value;
    }


    /**
     * Mutable, reusable builder. Each with-method stores a value and returns this for chaining,
     * and build may be called repeatedly, producing a new instance from the current builder state
     * each time.
     */
    public static class Builder
        extends Template.Builder
    {

        /**
         * Protected, so a subclass builder can read or prefill these values before populate copies
         * them out.
         */
        protected String backgroundImage;
        protected BadgeElement badge;
        protected BookmarkElement bookmark;
        protected ButtonElement button;
        protected String description;
        protected DownloadElement download;
        protected EpisodeOptionsElement episodeOptions;
        protected HeaderElement header;
        protected String playbackMode;
        protected SaveElement save;
        protected ShareElement share;
        protected String text;

        /**
         * Construct a CompactDetailTemplate and populate it from this builder
         *     
         * @return the built object instance.
         */
        public CompactDetailTemplate build() {
            // A fresh instance per call means later with-calls on this builder do not alter
            // templates already built, though element objects are shared by reference.
            CompactDetailTemplate instance = new CompactDetailTemplate();
            this.populate(instance);
            return instance;
        }

        protected void populate(CompactDetailTemplate victim) {
            // The superclass builder fills in its part first, then all twelve local fields are
            // copied unconditionally. An unset builder field therefore writes null into the
            // target, which for the new instance from build leaves that field null.
            super.populate(victim);
            victim.setEpisodeOptions(episodeOptions);
            victim.setDescription(description);
            victim.setPlaybackMode(playbackMode);
            victim.setShare(share);
            victim.setButton(button);
            victim.setBookmark(bookmark);
            victim.setText(text);
            victim.setSave(save);
            victim.setBadge(badge);
            victim.setDownload(download);
            victim.setHeader(header);
            victim.setBackgroundImage(backgroundImage);
        }

        /**
         * @see CompactDetailTemplate#getBackgroundImage()
         */
        public CompactDetailTemplate.Builder withBackgroundImage(String value) {
            // Each with-method overwrites any earlier value, so calling it twice keeps only the
            // last.
            this.backgroundImage = value;
            return this;
        }

        /**
         * @see CompactDetailTemplate#getBadge()
         */
        public CompactDetailTemplate.Builder withBadge(BadgeElement value) {
            this.badge = value;
            return this;
        }

        /**
         * @see CompactDetailTemplate#getBookmark()
         */
        public CompactDetailTemplate.Builder withBookmark(BookmarkElement value) {
            this.bookmark = value;
            return this;
        }

        /**
         * @see CompactDetailTemplate#getButton()
         */
        public CompactDetailTemplate.Builder withButton(ButtonElement value) {
            this.button = value;
            return this;
        }

        /**
         * @see CompactDetailTemplate#getDescription()
         */
        public CompactDetailTemplate.Builder withDescription(String value) {
            this.description = value;
            return this;
        }

        /**
         * @see CompactDetailTemplate#getDownload()
         */
        public CompactDetailTemplate.Builder withDownload(DownloadElement value) {
            this.download = value;
            return this;
        }

        /**
         * @see CompactDetailTemplate#getEpisodeOptions()
         */
        public CompactDetailTemplate.Builder withEpisodeOptions(EpisodeOptionsElement value) {
            this.episodeOptions = value;
            return this;
        }

        /**
         * @see CompactDetailTemplate#getHeader()
         */
        public CompactDetailTemplate.Builder withHeader(HeaderElement value) {
            this.header = value;
            return this;
        }

        /**
         * @see CompactDetailTemplate#getPlaybackMode()
         */
        public CompactDetailTemplate.Builder withPlaybackMode(String value) {
            this.playbackMode = value;
            return this;
        }

        /**
         * @see CompactDetailTemplate#getSave()
         */
        public CompactDetailTemplate.Builder withSave(SaveElement value) {
            this.save = value;
            return this;
        }

        /**
         * @see CompactDetailTemplate#getShare()
         */
        public CompactDetailTemplate.Builder withShare(ShareElement value) {
            this.share = value;
            return this;
        }

        /**
         * @see CompactDetailTemplate#getText()
         */
        public CompactDetailTemplate.Builder withText(String value) {
            this.text = value;
            return this;
        }

        /**
         * @see Template#withCacheSeconds(Long)
         */
        @Override
        public CompactDetailTemplate.Builder withCacheSeconds(Long value) {
            // Overridden only to narrow the return type: the superclass stores the value, and
            // returning this as CompactDetailTemplate.Builder keeps a chain such as
            // withCacheSeconds(...).withText(...) compiling.
            super.withCacheSeconds(value);
            return this;
        }

        /**
         * @see Template#withLaunchMode(String)
         */
        @Override
        public CompactDetailTemplate.Builder withLaunchMode(String value) {
            super.withLaunchMode(value);
            return this;
        }

        /**
         * @see Template#withOnBound(List)
         */
        @Override
        public CompactDetailTemplate.Builder withOnBound(List<Method> value) {
            // The list goes to the superclass builder as given. The same narrowing pattern holds
            // for onCreated, onDismissed and onViewed.
            super.withOnBound(value);
            return this;
        }

        /**
         * @see Template#withOnCreated(List)
         */
        @Override
        public CompactDetailTemplate.Builder withOnCreated(List<Method> value) {
            super.withOnCreated(value);
            return this;
        }

        /**
         * @see Template#withOnDismissed(List)
         */
        @Override
        public CompactDetailTemplate.Builder withOnDismissed(List<Method> value) {
            super.withOnDismissed(value);
            return this;
        }

        /**
         * @see Template#withOnViewed(List)
         */
        @Override
        public CompactDetailTemplate.Builder withOnViewed(List<Method> value) {
            super.withOnViewed(value);
            return this;
        }

    }

}
