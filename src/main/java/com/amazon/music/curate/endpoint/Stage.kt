/*
 * Deployment stages; Endpoint maps only PROD and rejects the others.
 */
package com.amazon.music.curate.endpoint

enum class Stage {
    PROD, GAMMA, DEV
}
