/*
 * Holds an image's aspectRatio and url as strings and gives it value semantics. equals, hashCode
 * and compareTo all use exactly these two fields, with no superclass state involved, and either
 * field may be null.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class Image implements Comparable<Image> {
    private String aspectRatio;
    private String url;
    /**
     * Equal to 31 plus the hashCode of the class's qualified name, because Arrays.hashCode of a
     * single element starts from 1.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.Image");
    
    public String getAspectRatio() {
        return aspectRatio;
    }
    public String getUrl() {
        return url;
    }
    
    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    
    
    
    
    @Override
    public int hashCode() {
        // Example: with classNameHashCode c and both fields null, the folds give 31 + c, then
        // 31*(31 + c), then 961*(31 + c), wrapping on int overflow; a non-null field adds its
        // String hash at its step.
        return internalHashCodeCompute(classNameHashCode, getAspectRatio(), getUrl());
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Image)) {
            return false;
        }

        final Image that = (Image) object;
        // Uses the same fields as hashCode, so equal Images hash equally; only instanceof is
        // checked, so an instance of a subclass can equal an Image.
        return internalEqualityCheck(this.getAspectRatio(), that.getAspectRatio()) && internalEqualityCheck(this.getUrl(), that.getUrl());
    }
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated Image object) {
        // A null argument sorts this Image first; otherwise aspectRatio decides, then url, and a
        // full tie returns 0.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }

        Object thisAspectRatio;
        Object thatAspectRatio;

        thisAspectRatio = getAspectRatio();
        thatAspectRatio = object.getAspectRatio();
        if (thisAspectRatio != thatAspectRatio) {
            // Null sorts before non-null; two nulls were treated as equal by the identity test.
            if (thisAspectRatio == null) {
                return -1;
            }
            if (thatAspectRatio == null) {
                return 1;
            }
            // Both fields are Strings, so the comparison is lexicographic, and for example "16:9"
            // sorts before "4:3" because '1' precedes '4'; the hashCode branch only applies to
            // non-Comparable values.
            if (thisAspectRatio instanceof Comparable) {
                int result = ((Comparable) thisAspectRatio).compareTo(thatAspectRatio);
                if (result != 0) {
                    return result;
                }
            } else {
                if (thisAspectRatio.equals(thatAspectRatio)) {
                } else {
                    int thisAspectRatioHashCode = thisAspectRatio.hashCode();
                    int thatAspectRatioHashCode = thatAspectRatio.hashCode();
                    if (thisAspectRatioHashCode < thatAspectRatioHashCode) {
                        return -1;
                    } else if (thisAspectRatioHashCode > thatAspectRatioHashCode) {
                        return 1;
                    }
                }
            }
        }

        Object thisUrl;
        Object thatUrl;

        thisUrl = getUrl();
        thatUrl = object.getUrl();
        if (thisUrl != thatUrl) {
            if (thisUrl == null) {
                return -1;
            }
            if (thatUrl == null) {
                return 1;
            }
            if (thisUrl instanceof Comparable) {
                int result = ((Comparable) thisUrl).compareTo(thatUrl);
                if (result != 0) {
                    return result;
                }
            } else {
                if (thisUrl.equals(thatUrl)) {
                } else {
                    int thisUrlHashCode = thisUrl.hashCode();
                    int thatUrlHashCode = thatUrl.hashCode();
                    if (thisUrlHashCode < thatUrlHashCode) {
                        return -1;
                    } else if (thisUrlHashCode > thatUrlHashCode) {
                        return 1;
                    }
                }
            }
        }

        // There is no superclass to consult, so equal fields end the comparison.
        return 0;
    }

}
