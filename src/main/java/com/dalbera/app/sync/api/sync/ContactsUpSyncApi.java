/*
 * Uploads the difference between this device's contacts and the cloud copy as batched update calls
 * to the gateway service. handleUpSyncContactsAction chains the steps: a READ_CONTACTS permission
 * check, a can-sync call, the choice of a contact source type, the difference split into delete
 * and non-delete items, and two upload phases, deletes first and adds or updates second. The
 * source type comes from a master device check for non-2P clients and from a per-client type
 * otherwise. Each phase cuts its items into batches of 100, sends all but the last batch two at a
 * time, then sends the last batch flagged as last. A failed batch becomes an error that ends the
 * chain, and each outcome is counted as a success or failure metric.
 */
package com.dalbera.app.sync.api.sync;

import android.content.SharedPreferences;

import com.amazonaws.services.machinelearning.model.InvalidInputException;
import com.dalbera.app.contacts.common.errors.ContactsError;
import com.dalbera.app.contacts.common.exceptions.ClientNotSupportedException;
import com.dalbera.app.contacts.common.exceptions.EmptyBatchException;
import com.dalbera.app.contacts.common.network.gateway.ContactsSyncGatewayService;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.common.utils.ContactsMetricsRecorder;
import com.dalbera.app.contacts.common.utils.PermissionsUtils;
import com.dalbera.app.contacts.common.utils.SyncUtils;
import com.dalbera.app.contacts.interfaces.models.apis.batchupdatecontacts.BatchUpdateLABContactsBody;
import com.dalbera.app.contacts.interfaces.models.apis.batchupdatecontacts.BatchUpdateLABContactsQueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.batchupdatecontacts.BatchUpdateLABContactsRequest;
import com.dalbera.app.contacts.interfaces.models.apis.cansync.CanSyncContactsQueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.cansync.CanSyncContactsRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getmasterdeviceid.GetMasterDeviceIdQueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.getmasterdeviceid.GetMasterDeviceIdRequest;
import com.dalbera.app.contacts.interfaces.models.apis.synccontacts.ContactUpdateItemsResponse;
import com.dalbera.app.contacts.interfaces.models.apis.synccontacts.ContactsUpSyncRequest;
import com.dalbera.app.contacts.interfaces.models.apis.synccontacts.ContactsUpSyncResponse;
import com.dalbera.app.contacts.interfaces.models.apis.synccontacts.SplitBatchesResponse;
import com.dalbera.app.contacts.interfaces.models.data.ContactForSync;
import com.dalbera.app.contacts.interfaces.models.data.enums.CanSyncContactsStatus;
import com.dalbera.app.contacts.interfaces.models.data.enums.ContactSourceType;
import com.dalbera.app.contacts.interfaces.models.data.enums.PermissionAuthStatus;
import com.dalbera.app.contacts.interfaces.models.data.enums.PermissionRequestInfo;
import com.dalbera.app.contacts.interfaces.models.data.enums.SyncOperationType;
import com.dalbera.app.sync.api.AbstractContactApiAction;
import com.dalbera.app.sync.utils.GenerateContactUpdateItems;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Responsible for handling up sync api action.
 */
public class ContactsUpSyncApi extends AbstractContactApiAction<ContactsUpSyncRequest, ContactsUpSyncResponse> {

    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", ContactsUpSyncApi.class);
    private final PermissionsUtils mPermissionsUtils;
    private final ContactsSyncGatewayService mContactsSyncGatewayService;
    private final SyncUtils mSyncUtils;
    private final GenerateContactUpdateItems mGenerateContactUpdateItems;
    /**
     * This device's id. It is sent in the can-sync config and in every batch body, and compared
     * with the master device id for non-2P clients.
     */
    private final String mDeviceId;
    private final ContactsMetricsRecorder mMetricsRecorder;

