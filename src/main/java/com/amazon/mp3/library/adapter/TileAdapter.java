/*
 * Base for adapters that fill a tile grid and show a placeholder when empty. showEmptyLayout
 * switches on empty mode, which makes getCount report one row and isEnabled reject it, until
 * hideEmptyLayout clears the flag. Subclasses build tiles in their own getView and call back into
 * these helpers. tagButtons stores a row position for overflow clicks, which go to the
 * ItemButtonListener. updatePlaystateIcon shows the playing icon, and notifyItemRendered sends
 * render metrics to the content-viewed listener.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.search.SearchItemUtils;
import com.amazon.mp3.util.MetricsUtil;
import com.amazon.mp3.view.ContentDisabledHelper;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.music.find.model.search.SearchItem;
import com.amazon.music.uicontentview.ContentViewedListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class TileAdapter<T, H extends TileAdapter.TileViewHolder> extends ArrayAdapter<T>
        implements IArtCache.IArtLoadedListener
{
    /**
     * Subclass holders extend this so updatePlaystateIcon can reach the play-state icon of any
     * tile type.
     */
    public static class TileViewHolder
        {
            public PlayNotificationIcon mPlaystateIcon = null;
        }

        protected boolean mShowEmptyLayout;
        protected View mEmptyView;
        /**
         * Backed by a WeakHashMap, so views held here stay collectable once nothing else
         * references them.
         */
        protected Set<View> mCreatedViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
        protected final ItemButtonListener mOverflowButtonListener;
        private ContentViewedListener mContentViewedListener;
        private String mContainerBlockRef;
        /**
         * Passed to MetricsUtil when naming content for render metrics that have no container
         * block reference.
         */
        private boolean mIsOfflineLibrary;

        private final View.OnClickListener mOverflowClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The position was stored by tagButtons when the row was last bound.
                    int tag = ((Integer)view.getTag()).intValue();

                    mOverflowButtonListener.onClick(view, tag);
                }
            };

        protected void checkContentEnabled(final View view, final boolean enabled)
        {
            ContentDisabledHelper.setContentEnabled(view, enabled);
        }


        public abstract StateProvider<T> getStateProvider();

       public void hideEmptyLayout()
       {
               mShowEmptyLayout = false;
       }

        public TileAdapter(final Context context, int emptyLayout,
                final ItemButtonListener buttonListener)
        {
            // Empty mode starts off; one of the showEmptyLayout methods must be called to enable
            // it.
            super(context, emptyLayout);
            mOverflowButtonListener = buttonListener;
        }

        private boolean isCurrentContentPlaying() {
            // True whenever MediaItemHelper reports any current URI, not necessarily this tile's
            // item.
            return MediaItemHelper.getCurrentUri() == null ? false : true;
        }

        protected boolean isItemPlaying(H holder)
        {
            // With this default the play-state icon is always hidden; subclasses override it to
            // match their own item.
            return false;
        }

        protected void notifyItemRendered(SearchItem item, int index) {
            if (mContentViewedListener == null) {
                return;
            }

            Map<String, String> contentInfo = null;
            String blockRef;
            // A container block reference overrides the type-based reference and content info
            // built below.
            if (mContainerBlockRef != null) {
                blockRef = mContainerBlockRef;
                contentInfo = new HashMap<>();
                contentInfo.put("blockRef", mContainerBlockRef);
                contentInfo.put("numItemsAccessible", Integer.toString(getCount()));
            } else {
                // Without a container, the block reference comes from the item type: a track
                // reports "tracks" and an album "albums", while a type other than track, playlist,
                // album or artist reports a null reference.
                MetricsUtil.MetricsItemType contentType = SearchItemUtils.getMetricsItemType(item);
                String contentName = MetricsUtil.getContentName(contentType, mIsOfflineLibrary);
                contentInfo = MetricsUtil.getContentInfoForSearchLibraryContent(null, getCount(), "SEARCH_CARD", 0, contentName);
                if (MetricsUtil.MetricsItemType.TRACK.equals(contentType)) {
                    blockRef = "tracks";
                } else if (MetricsUtil.MetricsItemType.PLAYLIST.equals(contentType)) {
                    blockRef = "playlists";
                } else if (MetricsUtil.MetricsItemType.ALBUM.equals(contentType)) {
                    blockRef = "albums";
                } else if (MetricsUtil.MetricsItemType.ARTIST.equals(contentType)) {
                    blockRef = "artists";
                } else {
                    blockRef = null;
                }
            }

            mContentViewedListener.onItemRenderedInSequence(blockRef, index, contentInfo);
        }

        /**
         * Shows the play-state icon only for the item that is currently playing.
         */
        protected void updatePlaystateIcon(H holder)
        {
            if(isCurrentContentPlaying() && isItemPlaying(holder))
            {
                holder.mPlaystateIcon.setVisibility(View.VISIBLE);
                holder.mPlaystateIcon.setIsPlaying(PlayNotificationIcon.shouldAnimate());
            }
            else
            {
                holder.mPlaystateIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Call on every bind; recycled buttons otherwise keep the listener and position of a
         * previous row.
         */
        protected void tagButtons(int position, ImageView button)
        {
            button.setOnClickListener(mOverflowClickListener);
            button.setTag(Integer.valueOf(position));
        }

        /**
         * Both art-loaded callbacks do nothing here; subclasses that use the art cache override
         * them.
         */
        @Override
        public void onDrawableLoaded(Drawable drawable, String id, long itemVersion)
        {
        }

        @Override
        public void onDrawableLoaded(Drawable drawable, String id, String itemVersion)
        {
        }

        @Override
        public int getCount()
        {
            if(mShowEmptyLayout)
            {
                return 1;
            }
            return super.getCount();
        }

        public boolean isEmptyLayoutShowing()
        {
                return mShowEmptyLayout;
        }

        @Override
        public boolean isEnabled(int position)
        {
            if(mShowEmptyLayout)
            {
                return false;
            }
            return super.isEnabled(position);
        }

        public void showEmptyLayout(int emptyLayout)
        {
            mShowEmptyLayout = true;
            mEmptyView = View.inflate(getContext(), emptyLayout, null);
        }

        public void showEmptyLayout(View emptyView)
        {
            mShowEmptyLayout = true;
            mEmptyView = emptyView;
        }

        /**
         * Receives the clicked button and the adapter position taken from its tag.
         */
        public static interface ItemButtonListener
        {
                public void onClick(View button, int position);
        }

}
