/*
 * Parses a stream URL string once at construction to decide whether it refers to content attached
 * to the response, marked by a cid scheme. If it does, the content id after the colon is
 * extracted. The results are kept in immutable fields, so the Play directive factory can branch on
 * isAttachedContent and then look up getContentId.
 */
package com.amazon.alexa.voice.core.processor.superbowl.directives;

import com.amazon.alexa.voice.core.internal.util.Preconditions;

public final class ContentUrl {

    private final String url;
    private final String contentId;
    private final boolean attachedContent;

    public ContentUrl(String url) {
        Preconditions.notNull(url, "url == null");
        this.url = url;
        // "cid:" URLs point to content attached to the response
        attachedContent = "cid".equalsIgnoreCase(parseScheme(url));
        if (attachedContent) {
            contentId = parseContentId(url);
            // A cid URL with nothing after the colon, such as "cid:" or "cid:  ", is rejected
            // here.
            if (contentId == null || contentId.isEmpty()) {
                throw new IllegalArgumentException("Invalid url " + url);
            }
        } else {
            contentId = null;
        }
    }

    private String parseContentId(String url) {
        // Splits at the first colon only, so "cid:a:b" gives the id "a:b".
        int index = url.indexOf(':');
        if (index == -1) {
            return null;
        }
        return url.substring(index + 1).trim();
    }

    private String parseScheme(String url) {
        int index = url.indexOf(':');
        if (index == -1) {
            return null;
        }
        return url.substring(0, index).trim();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContentUrl that = (ContentUrl) o;

        if (attachedContent != that.attachedContent) {
            return false;
        }
        if (!url.equals(that.url)) {
            return false;
        }
        return contentId != null ? contentId.equals(that.contentId) : that.contentId == null;

    }

    public String getContentId() {
        return contentId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        int result = url.hashCode();
        result = 31 * result + (contentId != null ? contentId.hashCode() : 0);
        result = 31 * result + (attachedContent ? 1 : 0);
        return result;
    }

    public boolean isAttachedContent() {
        return attachedContent;
    }

    @Override
    public String toString() {
        return "ContentUrl{" +
                "url='" + url + '\'' +
                ", contentId='" + contentId + '\'' +
                ", attachedContent=" + attachedContent +
                '}';
    }

}