    public ContactsUpSyncApi(final SharedPreferences sharedPreferences,
                             final PermissionsUtils permissionsUtils,
                             final ContactsSyncGatewayService contactsSyncGatewayService,
                             final SyncUtils syncUtils,
                             final GenerateContactUpdateItems generateContactUpdateItems,
                             final String deviceId,
                             final ContactsMetricsRecorder contactsMetricsRecorder) {
        super(sharedPreferences);
        mPermissionsUtils = permissionsUtils;
        mContactsSyncGatewayService = contactsSyncGatewayService;
        mSyncUtils = syncUtils;
        mGenerateContactUpdateItems = generateContactUpdateItems;
        mDeviceId = deviceId;
        mMetricsRecorder = contactsMetricsRecorder;
    }

    /**
     * Makes a call into the service with the {@link CanSyncContactsRequest} to check whether contacts sync
     * operation can be performed.
     * @param canSyncContactsRequest the request
     * @return an observable for Boolean, return 'true' is sync is allowed, 'false' otherwise.
     */
    private Observable<Boolean> canSync(final CanSyncContactsRequest canSyncContactsRequest) {
        // Only the exact ALLOWED status string gives true. Any other status, including null, gives
        // false rather than an error, and the caller decides what false means.
        return mContactsSyncGatewayService
                .canSync(canSyncContactsRequest) // returns an observable of type CanSyncContactsServerResponse
                .map(canSyncContactsServerResponse -> {
                    LOG.i("can sync status = " + canSyncContactsServerResponse.getCanSyncStatus());
                    if (CanSyncContactsStatus.ALLOWED.getStatus().equals(canSyncContactsServerResponse.getCanSyncStatus())) {
                        return true;
                    } else {
                        LOG.i("can sync contacts is not allowed - " + canSyncContactsServerResponse.getCanSyncStatus());
                        return false;
                    }
                })
                .doOnError(e -> LOG.e("Error occurred during CanSync contacts", e));
    }

    /**
     * Calls the service API to synchronize contacts to cloud.
     * @param batchUpdateLABContactsRequest the request
     * @return an observable for Boolean, return 'true' if batch update request was success, 'false' otherwise
     */
    private Observable<Boolean> getBatchUpdateLABContactsObservable(final BatchUpdateLABContactsRequest batchUpdateLABContactsRequest) {
        // A batch counts as successful only when the failure list is present and empty and the
        // success list is present with at least one entry, so a response with neither failures nor
        // successes gives false. The trailing subscribeOn gives each batch its own
        // computation-scheduler subscription, which lets the zip in performBatchUpdateContacts run
        // a round's batches concurrently.
        return mContactsSyncGatewayService
                .batchUpdateContacts(batchUpdateLABContactsRequest)
                .map(serverResponse -> {
                    if (serverResponse.getFailureList() != null
                            && serverResponse.getFailureList().isEmpty()
                            && serverResponse.getSuccessList() != null
                            && serverResponse.getSuccessList().size() > 0) {
                        LOG.i("Successfully synced " + serverResponse.getSuccessList().size() + " contacts.");
                        return true;
                    }
                    return false;
                })
                .doOnError(e -> LOG.e("batchUpdateLABContacts failed, contacts up sync aborted. " + e))
                .subscribeOn(Schedulers.computation());
    }

