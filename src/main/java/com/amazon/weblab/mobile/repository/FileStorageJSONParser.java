package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class to parse a file storage into and from a JSON String. A JSON file has the following structure:
 * 
 * <pre>
 * {
 *   "app_version":"",
 *   "session_info":{"marketplace_id":"","session_id":""},
 *   "treatment_assignments":
 *   [
 *     { "can_trigger":BOOLEAN,
 *       "date_modified":LONG,
 *       "invalidated":BOOLEAN, 
 *       "is_locked":BOOLEAN, 
 *       "keep_in_cache_date_in_millis":LONG,
 *       "suggested_expiration":LONG,
 *       "treatment":"",
 *       "version":"",
 *       "weblab":""
 *     },
 *     ...
 *   ]
 * }
 * </pre>
 */
class FileStorageJSONParser
{
    private JSONObject mRoot;

    /**
     * A builder to create a new file
     */
    FileStorageJSONParser()
    {
        mRoot = new JSONObject();
    }

    /**
     * A parser for an existing file
     * 
     * @param json
     *            the file content as string
     * @throws JSONException
     *             if the file has not the expected structure
     */
    FileStorageJSONParser( String json )
            throws JSONException
    {
        // Only the top-level syntax is checked here; missing fields surface later from the
        // getters.
        mRoot = new JSONObject( json );
    }

    @Override
    public String toString()
    {
        return mRoot.toString();
    }

    /**
     * Gets the application version in the file.
     * 
     * @return the application version contained in the file or null if it is not present
     * @throws JSONException
     *             if there was an error when parsing the file
     */
    String getApplicationVersion()
            throws JSONException
    {
        if ( !mRoot.has( "app_version" ) )
        {
            return null;
        }
        // getString throws JSONException when the key holds a non-string value, even though a
        // missing key yields null.
        return mRoot.getString( "app_version" );
    }

    /**
     * Gets the session info from the file.
     * 
     * @return the session info from the file or null if it is not present
     * @throws JSONException
     *             if there was an error when parsing the file
     */
    SessionInfo getSessionInfo()
            throws JSONException
    {
        if ( !mRoot.has( "session_info" ) )
        {
            return null;
        }
        JSONObject sessionInfoRoot = mRoot.getJSONObject( "session_info" );
        // Both keys are required once "session_info" exists; either one missing throws
        // JSONException.
        return new SessionInfo( sessionInfoRoot.getString( "session_id" ), sessionInfoRoot.getString( "marketplace_id" ) );
    }

    /**
     * Gets the treatments that were saved into the file.
     * 
     * @return the collection of TreatmentAssignment that was present in the file or null if nothing was found
     * @throws JSONException
     *             if there was an error when parsing the file
     */
    Map<String, TreatmentAssignmentWithInvalidation> getTreatmentAssignments(String weblabIdentifier)
            throws JSONException
    {
        if ( !mRoot.has( "treatment_assignments" ) )
        {
            return null;
        }
        Map<String, TreatmentAssignmentWithInvalidation> assignments = new HashMap<String, TreatmentAssignmentWithInvalidation>();

        JSONArray treatmentRoot = mRoot.getJSONArray( "treatment_assignments" );
        // Entries are keyed by weblab name, so a duplicate name in the array keeps only the last
        // entry.
        for ( int i = 0; i < treatmentRoot.length(); i++ )
        {
            JSONObject treatmentNode = treatmentRoot.getJSONObject( i );

            // A missing keep-in-cache date falls back to now
            long restoreKeepInCacheDateInMillis = treatmentNode.optLong("keep_in_cache_date_in_millis");
            // optLong returns 0 both for a missing key and for a stored 0, so a stored 0 is also
            // replaced by the current time.
            if (restoreKeepInCacheDateInMillis == 0) {
                restoreKeepInCacheDateInMillis = Calendar.getInstance().getTimeInMillis();
            }

            // Unlike the keep-in-cache date, these fields are required, and any one missing fails
            // the whole restore.
            TreatmentAssignment ta = new TreatmentAssignment( treatmentNode.getString( "weblab" ),
                    treatmentNode.getString( "treatment" ), treatmentNode.getString( "version" ),
                    new Date( treatmentNode.getLong( "date_modified" ) ),
                    new Date( treatmentNode.getLong( "suggested_expiration" ) ),
                    treatmentNode.getBoolean( "can_trigger" ),
                    restoreKeepInCacheDateInMillis);
            ta.setLocked( treatmentNode.getBoolean( "is_locked" ) );

            // The "invalidated" key is optional and defaults to false when absent.
            boolean invalidated = treatmentNode.optBoolean( "invalidated", false );
            assignments.put( ta.getWeblabName(), new TreatmentAssignmentWithInvalidation( ta, invalidated ) );
        }

        return assignments;
    }

