package com.amazon.mp3.library.item;

import com.amazon.mp3.prime.ContentCatalogStatus;

public interface CatalogContent {

    /**
     * Highest catalog status among the items, leaving out "previous" catalog statuses.
     */
    ContentCatalogStatus getMaxNonPreviousContentCatalogStatus();

    /**
     *
     * @return true if the object contains any catalog tracks
     */
    boolean isAnyCatalog();

    /**
     * @return return true if all of the tracks are previous catalog items
     */
    boolean isAllPreviouslyCatalog();

    /**
     * @return return true if all the tracks are owned.
     */
    boolean isAllOwned();

    /**
     * @return true if the libraryItem is explicit
     */
    boolean isExplicit();

    /**
     * @return object source
     */
    String getSource();
}
