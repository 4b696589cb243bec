/*
 * Base fragment that copies refMarker and associateTag from its arguments in onCreate, using an
 * empty string when the arguments or either key is missing.
 */
package com.amazon.music.alps

import android.os.Bundle

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    protected lateinit var refMarker: String
    protected lateinit var associateTag: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        refMarker = this.arguments?.getString("refMarker") ?: ""
        associateTag = this.arguments?.getString("associateTag") ?: ""

    }
}