    /**
     * Sets the application version in the file.
     * 
     * @param applicationVersion
     *            must not be null nor empty
     * @return the this parser
     * @throws IllegalArgumentException
     *             if the application version is null nor empty
     * @throws JSONException
     *             if there was an error when writing to the file.
     */
    FileStorageJSONParser putApplicationVersion( String applicationVersion )
            throws IllegalArgumentException, JSONException
    {
        if ( applicationVersion == null || applicationVersion.isEmpty() )
        {
            throw new IllegalArgumentException( "appVersion cannot be null nor empty" );

        }
        mRoot.put( "app_version", applicationVersion );
        return this;
    }

    /**
     * Sets the session info in the file.
     * 
     * @param sessionInfo
     *            the instance with the session information
     * @return the reference to this parser
     * @throws IllegalArgumentException
     *             if the session info is null
     * @throws JSONException
     *             if there was an error when writing to the file
     */
    FileStorageJSONParser putSessionInfo( SessionInfo sessionInfo )
            throws IllegalArgumentException, JSONException
    {
        if ( sessionInfo == null )
        {
            throw new IllegalArgumentException( "sessionInfo cannot be null" );

        }
        JSONObject sessionInfoJson = new JSONObject();
        sessionInfoJson.put( "session_id", sessionInfo.getSessionId() );
        sessionInfoJson.put( "marketplace_id", sessionInfo.getMarketplaceId() );
        mRoot.put( "session_info", sessionInfoJson );
        return this;
    }

    /**
     * Sets the treatment assignments in the file.
     * 
     * @param v
     *            the collection with the treatment assignments
     * @return the reference to this parser
     * @throws IllegalArgumentException
     *             if the collection is null or empty
     * @throws JSONException
     *             if there was an error when writing to the file
     */
    FileStorageJSONParser putTreatmentAssignments( Collection<TreatmentAssignmentWithInvalidation> v )
            throws IllegalArgumentException, JSONException
    {
        // An empty collection is rejected, so a file written through this class always has at
        // least one assignment.
        if ( v == null || v.isEmpty() )
        {
            throw new IllegalArgumentException( "treatmentAssignments cannot be null nor empty" );

        }

        JSONArray assignmentsJson = new JSONArray();

        for ( TreatmentAssignmentWithInvalidation taWithInvalidation : v )
        {
            TreatmentAssignment ta = taWithInvalidation.getTreatmentAssignment();
            JSONObject taJson = new JSONObject();
            taJson.put( "can_trigger", ta.canTrigger() );
            taJson.put( "date_modified", ta.getDateModified().getTime() );
            taJson.put( "suggested_expiration", ta.getSuggestedExpiration().getTime() );
            taJson.put( "is_locked", ta.isLocked() );
            taJson.put( "treatment", ta.getTreatment() );
            taJson.put( "version", ta.getVersion() );
            taJson.put( "weblab", ta.getWeblabName() );
            // Dates are written as epoch milliseconds, which is the form getTreatmentAssignments
            // reads back into Date and long values.
            taJson.put( "keep_in_cache_date_in_millis", ta.getKeepInCacheDateInMillis() );
            taJson.put( "invalidated", taWithInvalidation.isInvalidated() );

            assignmentsJson.put( taJson );
        }
        mRoot.put( "treatment_assignments", assignmentsJson );
        return this;
    }
}
