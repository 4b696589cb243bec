package com.amazon.mp3.library.refinement

/**
 * An interface that can be used with filter sets which define how an object can be filtered.
 *
 * @see DatabaseQuery
 */
interface Refinable
