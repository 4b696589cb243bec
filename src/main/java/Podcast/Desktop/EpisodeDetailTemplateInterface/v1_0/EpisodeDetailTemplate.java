/*
 * Holds one episode detail template: nine properties (background image, description, bookmark,
 * download, episode options, header, metadata, save, share) on top of what Template carries. It
 * offers getters, setters, value equality, hashing and an ordering. Instances are mutable. The
 * nested Builder collects values, and build copies them into a fresh object through populate,
 * which first lets Template.Builder fill the inherited properties. equals, hashCode, compareTo and
 * populate all visit the nine properties in the same fixed order (save, header, metadata,
 * backgroundImage, share, description, bookmark, download, episodeOptions), and the first three
 * also fold in the Template result.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class EpisodeDetailTemplate extends Template {

    /**
     * Computed once per class load from the fully qualified class name. Arrays.hashCode of a
     * one-element array gives 31 + name.hashCode(). The value is mixed into hashCode so the class
     * identity takes part in the hash alongside the field values.
     */
    private static final int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.EpisodeDetailTemplate");
    }

    /**
     * All nine properties start as null and stay null unless a setter or the Builder assigns them.
     * Nothing here rejects null, so every method below treats null as a legal value.
     */
    private String backgroundImage;
    private BookmarkElement bookmark;
    private String description;
    private DownloadElement download;
    private EpisodeOptionsElement episodeOptions;
    private HeaderElement header;
    private TemplateMetadataElement metadata;
    private SaveElement save;
    private ShareElement share;

    /**
     * Each call returns a new Builder whose nine properties are all null.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls, or the same reference, count as equal; null against non-null
     * is unequal; otherwise the result comes from lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode folds the inputs left to right as 31*h + element hash, starting from h = 1,
     * and counts a null element as 0. So the order of the arguments matters, and a null property
     * still shifts the result.
     */
    private static int internalHashCodeCompute(Object... _inputs) {
        return Arrays.hashCode(_inputs);
    }

    /**
     * Orders templates field by field in the fixed order save, header, metadata, backgroundImage,
     * share, description, bookmark, download, episodeOptions, and the first unequal field decides.
     * Within a field, null sorts before non-null. Comparable values use their own compareTo; other
     * values that are unequal are ordered by hash code. If all nine fields tie, Template.compareTo
     * decides. Example: two templates whose save values are equal but whose header is null on the
     * left and set on the right compare as -1.
     */
    @Override
    @Deprecated()
    public int compareTo(
        @Deprecated() final SOAObject other) {
        // A null argument sorts after this object, so the method returns -1 instead of throwing.
        if (other == null) {
            return -1;
        }
        // The same reference always compares as 0 without looking at any field.
        if (other == this) {
            return 0;
        }
        // Any SOAObject that is not an EpisodeDetailTemplate sorts after this one, whatever its
        // contents.
        if (!(other instanceof EpisodeDetailTemplate)) {
            return 1;
        }
        final EpisodeDetailTemplate otherT = ((EpisodeDetailTemplate) other);
        // save is compared first, so it alone decides the order unless both sides tie on it.
        SaveElement lhs27 = getSave();
        SaveElement rhs27 = otherT.getSave();
        // The reference check skips the whole block when both values are the same object or both
        // are null, which counts as a tie.
        if (lhs27 != rhs27) {
            if (lhs27 == null) {
                return -1;
            }
            if (rhs27 == null) {
                return  1;
            }
            // This branch is taken only when the save value implements Comparable; its own
            // compareTo then decides, and 0 falls through to the next field.
            if (lhs27 instanceof Comparable) {
                final int partialResult = ((Comparable) lhs27).compareTo(rhs27);
                if (partialResult != 0) {
                    return partialResult;
                }
            } else {
                // Fallback for values that are not Comparable. When equals says they differ, the
                // smaller hash code sorts first. When the hash codes are equal, the two values are
                // treated as tied and the comparison moves on to the next field.
                if (!lhs27.equals(rhs27)) {
                    final int _xiHashCode = lhs27 .hashCode();
                    final int _xiHashCode1 = rhs27 .hashCode();
                    if (_xiHashCode < _xiHashCode1) {
                        return -1;
                    } else if (_xiHashCode > _xiHashCode1) {
                        return 1;
                    }
                }
            }
        }
        // header is the second field; it is reached only when save tied, and it follows the same
        // null-first and Comparable-or-hash rules.
        HeaderElement lhs28 = getHeader();
        HeaderElement rhs28 = otherT.getHeader();
        if (lhs28 != rhs28) {
            if (lhs28 == null) {
                return -1;
            }
            if (rhs28 == null) {
                return  1;
            }
            if (lhs28 instanceof Comparable) {
                final int partialResult = ((Comparable) lhs28).compareTo(rhs28);
                if (partialResult != 0) {
                    return partialResult;
                }
            } else {
                if (!lhs28.equals(rhs28)) {
                    final int _xiHashCode = lhs28 .hashCode();
                    final int _xiHashCode1 = rhs28 .hashCode();
                    if (_xiHashCode < _xiHashCode1) {
                        return -1;
                    } else if (_xiHashCode > _xiHashCode1) {
                        return 1;
                    }
                }
            }
        }
        // metadata is third in the order and uses the same rules.
        TemplateMetadataElement lhs29 = getMetadata();
        TemplateMetadataElement rhs29 = otherT.getMetadata();
        if (lhs29 != rhs29) {
            if (lhs29 == null) {
                return -1;
            }
            if (rhs29 == null) {
                return  1;
            }
            if (lhs29 instanceof Comparable) {
                final int partialResult = ((Comparable) lhs29).compareTo(rhs29);
                if (partialResult != 0) {
                    return partialResult;
                }
            } else {
                if (!lhs29.equals(rhs29)) {
                    final int _xiHashCode = lhs29 .hashCode();
                    final int _xiHashCode1 = rhs29 .hashCode();
                    if (_xiHashCode < _xiHashCode1) {
                        return -1;
                    } else if (_xiHashCode > _xiHashCode1) {
                        return 1;
                    }
                }
            }
        }
        // backgroundImage is the fourth field and the first String in the order.
        String lhs30 = getBackgroundImage();
        String rhs30 = otherT.getBackgroundImage();
        if (lhs30 != rhs30) {
            if (lhs30 == null) {
                return -1;
            }
            if (rhs30 == null) {
                return  1;
            }
            if (lhs30 instanceof Comparable) {
                // Strings compare lexicographically by UTF-16 code unit, so "B" (66) sorts before
                // "a" (97) and "ab" sorts before "b".
                final int partialResult = ((Comparable<String>) lhs30).compareTo(rhs30);
                if (partialResult != 0) {
                    return partialResult;
                }
            } else {
                if (!lhs30.equals(rhs30)) {
                    final int _xiHashCode = lhs30 .hashCode();
                    final int _xiHashCode1 = rhs30 .hashCode();
                    if (_xiHashCode < _xiHashCode1) {
                        return -1;
                    } else if (_xiHashCode > _xiHashCode1) {
                        return 1;
                    }
                }
            }
        }
        // share is fifth and uses the same null-first and Comparable-or-hash rules.
        ShareElement lhs31 = getShare();
        ShareElement rhs31 = otherT.getShare();
        if (lhs31 != rhs31) {
            if (lhs31 == null) {
                return -1;
            }
            if (rhs31 == null) {
                return  1;
            }
            if (lhs31 instanceof Comparable) {
                final int partialResult = ((Comparable) lhs31).compareTo(rhs31);
                if (partialResult != 0) {
                    return partialResult;
                }
            } else {
                if (!lhs31.equals(rhs31)) {
                    final int _xiHashCode = lhs31 .hashCode();
                    final int _xiHashCode1 = rhs31 .hashCode();
                    if (_xiHashCode < _xiHashCode1) {
                        return -1;
                    } else if (_xiHashCode > _xiHashCode1) {
                        return 1;
                    }
                }
            }
        }
        // description is sixth and is compared with String.compareTo, like backgroundImage.
        String lhs32 = getDescription();
        String rhs32 = otherT.getDescription();
        if (lhs32 != rhs32) {
            if (lhs32 == null) {
                return -1;
            }
            if (rhs32 == null) {
                return  1;
            }
            if (lhs32 instanceof Comparable) {
                final int partialResult = ((Comparable<String>) lhs32).compareTo(rhs32);
                if (partialResult != 0) {
                    return partialResult;
                }
            } else {
                if (!lhs32.equals(rhs32)) {
                    final int _xiHashCode = lhs32 .hashCode();
                    final int _xiHashCode1 = rhs32 .hashCode();
                    if (_xiHashCode < _xiHashCode1) {
                        return -1;
                    } else if (_xiHashCode > _xiHashCode1) {
                        return 1;
                    }
                }
            }
        }
        // bookmark is seventh in the order.
        BookmarkElement lhs33 = getBookmark();
        BookmarkElement rhs33 = otherT.getBookmark();
        if (lhs33 != rhs33) {
            if (lhs33 == null) {
                return -1;
            }
            if (rhs33 == null) {
                return  1;
            }
            if (lhs33 instanceof Comparable) {
                final int partialResult = ((Comparable) lhs33).compareTo(rhs33);
                if (partialResult != 0) {
                    return partialResult;
                }
            } else {
                if (!lhs33.equals(rhs33)) {
                    final int _xiHashCode = lhs33 .hashCode();
                    final int _xiHashCode1 = rhs33 .hashCode();
                    if (_xiHashCode < _xiHashCode1) {
                        return -1;
                    } else if (_xiHashCode > _xiHashCode1) {
                        return 1;
                    }
                }
            }
        }
        // download is eighth in the order.
        DownloadElement lhs34 = getDownload();
        DownloadElement rhs34 = otherT.getDownload();
        if (lhs34 != rhs34) {
            if (lhs34 == null) {
                return -1;
            }
            if (rhs34 == null) {
                return  1;
            }
            if (lhs34 instanceof Comparable) {
                final int partialResult = ((Comparable) lhs34).compareTo(rhs34);
                if (partialResult != 0) {
                    return partialResult;
                }
            } else {
                if (!lhs34.equals(rhs34)) {
                    final int _xiHashCode = lhs34 .hashCode();
                    final int _xiHashCode1 = rhs34 .hashCode();
                    if (_xiHashCode < _xiHashCode1) {
                        return -1;
                    } else if (_xiHashCode > _xiHashCode1) {
                        return 1;
                    }
                }
            }
        }
        // episodeOptions is the last property of this class to be compared.
        EpisodeOptionsElement lhs35 = getEpisodeOptions();
        EpisodeOptionsElement rhs35 = otherT.getEpisodeOptions();
        if (lhs35 != rhs35) {
            if (lhs35 == null) {
                return -1;
            }
            if (rhs35 == null) {
                return  1;
            }
            if (lhs35 instanceof Comparable) {
                final int partialResult = ((Comparable) lhs35).compareTo(rhs35);
                if (partialResult != 0) {
                    return partialResult;
                }
            } else {
                if (!lhs35.equals(rhs35)) {
                    final int _xiHashCode = lhs35 .hashCode();
                    final int _xiHashCode1 = rhs35 .hashCode();
                    if (_xiHashCode < _xiHashCode1) {
                        return -1;
                    } else if (_xiHashCode > _xiHashCode1) {
                        return 1;
                    }
                }
            }
        }
        // All nine properties tied, so the inherited Template properties decide the final result.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(
        final Object _other) {
        // instanceof rejects null and unrelated classes; objects of a subclass still pass this
        // check.
        if (!(_other instanceof EpisodeDetailTemplate)) {
            return false;
        }
        final EpisodeDetailTemplate otherT = ((EpisodeDetailTemplate) _other);
        // Template equality is checked first, and && stops at the first mismatch. The nine
        // properties then follow in the same order as compareTo, each through the null-safe check,
        // so two templates with all nine properties null can still be equal.
        return super.equals(_other) && (internalEqualityCheck(getSave(), otherT.getSave())) && (internalEqualityCheck(getHeader(), otherT.getHeader())) && (internalEqualityCheck(getMetadata(), otherT.getMetadata())) && (internalEqualityCheck(getBackgroundImage(), otherT.getBackgroundImage())) && (internalEqualityCheck(getShare(), otherT.getShare())) && (internalEqualityCheck(getDescription(), otherT.getDescription())) && (internalEqualityCheck(getBookmark(), otherT.getBookmark())) && (internalEqualityCheck(getDownload(), otherT.getDownload())) && (internalEqualityCheck(getEpisodeOptions(), otherT.getEpisodeOptions()));
    }

    /**
     * The getters return the stored reference without copying, so changes made through a returned
     * element show in this template and in its equals and hashCode.
     */
    public String getBackgroundImage() {
        return backgroundImage;
    }

    public BookmarkElement getBookmark() {
        return bookmark;
    }

    public String getDescription() {
        return description;
    }

    public DownloadElement getDownload() {
        return download;
    }

    public EpisodeOptionsElement getEpisodeOptions() {
        return episodeOptions;
    }

    public HeaderElement getHeader() {
        return header;
    }

    public TemplateMetadataElement getMetadata() {
        return metadata;
    }

    public SaveElement getSave() {
        return save;
    }

    public ShareElement getShare() {
        return share;
    }

    @Override
    public int hashCode() {
        // Combines the Template hash, the class-name hash and the nine properties, in compareTo
        // order, through Arrays.hashCode. Changing any property after the object is placed in a
        // hash-based collection changes this value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSave(), getHeader(), getMetadata(), getBackgroundImage(), getShare(), getDescription(), getBookmark(), getDownload(), getEpisodeOptions());
    }

    /**
     * The setters store the given reference as is, with no check, and accept null.
     */
    public void setBackgroundImage(final String _backgroundImage) {
        this.backgroundImage = _backgroundImage;
    }

    public void setBookmark(final BookmarkElement _bookmark) {
        this.bookmark = _bookmark;
    }

    public void setDescription(final String _description) {
        this.description = _description;
    }

    public void setDownload(final DownloadElement _download) {
        this.download = _download;
    }

    public void setEpisodeOptions(final EpisodeOptionsElement _episodeOptions) {
        this.episodeOptions = _episodeOptions;
    }

    public void setHeader(final HeaderElement _header) {
        this.header = _header;
    }

    public void setMetadata(final TemplateMetadataElement _metadata) {
        this.metadata = _metadata;
    }

    public void setSave(final SaveElement _save) {
        this.save = _save;
    }

    public void setShare(final ShareElement _share) {
        this.share = _share;
    }

    /**
     * A builder class that supports construction via property setters.
     * 
     */
    public static class Builder
        extends Template.Builder
    {

        /**
         * The builder values start as null and are passed to the built object unchanged, so a
         * property that was never set ends up null.
         */
        protected String backgroundImage;
        protected BookmarkElement bookmark;
        protected String description;
        protected DownloadElement download;
        protected EpisodeOptionsElement episodeOptions;
        protected HeaderElement header;
        protected TemplateMetadataElement metadata;
        protected SaveElement save;
        protected ShareElement share;

        /**
         * Each call creates a separate template from the builder's current values. The builder can
         * therefore be reused, but the element objects are shared by reference between the
         * templates it builds.
         */
        public EpisodeDetailTemplate build() {
            EpisodeDetailTemplate object = new EpisodeDetailTemplate();
            populate(object);
            return object;
        }

        /**
         * Assigns all nine properties, including nulls, so it overwrites whatever the target
         * already held.
         */
        protected void populate(final EpisodeDetailTemplate _other) {
            // Runs first, so the properties inherited from Template are filled through
            // Template.Builder before this class's own.
            super.populate(_other);
            _other.setSave(save);
            _other.setHeader(header);
            _other.setMetadata(metadata);
            _other.setBackgroundImage(backgroundImage);
            _other.setShare(share);
            _other.setDescription(description);
            _other.setBookmark(bookmark);
            _other.setDownload(download);
            _other.setEpisodeOptions(episodeOptions);
        }

        /**
         * Sets the backgroundImage property of the object to build.
         * 
         * @param backgroundImage The value to assign to backgroundImage property.
         * @return This builder.
         */
        public Builder withBackgroundImage(
            final String backgroundImage) {
            // Stores the value for the next build; calling a with method again replaces the
            // earlier value.
            this.backgroundImage = backgroundImage;
            return this;
        }

        /**
         * Sets the bookmark property of the object to build.
         * 
         * @param bookmark The value to assign to bookmark property.
         * @return This builder.
         */
        public Builder withBookmark(
            final BookmarkElement bookmark) {
            this.bookmark = bookmark;
            return this;
        }

        /**
         * Sets the cacheSeconds property of the object to build.
         * 
         * @param cacheSeconds The value to assign to cacheSeconds property.
         * @return This builder.
         */
        @Override()
        public Builder withCacheSeconds(
            final Long cacheSeconds) {
            // The value is stored by Template.Builder. Returning this narrower type keeps the
            // chain able to call the withSave, withHeader and similar methods afterwards.
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        /**
         * Sets the description property of the object to build.
         * 
         * @param description The value to assign to description property.
         * @return This builder.
         */
        public Builder withDescription(
            final String description) {
            this.description = description;
            return this;
        }

        /**
         * Sets the download property of the object to build.
         * 
         * @param download The value to assign to download property.
         * @return This builder.
         */
        public Builder withDownload(
            final DownloadElement download) {
            this.download = download;
            return this;
        }

        /**
         * Sets the episodeOptions property of the object to build.
         * 
         * @param episodeOptions The value to assign to episodeOptions property.
         * @return This builder.
         */
        public Builder withEpisodeOptions(
            final EpisodeOptionsElement episodeOptions) {
            this.episodeOptions = episodeOptions;
            return this;
        }

        /**
         * Sets the header property of the object to build.
         * 
         * @param header The value to assign to header property.
         * @return This builder.
         */
        public Builder withHeader(
            final HeaderElement header) {
            this.header = header;
            return this;
        }

        /**
         * Sets the launchMode property of the object to build.
         * 
         * @param launchMode The value to assign to launchMode property.
         * @return This builder.
         */
        @Override()
        public Builder withLaunchMode(
            final String launchMode) {
            // Like withCacheSeconds, storage is left to Template.Builder and only the return type
            // is narrowed for chaining.
            super.withLaunchMode(launchMode);
            return this;
        }

        /**
         * Sets the metadata property of the object to build.
         * 
         * @param metadata The value to assign to metadata property.
         * @return This builder.
         */
        public Builder withMetadata(
            final TemplateMetadataElement metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * Sets the onBound property of the object to build.
         * 
         * @param onBound The value to assign to onBound property.
         * @return This builder.
         */
        @Override()
        public Builder withOnBound(
            final List<Method> onBound) {
            // The list is passed to Template.Builder as given, and the builder is returned as this
            // subclass so a chain can continue.
            super.withOnBound(onBound);
            return this;
        }

        /**
         * Sets the onCreated property of the object to build.
         * 
         * @param onCreated The value to assign to onCreated property.
         * @return This builder.
         */
        @Override()
        public Builder withOnCreated(
            final List<Method> onCreated) {
            // Same delegation as withOnBound, for onCreated.
            super.withOnCreated(onCreated);
            return this;
        }

        /**
         * Sets the onDismissed property of the object to build.
         * 
         * @param onDismissed The value to assign to onDismissed property.
         * @return This builder.
         */
        @Override()
        public Builder withOnDismissed(
            final List<Method> onDismissed) {
            // Same delegation as withOnBound, for onDismissed.
            super.withOnDismissed(onDismissed);
            return this;
        }

        /**
         * Sets the onViewed property of the object to build.
         * 
         * @param onViewed The value to assign to onViewed property.
         * @return This builder.
         */
        @Override()
        public Builder withOnViewed(
            final List<Method> onViewed) {
            // Same delegation as withOnBound, for onViewed.
            super.withOnViewed(onViewed);
            return this;
        }

        /**
         * Sets the save property of the object to build.
         * 
         * @param save The value to assign to save property.
         * @return This builder.
         */
        public Builder withSave(
            final SaveElement save) {
            this.save = save;
            return this;
        }

        /**
         * Sets the share property of the object to build.
         * 
         * @param share The value to assign to share property.
         * @return This builder.
         */
        public Builder withShare(
            final ShareElement share) {
            this.share = share;
            return this;
        }

    }

}