    /**
     * Responsible for performing the contacts up sync for a device to cloud.
     * Performs a canSync action with the service and verifies if sync operation can be performed.
     *
     * For non-2P clients it then checks that the calling device is the master device.
     * It then computes the difference between the local device and cloud.
     *
     * It then splits the computed updates into batches of 100 items.
     * Then each of those batches is submitted as an individual call into the service.
     *
     * Finally it returns an observable for type {@link ContactsUpSyncResponse}.
     * @param contactsUpSyncRequest the request
     * @return an observable for type {@link ContactsUpSyncResponse} has the result of the up sync.
     */
    private Observable<ContactsUpSyncResponse> handleUpSyncContactsAction(final ContactsUpSyncRequest contactsUpSyncRequest) {

        // Without READ_CONTACTS granted, the method answers at once with an unsuccessful response
        // and makes no service calls. That response is an emitted value, not an error, so no
        // metric is recorded.
        if (mPermissionsUtils.getPermissionAuthStatus(PermissionRequestInfo.READ_CONTACTS) != PermissionAuthStatus.GRANTED) {
            LOG.i("Can't sync, no contact read permission.");
            return Observable.just(new ContactsUpSyncResponse(false, "Can't sync, no contact read permission."));
        }

        // The owner id type is passed on only when the request has one; otherwise the config
        // carries the device id alone.
        final CanSyncContactsQueryConfig canSyncCanSyncQueryConfig = contactsUpSyncRequest.getOwnerIdType() != null
                ? new CanSyncContactsQueryConfig(mDeviceId, contactsUpSyncRequest.getOwnerIdType())
                : new CanSyncContactsQueryConfig(mDeviceId);
        final CanSyncContactsRequest canSyncContactsRequest = new CanSyncContactsRequest(contactsUpSyncRequest.getOwnerId(), canSyncCanSyncQueryConfig);
        // Holds the delete and non-delete split from performUpSync. The delete phase emits just a
        // Boolean, and the add/update step still needs the non-delete items and the source type.
        AtomicReference<ContactUpdateItemsResponse> contactUpdateItemsResponse = new AtomicReference<>();
        // Each flatMap waits for the previous step to emit, so the steps run strictly in order:
        // can-sync, source type, difference, delete uploads, then add/update uploads.
        return canSync(canSyncContactsRequest) // this call will return either a true or a false
                .flatMap(isSyncAllowed -> onSyncAllowed(contactsUpSyncRequest, mDeviceId, isSyncAllowed))
                .flatMap(contactSourceType -> performUpSync(contactsUpSyncRequest, contactSourceType, mDeviceId))
                .flatMap(atomicContactUpdateItemsResponse -> {
                    contactUpdateItemsResponse.set(atomicContactUpdateItemsResponse);
                    // The delete phase is started with true, which passes the guard in
                    // splitAndPerformBatchUpdates. Its own last batch is flagged as last.
                    return splitAndPerformBatchUpdates(atomicContactUpdateItemsResponse.getDeleteOnlyItems(),
                            atomicContactUpdateItemsResponse.getContactSourceType(),
                            contactsUpSyncRequest, mDeviceId,
                            true, SyncOperationType.DELETE.toString());
                })
                .flatMap(aBoolean -> {
                    // The Boolean from the delete phase becomes the guard for this phase, so add
                    // and update items are uploaded only after every delete batch has succeeded.
                    // The combined label is used only in log lines.
                    final String syncOp = (SyncOperationType.ADD.toString() + "/" + SyncOperationType.UPDATE.toString());
                    return splitAndPerformBatchUpdates(contactUpdateItemsResponse.get().getNonDeleteItems(),
                            contactUpdateItemsResponse.get().getContactSourceType(),
                            contactsUpSyncRequest, mDeviceId,
                            aBoolean, syncOp);
                })
                .map(aBoolean -> {
                    // Success is counted for every emitted value, whatever the Boolean is. An
                    // error from any earlier step skips this map and is counted under Failure.
                    recordMetrics("CommsContacts.ContactsUpSync.Success");
                    return new ContactsUpSyncResponse(aBoolean, "Completed up-sync operation");
                })
                .doOnError(e -> {
                    recordMetrics("CommsContacts.ContactsUpSync.Failure");
                    LOG.e("Contacts up-sync failed. ", e);
                });
    }

