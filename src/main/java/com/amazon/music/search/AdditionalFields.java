package com.amazon.music.search;

/**
 * Provides an interface to each type specific AdditionalFields enumeration
 */
public interface AdditionalFields {
    /**
     * Gets the field name used to query the catalog services.
     *
     * @return the field name used to query the catalog services
     */
    String getCatalogField();

    /**
     * Gets the field name used to query the community services.
     *
     * @return The getter will throw an UnsupportedOperationException
     * if community populators are not used for the ResultType for which the AdditionalFields
     * subclass is being used.
     */
    String getCommunityField();

    /**
     * Gets the field name used to query the library services.
     *
     * @return the field name used to query the library services
     */
    String getLibraryField();

    /**
     * Gets the field name used to query the podcast catalog services.
     *
     * @return The getter will throw an UnsupportedOperationException if podcast catalog populators
     * are not used for the ResultType for which the AdditionalFields
     * subclass is being used.
     */
    String getPodcastCatalogField();

    /**
     * Gets the field name used to query the soccer services.
     *
     * @return The getter will throw an UnsupportedOperationException if soccer populators
     * are not used for the ResultType for which the AdditionalFields
     * subclass is being used.
     */
    String getSoccerField();
}
