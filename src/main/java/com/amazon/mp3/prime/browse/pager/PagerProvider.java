/*
 * Contract for objects that build a pager from a context and report their data and rank types.
 * Extending Serializable lets implementors be serialized.
 */
package com.amazon.mp3.prime.browse.pager;

import android.content.Context;

import com.amazon.music.pager.Pager;

import java.io.Serializable;
import java.util.Collection;

public interface PagerProvider<T> extends Serializable {
    Pager<? extends Collection<? extends T>> createPager(final Context context);
    PaginatedDataType getDataType();
    PaginatedRankType getRankType();
}
