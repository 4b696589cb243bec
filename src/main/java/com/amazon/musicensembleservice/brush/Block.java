/*
 * Holds ten fields of a content block, each nullable and each reached through a plain getter and
 * setter. Objects are built empty and filled through the setters, as the block deserializer does.
 * equals, hashCode and compareTo all read the same ten fields through the getters, so equal blocks
 * always hash alike. compareTo orders blocks field by field, starting with moreText and caption
 * and ending with images and uri, and stops at the first field that differs.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

/**
 * Block value object.
 */
public class Block implements Comparable<Block> {
    /**
     * Computed once from the class name and mixed into every hashCode, so a Block and another type
     * with the same field hashes are unlikely to collide.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.Block");
    private String caption;
    private Content content;
    private String renderingType;
    private List<String> tags;
    private String subtitle;
    private String title;
    private String blockRef;
    private List<Image> images;
    private String moreText;
    private String uri;

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null. Example: (null,
     * "a") gives false, and ("a", "a") gives true through equals.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode folds the values as 31 * running + element hash, starting from 1, so the
     * order of arguments changes the result.
     */
    private static int internalHashCodeCompute(final Object... os) {
        return Arrays.hashCode(os);
    }

    /**
     * Compares this object with another Block.
     *
     * @see Comparable#compareTo
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final Block block) {
        // A null argument sorts after this block, since the method returns -1 for it. Comparing a
        // block with itself returns 0 without reading any field.
        if (block == null) {
            return -1;
        }
        if (block == this) {
            return 0;
        }

        int result;

        final String moreText = this.getMoreText();
        final String blockMoreText = block.getMoreText();

        // The reference test skips fields that are the same object or both null. Example: both
        // moreText null, so the method goes on to caption; this null and the other "x" returns -1,
        // so a null field sorts first.
        if (moreText != blockMoreText) {
            if (moreText == null) {
                return -1;
            }
            if (blockMoreText == null) {
                return 1;
            }
            // Strings are Comparable, so String fields use lexicographic order: "abc" against
            // "abd" returns a negative value and ends the comparison.
            if (moreText instanceof Comparable) {
                result = ((Comparable)moreText).compareTo(blockMoreText);
                if (result != 0) {
                    return result;
                }
            } else if (!moreText.equals(blockMoreText)) {
                // This fallback applies only to values that are not Comparable. Unequal values
                // with equal hash codes are treated as tied here, and comparison continues with
                // the next field.
                final int hashCode = moreText.hashCode();
                final int blockHashCode = blockMoreText.hashCode();
                if (hashCode < blockHashCode) {
                    return -1;
                }
                if (hashCode > blockHashCode) {
                    return 1;
                }
            }
        }

        final String caption = this.getCaption();
        final String blockCaption = block.getCaption();

        if (caption != blockCaption) {
            if (caption == null) {
                return -1;
            }
            if (blockCaption == null) {
                return 1;
            }
            if (caption instanceof Comparable) {
                result = ((Comparable)caption).compareTo(blockCaption);
                if (result != 0) {
                    return result;
                }
            } else if (!caption.equals(blockCaption)) {
                final int hashCode = caption.hashCode();
                final int blockHashCode = blockCaption.hashCode();
                if (hashCode < blockHashCode) {
                    return -1;
                }
                if (hashCode > blockHashCode) {
                    return 1;
                }
            }
        }

        // Content's ordering depends on whether it implements Comparable. If it does not, unequal
        // contents are ordered by hash code, as below.
        final Content content = this.getContent();
        final Content blockContent = block.getContent();

        if (content != blockContent) {
            if (content == null) {
                return -1;
            }
            if (blockContent == null) {
                return 1;
            }
            if (content instanceof Comparable) {
                result = ((Comparable)content).compareTo(blockContent);
                if (result != 0) {
                    return result;
                }
            } else if (!content.equals(blockContent)) {
                final int hashCode = content.hashCode();
                final int blockHashCode = blockContent.hashCode();
                if (hashCode < blockHashCode) {
                    return -1;
                }
                if (hashCode > blockHashCode) {
                    return 1;
                }
            }
        }

        final String renderingType = this.getRenderingType();
        final String blockRenderingType = block.getRenderingType();

        if (renderingType != blockRenderingType) {
            if (renderingType == null) {
                return -1;
            }
            if (blockRenderingType == null) {
                return 1;
            }
            if (renderingType instanceof Comparable) {
                result = ((Comparable)renderingType).compareTo(blockRenderingType);
                if (result != 0) {
                    return result;
                }
            } else if (!renderingType.equals(blockRenderingType)) {
                final int hashCode = renderingType.hashCode();
                final int blockHashCode = blockRenderingType.hashCode();
                if (hashCode < blockHashCode) {
                    return -1;
                }
                if (hashCode > blockHashCode) {
                    return 1;
                }
            }
        }

        final List<String> tags = this.getTags();
        final List<String> blockTags = block.getTags();

        if (tags != blockTags) {
            if (tags == null) {
                return -1;
            }
            if (blockTags == null) {
                return 1;
            }
            // Lists from java.util such as ArrayList are not Comparable, so tags normally falls
            // through to equals and then a hash-code order. Example: ["a"] against ["b"] compares
            // 31 + "a".hashCode() with 31 + "b".hashCode(), so ["a"] comes first.
            if (tags instanceof Comparable) {
                result = ((Comparable)tags).compareTo(blockTags);
                if (result != 0) {
                    return result;
                }
            } else if (!tags.equals(blockTags)) {
                final int hashCode = tags.hashCode();
                final int blockHashCode = blockTags.hashCode();
                if (hashCode < blockHashCode) {
                    return -1;
                }
                if (hashCode > blockHashCode) {
                    return 1;
                }
            }
        }

        final String subtitle = this.getSubtitle();
        final String blockSubtitle = block.getSubtitle();

        if (subtitle != blockSubtitle) {
            if (subtitle == null) {
                return -1;
            }
            if (blockSubtitle == null) {
                return 1;
            }
            if (subtitle instanceof Comparable) {
                result = ((Comparable)subtitle).compareTo(blockSubtitle);
                if (result != 0) {
                    return result;
                }
            } else if (!subtitle.equals(blockSubtitle)) {
                final int hashCode = subtitle.hashCode();
                final int blockHashCode = blockSubtitle.hashCode();
                if (hashCode < blockHashCode) {
                    return -1;
                }
                if (hashCode > blockHashCode) {
                    return 1;
                }
            }
        }

        final String title = this.getTitle();
        final String blockTitle = block.getTitle();

        if (title != blockTitle) {
            if (title == null) {
                return -1;
            }
            if (blockTitle == null) {
                return 1;
            }
            if (title instanceof Comparable) {
                result = ((Comparable)title).compareTo(blockTitle);
                if (result != 0) {
                    return result;
                }
            } else if (!title.equals(blockTitle)) {
                final int hashCode = title.hashCode();
                final int blockHashCode = blockTitle.hashCode();
                if (hashCode < blockHashCode) {
                    return -1;
                }
                if (hashCode > blockHashCode) {
                    return 1;
                }
            }
        }

        final String blockRef = this.getBlockRef();
        final String blockBlockRef = block.getBlockRef();

        if (blockRef != blockBlockRef) {
            if (blockRef == null) {
                return -1;
            }
            if (blockBlockRef == null) {
                return 1;
            }
            if (blockRef instanceof Comparable) {
                result = ((Comparable)blockRef).compareTo(blockBlockRef);
                if (result != 0) {
                    return result;
                }
            } else if (!blockRef.equals(blockBlockRef)) {
                final int hashCode = blockRef.hashCode();
                final int blockHashCode = blockBlockRef.hashCode();
                if (hashCode < blockHashCode) {
                    return -1;
                }
                if (hashCode > blockHashCode) {
                    return 1;
                }
            }
        }

        // Images follow the same list rule as tags: element-wise equals first, then a hash-code
        // order when the lists differ.
        final List<Image> images = this.getImages();
        final List<Image> blockImages = block.getImages();

        if (images != blockImages) {
            if (images == null) {
                return -1;
            }
            if (blockImages == null) {
                return 1;
            }
            if (images instanceof Comparable) {
                result = ((Comparable)images).compareTo(blockImages);
                if (result != 0) {
                    return result;
                }
            } else if (!images.equals(blockImages)) {
                final int hashCode = images.hashCode();
                final int blockHashCode = blockImages.hashCode();
                if (hashCode < blockHashCode) {
                    return -1;
                }
                if (hashCode > blockHashCode) {
                    return 1;
                }
            }
        }

        final String uri = this.getUri();
        final String blockUri = block.getUri();

        if (uri != blockUri) {
            if (uri == null) {
                return -1;
            }
            if (blockUri == null) {
                return 1;
            }
            if (uri instanceof Comparable) {
                result = ((Comparable)uri).compareTo(blockUri);
                if (result != 0) {
                    return result;
                }
            } else if (!uri.equals(blockUri)) {
                final int hashCode = uri.hashCode();
                final int blockHashCode = blockUri.hashCode();
                if (hashCode < blockHashCode) {
                    return -1;
                }
                if (hashCode > blockHashCode) {
                    return 1;
                }
            }
        }

        // Reached only when every field is null on both sides, identical, compares as 0, or is
        // unequal but has matching hash codes.
        return 0;
    }

    /**
     * Compares this object with another for equality.
     */
    @Override
    public boolean equals(final Object o) {
        // instanceof also rejects null. A subclass instance can still pass, and it is then
        // compared on these fields alone.
        if ((o instanceof Block) == false) {
            return false;
        }
        final Block i = (Block) o;
        // The && chain stops at the first differing field, checked in the same order compareTo
        // uses.
        return (internalEqualityCheck(this.getMoreText(), i.getMoreText())) &&
                (internalEqualityCheck(this.getCaption(), i.getCaption())) &&
                (internalEqualityCheck(this.getContent(), i.getContent())) &&
                (internalEqualityCheck(this.getRenderingType(), i.getRenderingType())) &&
                (internalEqualityCheck(this.getTags(), i.getTags())) &&
                (internalEqualityCheck(this.getSubtitle(), i.getSubtitle())) &&
                (internalEqualityCheck(this.getTitle(), i.getTitle())) &&
                (internalEqualityCheck(this.getBlockRef(), i.getBlockRef())) &&
                (internalEqualityCheck(this.getImages(), i.getImages())) &&
                (internalEqualityCheck(this.getUri(), i.getUri()));
    }

