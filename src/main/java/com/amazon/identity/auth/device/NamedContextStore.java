/*
 * Ties a string name to a ContextBoundStore built from the given context.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

public class NamedContextStore extends ContextBoundStore {
   public final String name;

   public NamedContextStore(Context context, String name) {
      super(context);
      this.name = name;
   }
}