    /**
     * A disallowed sync does not end the chain here. It yields UnsetContact, and the flow goes on
     * to the difference and upload steps with that source type.
     */
    private Observable<ContactSourceType> onSyncAllowed(
            final ContactsUpSyncRequest contactsUpSyncRequest,
            final String deviceId,
            final Boolean isSyncAllowed)
    {
        LOG.i("isSyncAllowed = " + isSyncAllowed);
        if (!isSyncAllowed) {
            return Observable.just(ContactSourceType.UnsetContact);
        }

        // For clients that are not 2P, the cloud's master device id for the owner must equal this
        // device's id. A match yields SyncedContact; a mismatch throws InvalidInputException
        // inside map, which reaches the subscriber as an error and stops the up-sync.
        if (!mSyncUtils.is2pClient()) {
            LOG.i("Request is from Alexa client");
            final GetMasterDeviceIdQueryConfig queryConfig = contactsUpSyncRequest.getOwnerIdType() != null
                    ? new GetMasterDeviceIdQueryConfig(contactsUpSyncRequest.getOwnerIdType())
                    : new GetMasterDeviceIdQueryConfig();

            final GetMasterDeviceIdRequest getMasterDeviceIdRequest = new GetMasterDeviceIdRequest(contactsUpSyncRequest.getOwnerId(), queryConfig);
            return mContactsSyncGatewayService.getMasterDeviceId(getMasterDeviceIdRequest)
                    .map(getMasterDeviceIdResponse -> {
                        LOG.i("Successfully fetched masterDeviceId");
                        if (getMasterDeviceIdResponse.getMasterDeviceId().equals(deviceId)) {
                            return ContactSourceType.SyncedContact;
                        }
                        throw new InvalidInputException("deviceId and masterDeviceId didn't match");

                    })
                    .doOnError(e -> LOG.e("GetMasterDeviceId API failed ", e));
        }

        LOG.i("Request is from 2P client: " + mSyncUtils.getClient().toString());
        // 2P clients take their source type from SyncUtils. A ClientNotSupportedException is
        // turned into an error Observable instead of escaping this method.
        try {
            return Observable.just(mSyncUtils.getContactSourceTypeForClient());
        } catch (ClientNotSupportedException ex) {
            return Observable.error(ex);
        }
    }

    /**
     * Sends moreBatches two at a time and recurses on the rest, passing each round's combined
     * result into the next call. The success check comes before the empty check, so a false result
     * from the final round still raises ContactsError. With 5 batches, the first call sends
     * batches 1 and 2, the second sends 3 and 4, the third sends 5, and the fourth gets an empty
     * list and emits true.
     */
    private Observable<Boolean> performBatchUpdateContacts(final ContactsUpSyncRequest contactsUpSyncRequest,
                                                           final String deviceId,
                                                           final ContactSourceType contactSourceType,
                                                           final Boolean isLastBatch,
                                                           List<List<ContactForSync>> moreBatches,
                                                           final Boolean success,
                                                           final String syncOp) {

        if (!success) {
            throw new ContactsError("Previous batches failed. Aborting contacts up-sync");
        }

        LOG.i("Processing last batch = " + isLastBatch);
        if (moreBatches.size() == 0) {
            LOG.i("No batches present to perform up-sync for " + syncOp);
            return Observable.just(true);
        }

        // subList returns views over the caller's list, so this split copies nothing. That list
        // must not be structurally changed while the views are in use.
        final int maxBatches = 2;
        List<List<ContactForSync>> remainingUpdates = Collections.EMPTY_LIST;
        if (moreBatches.size() > maxBatches) {
            remainingUpdates = moreBatches.subList(maxBatches, moreBatches.size());
            moreBatches = moreBatches.subList(0, maxBatches);
        }

        LOG.i("Current batch size = " + moreBatches.size());
        LOG.i("Remaining batch size = " + remainingUpdates.size());
        final List<List<ContactForSync>> finalMoreBatches = moreBatches;
        final List<List<ContactForSync>> finalRemainingUpdates = remainingUpdates;
        final List<Observable<Boolean>> currentBatchesOperations = new ArrayList<>();
        // Each batch becomes its own request with the same owner, device, device name, source type
        // and last-batch flag; only the items differ.
        for (final List<ContactForSync> updateItems : finalMoreBatches) {
            final BatchUpdateLABContactsQueryConfig queryConfig =
                    new BatchUpdateLABContactsQueryConfig(contactsUpSyncRequest.getOwnerIdType());
            final BatchUpdateLABContactsBody body =
                    new BatchUpdateLABContactsBody(deviceId, contactsUpSyncRequest.getSourceDeviceName(), isLastBatch,
                            contactSourceType.getName(), updateItems);
            final BatchUpdateLABContactsRequest batchUpdateLABContactsRequest =
                    new BatchUpdateLABContactsRequest(contactsUpSyncRequest.getOwnerId(), queryConfig, body);
            currentBatchesOperations.add(getBatchUpdateLABContactsObservable(batchUpdateLABContactsRequest));
        }

        // execute the current batches in parallel, then continue with the remaining ones
        return Observable
                .zip(currentBatchesOperations, objects -> Arrays.stream(objects)
                        .map(o -> (boolean) o)
                        .collect(Collectors.toList())
                )
                .map(booleanList -> {
                    // The round succeeds only if every batch in it returned true. For example,
                    // results true and false give false, which makes the recursive call below
                    // throw.
                    boolean operationSuccess = true;
                    for (final boolean op : booleanList) {
                        operationSuccess = operationSuccess && op;
                    }
                    return operationSuccess;
                })
                .doOnError(throwable -> LOG.e("Error while performing async batch updates"))
                .flatMap(aBoolean ->
                        performBatchUpdateContacts(contactsUpSyncRequest, deviceId,
                                contactSourceType, isLastBatch, finalRemainingUpdates, aBoolean, syncOp));
    }

