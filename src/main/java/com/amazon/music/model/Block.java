package com.amazon.music.model;

import com.amazon.music.optional.Optional;

public abstract class Block {
    public final Optional<String> uuid;

    /**
     * P-o-j-o constructor for hiding the default constructor from clients
     */
    protected Block(String uuid) {
        // A null uuid becomes an empty Optional, so the field itself is never null.
        this.uuid = Optional.ofNullable(uuid);
    }
}
