package com.amazon.avod.media.events.dao;

import java.util.List;

/**
 * Interface for accessing MediaReport records.
 */
public interface MediaReportDAO {

    /**
     * @param mediaReportRecord
     *            object to store in the database.
     * @return the saved object.
     */
    MediaReportRecord insert(MediaReportRecord mediaReportRecord);

    /**
     * @return a list of all the ids.
     */
    List<Long> getAllIds();

    /**
     * Retrieve the MediaReportRecord from the database associated with the
     * provided id.
     * 
     * @param recordId
     *            id of the record.
     */
    MediaReportRecord getById(long recordId);

    /**
     * Remove a record from the database.
     * 
     * @param recordId
     *            record to remove.
     * @return true if the record was removed successfully.
     */
    boolean remove(long recordId);

    /**
     * Clear the table.
     */
    void clear();
    
    /**
     * Clears the legacy database.
     * */
    void clearLegacyDatabase();
}
