package com.amazon.mp3.fragment.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.auto.carmode.CarModePresetsUtility;
import com.amazon.mp3.auto.carmode.CarModeUtility;
import com.amazon.mp3.dialog.fragment.NetworkErrorDialogHandler;
import com.amazon.mp3.library.fragment.BasePrimeFragment;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.util.ShopLinkUtil;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playlist.EntityPlaylistUtil;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.prime.browse.SimilarRecommendationsFragment;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.ArrayUtil;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp4.R;
import com.amazon.music.find.model.search.SearchItem;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.Map;

/**
 * The base class that has common processing for all context menus.
 */
public abstract class ContextMenuProvider<T> {
    /**
     * Set by init(); stays null when the no-argument constructor is used until a subclass calls
     * init().
     */
    protected FragmentActivity mActivity;
    /**
     * Created in init() alongside mActivity.
     */
    private NetworkErrorDialogHandler mNetworkErrorHandler;
    protected BauhausTextStyler mBauhausTextStyler;
    /**
     * Optional hook; when it handles an event, sendMetricEvent skips the default UiClickEvent.
     */
    private ContextMenuMetricHandler mMetricHandler;

    protected EntityIdType mEntityIdType;
    protected InteractionType mInteractionType;
    protected PageType mPageType;
    protected Map<String, String> mContentInfo;
    protected String mBlockRef;
    protected String mEntityId;
    protected String mSourceID;
    /**
     * The tag of the row last selected, captured in onContextMenuItemSelected and reported with
     * every metric event.
     */
    protected T mClickedItemHolder;

    /**
     * For subclasses that call init() later; mActivity stays null until then.
     */
    protected ContextMenuProvider() {
        mBauhausTextStyler = new BauhausTextStyler();
    }

    public ContextMenuProvider(FragmentActivity activity) {
        mBauhausTextStyler = new BauhausTextStyler();
        init(activity);
    }

    /**
     * Adds given item to the play queue once the content access check allows streaming it
     */
    public <D extends SearchItem & CatalogContent> void addToPlayQueue(FragmentActivity activity, final D item, final boolean playNext) {
        // The queue is only touched if the stream access check reports success; a failed check
        // drops the request silently.
        ContentAccessUtil.checkCanContinueCatalogAction(activity, item, ContentAccessUtil.ContentAccessOperation.STREAM, new ContentAccessUtil.CatalogActionListener<D>() {
            @Override
            public void continueCatalogAction(D result, boolean isSuccess) {
                if (isSuccess) {
                    ContextMenuProvider.this.addToPlayQueue(item, playNext);
                }
            }
        });
    }

    /**
     * Adds given item to the play queue; does nothing unless overridden
     */
    public <D extends SearchItem & CatalogContent> void addToPlayQueue(final D item, final boolean playNext) {
    }

    protected void changeScreenFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment's simple class name is both the transaction tag and the back stack entry
        // name, so two fragments of the same class share a name.
        transaction.replace(R.id.music_screen_container, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        // Allowing state loss lets a menu action navigate even after the activity has saved its
        // state, at the cost of the transaction being lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public T getClickedItemHolder() {
        return mClickedItemHolder;
    }

    /**
     * @return the layout ID for the pop-up context menu
     */
    protected abstract int getContextMenuLayoutId();

    public PageType getPageType() {
        return mPageType;
    }

    protected void goToEntityPlaylistFragment(String id, PlaylistSeedEntityType type) {
        // The metric is sent before the null check, so a tap with a missing id or type is still
        // counted but goes nowhere.
        sendMetricEvent(ActionType.GO_ENTITY_PLAYLIST);
        if (id == null || type == null) {
            return;
        }

        // NowPlayingFragmentActivity does not get an in-place fragment swap; an activity is
        // started through an intent instead.
        if (mActivity instanceof NowPlayingFragmentActivity) {
            Intent launchIntent = EntityPlaylistUtil.buildEntityPlaylistIntent(mActivity.getApplicationContext(), id, type);
            mActivity.startActivity(launchIntent);
        } else {
            Fragment fragment = EntityPlaylistUtil.buildEntityPlaylistFetchFragment(id, type);
            changeScreenFragment(mActivity.getSupportFragmentManager(), fragment);
        }
    }