    /**
     * Calculates the delta between local and cloud contacts and separates it into
     * delete-only items and non-delete items.
     * @param contactsUpSyncRequest the request.
     * @param contactSourceType the contact source type
     * @param deviceId the device id.
     * @return an observable for type {@link ContactUpdateItemsResponse}
     */
    private Observable<ContactUpdateItemsResponse> performUpSync(final ContactsUpSyncRequest contactsUpSyncRequest,
                                                                 final ContactSourceType contactSourceType,
                                                                 final String deviceId) {
        final List<ContactForSync> contactForSyncList = new ArrayList<>();

        // Differences are split by operation type: DELETE items go to one list and every other
        // type to the other, keeping their order. An empty difference gives two empty lists, which
        // the upload phases treat as nothing to send.
        return mGenerateContactUpdateItems
                .getContactDifference(deviceId, contactsUpSyncRequest.getOwnerId(), contactsUpSyncRequest.getOwnerIdType())
                .map(contactForSyncList1 -> {
                    contactForSyncList.addAll(contactForSyncList1);
                    LOG.i("ContactUpdateItems size = " + contactForSyncList.size());
                    if (contactForSyncList.size() == 0) {
                        LOG.i("ContactUpdateItems length = 0");
                        return new ContactUpdateItemsResponse(Collections.EMPTY_LIST,
                                Collections.EMPTY_LIST,
                                contactSourceType);
                    }

                    final List<ContactForSync> deleteOnlyItems = new ArrayList<>();
                    final List<ContactForSync> nonDeleteItems = new ArrayList<>();
                    for (final ContactForSync contactForSync : contactForSyncList) {
                        if (contactForSync.getSyncOperationType().equals(SyncOperationType.DELETE)) {
                            deleteOnlyItems.add(contactForSync);
                        } else {
                            nonDeleteItems.add(contactForSync);
                        }
                    }

                    LOG.i("deleteOnlyItems length = " + deleteOnlyItems.size());
                    LOG.i("nonDeleteItems length = " + nonDeleteItems.size());
                    return new ContactUpdateItemsResponse(deleteOnlyItems,
                            nonDeleteItems,
                            contactSourceType);
                })
                .doOnError(throwable -> LOG.e("performUpSync failed ", throwable));
    }

    /**
     * Records a counter metric
     * @param metricName the name of the metrics to be recorded
     */
    private void recordMetrics(final String metricName) {
        mMetricsRecorder.recordCounter(metricName, ContactsUpSyncApi.class);
    }