    /**
     * The block reference, used to associate content with its description.
     */
    public String getBlockRef() {
        return blockRef;
    }

    /**
     * Caption, an additional description of the content.
     */
    public String getCaption() {
        return caption;
    }

    /**
     * Content of this block.
     */
    public Content getContent() {
        return content;
    }

    /**
     * Images associated with this block.
     */
    public List<Image> getImages() {
        return images;
    }

    /**
     * Hook intended to let user generate more client actionable content.
     */
    public String getMoreText() {
        return moreText;
    }

    /**
     * Rendering hint for how this content should be rendered.
     */
    public String getRenderingType() {
        return renderingType;
    }

    /**
     * Subtitle of the content.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Tags to enable more data driven rendering logic.
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * Title of the content.
     */
    public String getTitle() {
        return title;
    }

    /**
     * A URI associated with this block.
     */
    public String getUri() {
        return uri;
    }

    /**
     * Returns a hash code for this object.
     */
    @Override
    public int hashCode() {
        // Each field contributes its own hash code, or 0 when it is null, after the class-name
        // hash. Blocks that are equal under equals therefore get the same value.
        int hashCode = internalHashCodeCompute(
                classNameHashCode,
            (this.getMoreText() != null ? this.getMoreText().hashCode() : 0),
            (this.getCaption() != null ? this.getCaption().hashCode() : 0),
            (this.getContent() != null ? this.getContent().hashCode() : 0),
            (this.getRenderingType() != null ? this.getRenderingType().hashCode() : 0),
            (this.getTags() != null ? this.getTags().hashCode() : 0),
            (this.getSubtitle() != null ? this.getSubtitle().hashCode() : 0),
            (this.getTitle() != null ? this.getTitle().hashCode() : 0),
            (this.getBlockRef() != null ? this.getBlockRef().hashCode() : 0),
            (this.getImages() != null ? this.getImages().hashCode() : 0),
            (this.getUri() != null ? this.getUri().hashCode() : 0));
        return hashCode;
    }