    protected void goToSimilarRecommendationsFragment(PaginatedDataType dataType, String dataSetId) {
        if (dataSetId == null) {
            return;
        }

        Bundle withList = new Bundle();
        SimilarRecommendationsFragment.Builder builder = new SimilarRecommendationsFragment.Builder(withList);
        // The fragment is built on both paths but only used in the else branch.
        BasePrimeFragment fragment = builder.setDataType(dataType)
                                            .setAsin(dataSetId)
                                            .build();

        if (mActivity instanceof NowPlayingFragmentActivity) {
            // On the now playing screen, launch a MusicHomeActivity and pass the fragment
            // to show through the intent extras.
            Intent launchIntent = new Intent();
            // These extras carry the data type and ASIN so MusicHomeActivity can rebuild the
            // fragment itself.
            launchIntent.putExtra("SIMILAR_RECS_FRAGMENT_DATA_TYPE_KEY", dataType);
            launchIntent.putExtra("SIMILAR_RECS_FRAGMENT_ASIN_KEY", dataSetId);
            launchIntent.setClass(mActivity.getApplicationContext(), MusicHomeActivity.class);
            // The simple class name tells MusicHomeActivity which fragment to show.
            launchIntent.putExtra("com.amazon.mp3.fragment.extra", SimilarRecommendationsFragment.class.getSimpleName());
            mActivity.startActivity(launchIntent);
        } else {
            changeScreenFragment(mActivity.getSupportFragmentManager(), fragment);
        }
    }

    protected void init(FragmentActivity activity) {
        mActivity = activity;
        mNetworkErrorHandler = new NetworkErrorDialogHandler(mActivity);
    }

