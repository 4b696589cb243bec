/*
 * Creates the lookup view model from the identity provider, style sheet and endpoint map it was
 * given. It does so whatever class is requested, since modelClass is never checked.
 */
package com.amazon.music.connect.customerlookup.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.amazon.music.connect.IdentityProvider
import com.amazon.music.views.library.styles.StyleSheet

class CustomerLookupViewModelFactory(private val identityProvider: IdentityProvider, private val styleSheet: StyleSheet, private val endpoints : Map<String,String>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
       return CustomerLookupViewModel(identityProvider, styleSheet, endpoints) as T
    }
}
