/*
 * Callback base whose four handlers all do nothing, so a subclass overrides only the events it
 * needs.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.kcpsdk.common.ParseError;

public class CallbackAdapter
{
    public void onCancel() {
    }
    
    public void onComplete() {
    }
    
    public void onError(final ParseError parseError) {
    }
    
    public void onResult(final Object o) {
    }
}