    /**
     * Check to see if library ID is offline music.
     *
     * @param libraryId media partition id
     * @return true if media partition ID is offline music
     */
    protected boolean isOfflineLibrary(String libraryId) {
        // Only the exact string "cirrus-local" counts; null or any other id returns false.
        return "cirrus-local".equals(libraryId);
    }

    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item, AdapterView.AdapterContextMenuInfo adapterInfo, String sourceId) {
        // Records the tapped row's tag before subclasses handle the item, so metrics sent during
        // handling carry it; returning false leaves the item unconsumed.
        setClickedItemHolder((T)adapterInfo.targetView.getTag());
        return false;
    }

    /**
     * This is called when a context menu item is selected that is not represented by an AdapterView.AdapterContextMenuInfo object.
     *
     * @param activity The activity that the item is contained in
     * @param item The menu item that was selected
     * @param menuInfo Extra information associated with the menu being built
     * @param sourceId Context sourceId of the item
     * @return false to allow normal context menu processing to proceed, true to consume it here
     */
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item, Object menuInfo, String sourceId) {
        return false;
    }

    /**
     * Called when the context menu for this view is being built. It is not safe to hold onto this Activity and Menu objects beyond the
     * scope of this call.
     *
     * @param activity The activity that the item is contained in
     * @param menu The context menu you are building
     * @param menuInfoObj ContextMenuInfo object containing information about the item for which context menu should be shown. Under some
     *            conditions, this might be set to null
     * @param sourceId Context sourceId of the item
     */
    public void onCreateContextMenu(Activity activity, ContextMenu menu, Object menuInfoObj, int sourceId, String uriAuthority) {
        // A subclass can veto the whole menu here; when it does, nothing is inflated and no
        // styling is applied.
        if (shouldDisplayMenuForItem(sourceId, menuInfoObj)) {
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(getContextMenuLayoutId(), menu);
            // Items are updated after inflation so subclasses can remove or retitle what the
            // layout declared; styling comes last so it covers the final titles.
            updateContextMenuItems(activity, menu, menuInfoObj, sourceId, uriAuthority);
            mBauhausTextStyler.styleMenu(menu);
        }
    }

    public void onCreateContextMenu(Activity activity, ContextMenu menu, Object menuInfoObj, int sourceId, String uriAuthority, ActionType actionType, PageType pageType, InteractionType interactionType, String entityId, EntityIdType entityType) {
        // Page type, interaction type, entity and source must be stored before the metric is sent,
        // because sendMetricEvent reads them from fields.
        mPageType = pageType;
        mInteractionType = interactionType;

        setClickedEntityIdAndType(entityId, entityType);
        setSourceID(uriAuthority);

        sendMetricEvent(actionType);

        onCreateContextMenu(activity, menu, menuInfoObj, sourceId, uriAuthority);
    }

    protected void sendMetricEvent(ActionType actionType) {
        if (mMetricHandler != null) {
            ContextMenuItemClickEvent event = new ContextMenuItemClickEvent(getClickedItemHolder(),
                                                                                mSourceID,
                                                                                actionType,
                                                                                mInteractionType,
                                                                                mPageType,
                                                                                mBlockRef,
                                                                                mEntityId,
                                                                                mEntityIdType,
                                                                                mContentInfo);

            // A true return from the handler means it consumed the event, and no UiClickEvent is
            // sent.
            if(mMetricHandler.handleSendMetricEvent(event)) {
                return;
            }
        }


        // Every action other than opening the menu is recorded as a tap, overwriting
        // mInteractionType for later events too.
        if (actionType != ActionType.VIEW_CONTEXT_MENU) {
            mInteractionType = InteractionType.TAP;
        }
        // A null action type sends nothing through the default path, though it still passes
        // through the metric handler above.
        if (actionType != null) {

            UiClickEvent event = UiClickEvent.builder(actionType)
                    .withInteractionType(mInteractionType)
                    .withPageType(mPageType)
                    .withEntityId(mEntityId)
                    .withEntityIdType(mEntityIdType)
                    .withEventTime(System.currentTimeMillis())
                    .withBlockRef(mBlockRef)
                    .withContentInfo(ArrayUtil.convertToListExcludingNulls(new Map[]{mContentInfo}))
                    .build();
            MetricsHolder.getManager().handleEvent(event);
        }
    }

    public void setBlockRef(String blockRef) {
        mBlockRef = blockRef;
    }

    public void setClickedEntityIdAndType(String entityId, EntityIdType type) {
        mEntityId = entityId;
        mEntityIdType = type;
    }

    protected void setClickedItemHolder(T item) {
        mClickedItemHolder = item;
    }

    public void setContentInfo(Map<String,String> contentInfo) {
        mContentInfo = contentInfo;
    }

    public void setMetricHandler(ContextMenuMetricHandler metricHandler) {
        mMetricHandler = metricHandler;
    }

    public void setPageType(PageType pageType) {
        mPageType = pageType;
    }

    public void setSourceID(String sourceID) {
        mSourceID = sourceID;
    }

    protected void setStyledHeaderTitle(CharSequence title, ContextMenu menu) {
        menu.setHeaderTitle(mBauhausTextStyler.styleText(title));
    }

    /**
     * Whether or not to display the context menu for the current item
     */
    protected boolean shouldDisplayMenuForItem(int sourceId, Object menuInfoObj) {
        return true;
    }

    protected abstract void updateContextMenuItems(Activity activity, ContextMenu menu, Object menuInfoObj, int sourceId, String uriAuthority);

    protected void updateExploreArtistContextMenu(Activity activity, Menu menu, String artist) {
        // The shop entry is removed for blacklisted artists, when the store is unsupported, or for
        // child users; otherwise its title names the artist.
        if (ShopLinkUtil.isArtistBlacklisted(artist)
                || !AmazonApplication.getCapabilities().isStoreSupported()
                || ChildUserUtil.INSTANCE.isChildUser(activity)) {
            menu.removeItem(R.id.MenuExploreArtist);
        } else {
            String title = activity.getString(R.string.dmusic_context_shop_for, artist);
            MenuItem item = menu.findItem(R.id.MenuExploreArtist);
            // The menu layout may lack this item, so a missing item is skipped.
            if (item != null) {
                item.setTitle(title);
            }
        }
    }

    /**
     * Updates and removes the car mode preset menu items for the given content.
     * Both items are removed when car mode is off or there is no content.
     *
     * @param context current fragment activity
     * @param content content we add to presets
     * @param menu the menu items being updated
     * @param addPresetMenuId id for the menu item shown when the content is not a preset yet
     * @param removePresetMenuId id for the menu item shown when the content already is a preset
     */
    protected void updatePresetsContextMenu(Context context, CatalogContent content, Menu menu, int addPresetMenuId, int removePresetMenuId) {
        // Outside car mode, or with no content, neither preset action applies.
        if (!CarModeUtility.isCarModeEnabled() || content == null) {
            menu.removeItem(addPresetMenuId);
            menu.removeItem(removePresetMenuId);
            return;
        }

        // Content that already is a preset only keeps the remove item.
        if (CarModePresetsUtility.isPreset(context, content)) {
            menu.removeItem(addPresetMenuId);
            return;
        }

        menu.removeItem(removePresetMenuId);

        // An empty playlist keeps the add item visible but disabled instead of removing it.
        if (content instanceof Playlist && ((Playlist)content).getTrackCount() == 0) {
            MenuItem item = menu.findItem(addPresetMenuId);
            if (item != null) {
                item.setEnabled(false);
            }
            return;
        }

        // Content that is not eligible loses the add item entirely.
        if (!CarModePresetsUtility.isContentEligible(content)) {
            menu.removeItem(addPresetMenuId);
        }
    }
}
