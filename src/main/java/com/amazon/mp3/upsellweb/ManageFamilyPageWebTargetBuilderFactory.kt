/*
 * Creates a new family invite URL builder from the stored context on each call.
 */
package com.amazon.mp3.upsellweb

import android.content.Context

class ManageFamilyPageWebTargetBuilderFactory(private val context: Context) {
    fun newBuilder(): ManageFamilyPageWebTargetBuilder {
        return ManageFamilyPageWebTargetBuilder(context)
    }
}
