/*
 * Exposes a feature's on/off decision as a Rule evaluated on demand.
 */
package com.amazon.music.platform.featuregate

interface Feature {
    val rule: Rule
}
