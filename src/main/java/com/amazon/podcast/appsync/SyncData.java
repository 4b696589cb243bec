package com.amazon.podcast.appsync;

import TorviLor.v1_0.ConditionElement;
import TorviLor.v1_0.WriteElement;

import ZalleDor.v1_0.Method;

import androidx.lifecycle.LiveData;

import com.amazon.podcast.ClientStates;

import java.util.List;
import java.util.Set;

/**
 * Provides access to manage AppSync local storage to be used when performing write operations and
 * synchronize data between client and backend
 *
 * @param <T> The type of the write method used to report/write items to backend.
 * @param <M> The type of the write metadata method used to report metadata to backend.
 * @param <D> The data type that this sync service handles
 */
public abstract class SyncData<T extends WriteElement, M extends WriteElement, D, Q extends QueryParameters> {

    /**
     * Delete operations by Id.
     *
     * @param operationIds List of operations Ids to be removed from DB
     */
    public abstract void deleteOperations(List<String> operationIds);

    /**
     * This method is similar to readState, but it is for called single entries like a clientState.
     *
     * @param clientStateKey The key associated with the client state.
     */
    public abstract ClientStates.Entry getClientState(String clientStateKey);

    /**
     * This method provides the access to a specific state
     *
     * @param stateId The identifier of the item to obtain a state from
     * @return The state for provided identifier
     */
    public abstract D read(String stateId);

    /**
     * This method provides the access to state table for obtaining live data
     *
     * @param stateId The identifier of the item to obtain a live data for
     * @return Live data for specific state table element.
     */
    public abstract LiveData<D> readState(String stateId);

    /**
     * This method provides the access to full state table to obtain live data for all the elements.
     * Note that is safe to return 'null' values in the list, but the list returned must always be
     * non-null.
     *
     * @return A live data object that contains a list of items from the state table. The list may
     *     contain null items.
     */
    public abstract LiveData<List<D>> readStates();


    /**
     * This method provides the access to state table to obtain live data for a list of items. Note
     * that is safe to return 'null' values in the list, but the list returned must always be
     * non-null.
     *
     * @param stateIds A list of identifiers of the items to obtain state from
     * @return A live data object that contains a list of items from the state table. The list may
     *     contain null items.
     */
    public abstract LiveData<List<D>> readStates(Set<String> stateIds);

    /**
     * This method provides the access to state table to obtain all the elements according to the query parameters
     * Note that is safe to return 'null' values in the list, but the list returned must always be
     * non-null.
     *
     * @return A list of items from the state table. The list may corresponds to query parameters passed
     * such as sort order.
     */
    public List<D> readStates(Q queryParameters) {

        // This default throws, so calling Sync.readAll with query parameters fails unless the
        // subclass overrides this method.
        throw new UnsupportedOperationException();
    }

    /**
     * This default throws as well, so a subclass must override it before Sync.readAllLiveData can
     * be used.
     */
    public LiveData<List<D>> readStatesLiveData(Q queryParameters) {

        throw new UnsupportedOperationException();
    }


    /**
     * Returns a list of methods for reporting operation to the backend from operations table.
     *
     * @return The set of operation methods.
     */
    public abstract List<Method> reportOperationMethods();

    /**
     * Writes metadata contained in a metadata write method to state table.
     *
     * @param writeElement the metadata write element
     */
    public abstract void writeMetadata(M writeElement);

    /**
     * Writes the new state of an item to the state table.
     *
     * @param dataConflicts The condition (if any) to meet for executing the write.
     * @return Whether the state was written successfully or not
     */
    public abstract boolean writeState(
            T writeElement, ConditionElement dataConflicts, long timestamp);

    /**
     * Submits a write operation to operations table.
     *
     * @param writeElement the new element to report
     * @param timestamp The write element timestamp
     */
    public abstract void writeToOperations(T writeElement, long timestamp);
}
