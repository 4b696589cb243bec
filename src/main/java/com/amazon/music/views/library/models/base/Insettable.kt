/*
 * Marks models that carry a horizontal inset flag.
 */
package com.amazon.music.views.library.models.base

interface Insettable {
    /**
     * Read and written by holders of the model.
     */
    var insetHorizontally: Boolean
}
