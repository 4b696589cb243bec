/*
 * Stores one scroll position per fragment tag in SharedPreferences, where the tag names both the
 * private preferences file and, with a fixed suffix, the key. Reading returns 0 when nothing was
 * saved. Writing uses apply, so the in-memory value updates at once and reaches disk
 * asynchronously.
 */
package com.amazon.mp3.prime.browse;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistentScrollPositionHandler {

    private final Context mContext;
    private final String mFragmentTag;
    private final String mScrollPositionKey;

    public PersistentScrollPositionHandler(final Context context, final String fragmentTag) {
        mContext = context;
        mFragmentTag = fragmentTag;
        mScrollPositionKey = fragmentTag + "_key_scroll_position";
    }

    public int getLastScrollPosition() {
        SharedPreferences sp = mContext.getSharedPreferences(mFragmentTag, Context.MODE_PRIVATE);
        return sp.getInt(mScrollPositionKey, 0);
    }

    public void setLastScrollPosition(int position)
    {
        SharedPreferences sp = mContext.getSharedPreferences(mFragmentTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(mScrollPositionKey, position);
        editor.apply();
    }
}
