/*
 * Handles clicks on Prime catalog items in cards. A tap calls the subclass's handleOnClick
 * directly when canViewItemDetail is true. Otherwise it goes through ContentAccessUtil's STREAM
 * access check, which reports back through continueCatalogAction whether to go on. Subclasses
 * supply both hooks. The content info and page type given at construction are only used for tap
 * metrics and getPageType.
 */
package com.amazon.mp3.card.prime;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.card.Card;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.events.types.InteractionType;
import com.amazon.music.find.model.search.SearchItem;

import java.util.List;
import java.util.Map;

public abstract class AbstractPrimeItemCardManager<T extends SearchItem & CatalogContent>
                implements Card.OnItemClickListener<T>, ContentAccessUtil.CatalogActionListener<T> {

    private List<Map<String, String>> mContentInfo;
    protected final BaseActivity mActivity;
    private final NetworkErrorDialog.INetworkErrorDialogHandler mNetworkErrorDialogHandler;

    private final String mPageType;

    public AbstractPrimeItemCardManager(final BaseActivity activity,
                                        final NetworkErrorDialog.INetworkErrorDialogHandler networkErrorDialogHandler,
                                        final List<Map<String, String>> contentInfo,
                                        final String pageType) {
        mActivity = activity;
        mNetworkErrorDialogHandler = networkErrorDialogHandler;
        mContentInfo = contentInfo;
        mPageType = pageType;
    }

    protected abstract boolean canViewItemDetail();
    protected abstract void handleOnClick(T item);

    /**
     * Callback from the access check. A refused check drops the click silently, so handleOnClick
     * runs only after approval.
     */
    @Override
    public void continueCatalogAction(T item, boolean shouldContinue) {
        if (shouldContinue) {
            handleOnClick(item);
        }
    }

    public String getPageType() {
        return mPageType;
    }

    @Override
    public void onItemClick(final T item) {
        // When detail viewing is already allowed, the access check is skipped and no callback
        // round trip happens.
        if(canViewItemDetail()) {
            handleOnClick(item);
        } else {
            // Make sure user is able to view detail page for this prime content.
            ContentAccessUtil.checkCanContinueCatalogAction(mActivity,
                    item, ContentAccessUtil.ContentAccessOperation.STREAM, this);
        }
    }

    /**
     * Publishes a TAP interaction event. entityId seeds the builder, nodeId fills the entity id
     * field and sourceId becomes the page type. The content info list from construction is
     * attached to each event.
     */
    public void sendUiClickMetric(String entityId, String nodeId, EntityIdType entityIdType, String sourceId) {
        UserInteractionAppEvent.builder(entityId)
                .withEntityId(nodeId)
                .withEntityIdType(entityIdType)
                .withPageType(sourceId)
                .withInteractionType(InteractionType.TAP)
                .withContentInfo(mContentInfo)
                .publish();
    }
}
