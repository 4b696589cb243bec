/*
 * Process-wide cache that loads each asset font path once with Typeface.createFromAsset and
 * returns that same Typeface for every later request with that path.
 */
package com.amazon.podcast.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

enum TypeFaceCache {
  INSTANCE;

  private final Map<String, Typeface> lookup = new HashMap<>();

  public Typeface getTypeFace(String file, Context context) {
    Typeface typeface = lookup.get(file);
    if (typeface != null) {
      return typeface;
    }
    typeface = Typeface.createFromAsset(context.getAssets(), file);
    lookup.put(file, typeface);
    return typeface;
  }
}
