/*
 * Wraps a single int text resource id, always present, in an Optional on a Block built with a
 * fixed literal id.
 */
package com.amazon.music.castingviews.button;

import com.amazon.music.model.Block;
import com.amazon.music.optional.Optional;

public class ButtonTileModel extends Block {
    public final Optional<Integer> textResId;

    public ButtonTileModel(int textResId) {
        super("uuid");
        this.textResId = Optional.of(Integer.valueOf(textResId));
    }
}