    private Observable<Boolean> splitAndPerformBatchUpdates(final List<ContactForSync> contactUpdateItems,
                                                            final ContactSourceType contactSourceType,
                                                            final ContactsUpSyncRequest contactsUpSyncRequest,
                                                            final String deviceId, final Boolean isLastOperation,
                                                            final String syncOp) {
        // A false result from the previous phase throws ContactsError. This runs inside the
        // caller's flatMap, so it surfaces as an error of the up-sync chain.
        if (!isLastOperation) {
            throw new ContactsError("Previous batch failed. Hence aborting up-sync");
        }

        AtomicReference<SplitBatchesResponse> splitBatchesResponseAtomicReference = new AtomicReference<>();
        // The initial batches are sent with the last-batch flag false, then the single last batch
        // with the flag true, so each phase that has items sends exactly one flagged batch. The
        // reference keeps the split for the second step.
        return splitBatchUpdates(contactUpdateItems, contactSourceType, syncOp)
                .flatMap(splitBatchesResponse -> {
                            // Perform all batch updates but the last one and then put it in an observable
                            splitBatchesResponseAtomicReference.set(splitBatchesResponse);
                            return performBatchUpdateContacts(contactsUpSyncRequest,
                                    deviceId,
                                    contactSourceType,
                                    false,
                                    splitBatchesResponse.getInitialBatches(),
                                    true, syncOp);
                        }
                )
                .flatMap(aBoolean -> performBatchUpdateContacts(contactsUpSyncRequest,
                        deviceId,
                        contactSourceType,
                        true,
                        splitBatchesResponseAtomicReference.get().getLastBatch(),
                        aBoolean, syncOp))
                .map(aBoolean -> aBoolean == Boolean.TRUE);
    }

    /**
     * Splits the {@link ContactForSync} items to batches for syncing to service.
     * @param contactUpdateItems the list of {@link ContactForSync}
     *                           to be batched by a count of 100 items per batch.
     * @return An observable for type {@link SplitBatchesResponse}.
     */
    private Observable<SplitBatchesResponse> splitBatchUpdates(final List<ContactForSync> contactUpdateItems,
                                                               final ContactSourceType contactSourceType,
                                                               final String syncOp) {
        List<List<ContactForSync>> batches = new ArrayList<>();
        // An empty item list is not an error. It yields a response with no initial and no last
        // batches, and both upload steps then emit true straight away.
        try {
            batches = splitUpdatesIntoBatches(contactUpdateItems);
        } catch (EmptyBatchException e) {
            LOG.i("No contact updates to process for " + syncOp);
            return Observable.just(new SplitBatchesResponse(Collections.EMPTY_LIST, Collections.EMPTY_LIST, contactSourceType));
        }
        // With 250 items, partition gives batches of 100, 100 and 50: the first two become the
        // initial batches and the batch of 50 becomes the last batch. With 100 or fewer items
        // there are no initial batches, and everything is in the last batch.
        final List<List<ContactForSync>> lastBatch = new ArrayList<>();
        lastBatch.add(batches.get(batches.size() - 1));
        batches = batches.subList(0, batches.size() - 1);

        final SplitBatchesResponse splitBatchesResponse = new SplitBatchesResponse(batches, lastBatch, contactSourceType);
        return Observable.just(splitBatchesResponse);
    }

    private List<List<ContactForSync>> splitUpdatesIntoBatches(List<ContactForSync> contactForSyncList)
            throws EmptyBatchException {
        // Lists.partition cuts the list into consecutive sublists of 100, the last one possibly
        // shorter, and yields none for an empty list, which becomes EmptyBatchException.
        final List<List<ContactForSync>> batches =
                Lists.partition(contactForSyncList, 100);

        if (batches.size() == 0) {
            throw new EmptyBatchException("Batches count is zero");
        }

        return batches;
    }

    @Override
    protected Observable<ContactsUpSyncResponse> handleAction(final ContactsUpSyncRequest input) {
        // handleUpSyncContactsAction runs at once on the calling thread, so the permission check
        // and request building happen there. Only subscription to the resulting chain and delivery
        // of its results move to the computation scheduler.
        return handleUpSyncContactsAction(input)
                .subscribeOn(Schedulers.computation()) // offload handling the api to compute
                .observeOn(Schedulers.computation());
    }
}