    /**
     * The block reference, used to associate content with its description.
     */
    public void setBlockRef(final String blockRef) {
        this.blockRef = blockRef;
    }

    /**
     * Caption, an additional description of the content.
     */
    public void setCaption(final String caption) {
        this.caption = caption;
    }

    /**
     * Content of this block.
     */
    public void setContent(final Content content) {
        this.content = content;
    }

    /**
     * Images associated with this block.
     */
    public void setImages(final List<Image> images) {
        // The list is stored as given, so later changes made through the caller's reference show
        // up in equals, hashCode and compareTo.
        this.images = images;
    }

    /**
     * Hook intended to let user generate more client actionable content.
     */
    public void setMoreText(final String moreText) {
        this.moreText = moreText;
    }

    /**
     * Rendering hint for how this content should be rendered.
     */
    public void setRenderingType(final String renderingType) {
        this.renderingType = renderingType;
    }

    /**
     * Subtitle of the content.
     */
    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Tags to enable more data driven rendering logic.
     */
    public void setTags(final List<String> tags) {
        // Stored by reference, like images, so mutating the passed list changes this block's
        // equality and ordering.
        this.tags = tags;
    }

    /**
     * Title of the content.
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * A URI associated with this block.
     */
    public void setUri(final String uri) {
        this.uri = uri;
    }
}
