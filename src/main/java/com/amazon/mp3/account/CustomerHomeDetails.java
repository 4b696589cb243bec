package com.amazon.mp3.account;

/**
 * Whether a Cloud Player account exists and the id of its home marketplace.
 */
public class CustomerHomeDetails {
    private boolean mCloudPlayerAccountExists;
    private String mCloudPlayerMarketplaceId;

    public CustomerHomeDetails(boolean cloudPlayerAccountExists, String cloudPlayerMarketplaceId) {
        mCloudPlayerAccountExists = cloudPlayerAccountExists;
        mCloudPlayerMarketplaceId = cloudPlayerMarketplaceId;
    }

    public boolean getCloudPlayerAccountExists() {
        return mCloudPlayerAccountExists;
    }

    public String getCloudPlayerMarketplaceId() {
        return mCloudPlayerMarketplaceId;
    }

    /**
     * Returns a String representing the contents of this Object.
     * @return String
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The two fields are joined with no separator, for example "cloudPlayerAccountExists:
        // truecloudPlayerMarketplaceId: X".
        builder.append(super.toString()).append('\n');
        builder.append("cloudPlayerAccountExists: ").append(mCloudPlayerAccountExists);
        builder.append("cloudPlayerMarketplaceId: ").append(mCloudPlayerMarketplaceId);
        return builder.toString();
    }
}
