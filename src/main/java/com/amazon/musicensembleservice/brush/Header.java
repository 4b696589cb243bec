/*
 * Wraps a single Content value, with equality and hashing delegated to it null-safely, so two
 * headers with null content are equal and both hash to 0.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Objects;

/**
 * Header value object: the content shown above a page's own content.
 */
public class Header {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test also rejects null and accepts subclasses of Header.
        return other instanceof Header && Objects.equals(content, ((Header) other).content);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(content);
    }
}
