/*
 * Navigation target that carries only ref and tag, both non-null here.
 */
package com.amazon.music.freetier.destination

import com.amazon.music.destination.core.Destination

class ShowESCDestination(ref: String, tag: String): Destination(ref, tag)
