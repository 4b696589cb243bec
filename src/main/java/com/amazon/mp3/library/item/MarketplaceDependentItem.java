package com.amazon.mp3.library.item;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;

/**
 * Item whose marketplace can come from its own data or fall back to the account's home
 * marketplace.
 */
public abstract class MarketplaceDependentItem extends AbstractItem {
    private String mMarketplace;

    public MarketplaceDependentItem() {
        super();
    }

    public MarketplaceDependentItem(LibraryItemFactory factory, Uri uri) {
        super(factory, uri);
    }

    public abstract Uri getContentUri(String source);

    /**
     * The marketplace id for the item.
     *
     * @return the marketplace id for the item.
     */
    public String getMarketplace() {
        // Loads optional info only when the marketplace is missing. The result is then checked
        // again before falling back.
        if (TextUtils.isEmpty(mMarketplace)) {
            demandOptionalInfo();
        }

        if (TextUtils.isEmpty(mMarketplace)) {
            // No marketplace is known for this item; fall back to the user's
            // home marketplace id.
            return AccountDetailUtil.get().getHomeMarketPlaceId();
        }

        return mMarketplace;
    }


    /**
     * Initialize the marketplace id.
     *
     * @param marketplace
     */
    public void setMarketplace(String marketplace) {
        mMarketplace = marketplace;
    }
}
