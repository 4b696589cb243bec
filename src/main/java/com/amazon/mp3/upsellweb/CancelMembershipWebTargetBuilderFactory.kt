/*
 * Creates a new cancel membership URL builder from the stored context on each call.
 */
package com.amazon.mp3.upsellweb

import android.content.Context

class CancelMembershipWebTargetBuilderFactory(private val context: Context) {
    fun newBuilder(): CancelMembershipWebTargetBuilder {
        return CancelMembershipWebTargetBuilder(context)
    }
}
