package com.amazon.music.library;

import java.io.Serializable;

/**
 * A playlist in the library.
 */
public interface Playlist extends Serializable {
    /**
     * Constant names feed into smart playlist ids through name(), so renaming one changes its
     * stored id.
     */
    enum Smart {
        Added, Purchased;
    }
}
