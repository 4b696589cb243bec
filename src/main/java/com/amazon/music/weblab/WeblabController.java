package com.amazon.music.weblab;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.weblab.mobile.IMobileWeblabClient;
import com.amazon.weblab.mobile.model.MobileWeblabException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.SerializedSubject;

public final class WeblabController {
    private static final String TAG = WeblabController.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);
    /**
     * The async timeout applies to updates run on the executor; the sync timeout bounds a caller
     * that waits on the update.
     */
    private static final long WEBLAB_UPDATE_ASYNC_TIMEOUT_MILLISECONDS = TimeUnit.SECONDS.toMillis(5);
    private static final long WEBLAB_UPDATE_SYNC_TIMEOUT_MILLISECONDS = TimeUnit.SECONDS.toMillis(1);

    /**
     * Returned whenever no live assignment is available, and also used as the registration default
     * for every weblab.
     */
    static final Treatment DEFAULT_TREATMENT = Treatment.C;

    private static WeblabController instance;

    private final Object registeredWeblabsLock = new Object();
    private final Object pendingWeblabsLock = new Object();

    private WeblabDataProvider dataProvider;
    private IMobileWeblabClient client;
    private SerializedSubject statusEventListener;
    private ExecutorService executorService;
    private String[] weblabsToRegisterSync;
    private Context applicationContext;
    private Subscription statusSubscription;
    /**
     * Volatile because the executor thread and callers both read it while initInternal writes it.
     */
    volatile Status status = Status.INIT_NOT_CALLED;

    private TechnicalMetricsCollection technicalMetricsCollection;
    /**
     * Appended to the init metric names, so each attempt number gets its own success and failure
     * counter.
     */
    int retryCount = 0; //number of initialization retries so far

    private String overrideWeblab = "";
    private Treatment overrideTreatment = DEFAULT_TREATMENT;

    //May access outside of synchronization when not updating - but modify inside
    final List<String> registeredWeblabs = new ArrayList<>();
    final List<String> pendingWeblabs = new ArrayList<>();

    private WeblabController() {
        /*
        Private default Constructor to prevent instantiation.
         */
    }

    /**
     * On the executor thread: gets a WeblabData instance from dataProvider, updates the client
     * parameters that have changed and, only if any of them changed, updates the client
     * asynchronously.
     */
    private void triggerUpdateIfRequired() {
        // Runs off the caller's thread, so the treatment returned by getTreatment comes from the
        // client's state before this update.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (updateClientSessionParameters()) {
                    triggerUpdate(true);
                }
            }
        });
    }

    /**
     * Trigger a client update.
     *
     * @param isAsync Indicates whether the update should be asynchronous
     */
    private void triggerUpdate(boolean isAsync) {
        try {
            if (isAsync) {
                client.updateAsync();
            } else {
                client.update();
            }
        } catch (MobileWeblabException e) {
            //note, RuntimeExceptions are not caught here
            LOG.error("Client update failed", e.getMessage());
        }
    }

    /**
     * Compare the current client session parameters with what is installed in WeblabData.
     *
     * @return true if anything is different and the weblab client must be updated with data from
     * dataProvider.
     */
    private boolean updateClientSessionParameters() {
        WeblabData data = dataProvider.getData();
        boolean isDirty = false;

        String currentMarketplaceId = data.getMarketplace().getObfuscatedId();
        // Assumes the marketplace from the provider is non-null; a null marketplace here throws
        // before any comparison.
        if (!client.getMarketplace().equals(currentMarketplaceId)) {
            client.setMarketplaceId(currentMarketplaceId);
            isDirty = true;
        }

        String currentSession = data.getSessionId();
        if (!client.getSession().equals(currentSession)) {
            client.setSessionId(currentSession);
            isDirty = true;
        }

        String currentDIP = data.getDirectedId();
        if (!client.getDirectedId().equals(currentDIP)) {
            client.setDirectedId(currentDIP);
            isDirty = true;
        }

        return isDirty;
    }

    /**
     * Relies on the wording of the client's exception message; any change to that text stops race
     * detection.
     */
    private boolean isCaseOfWeblabNotRegisteredException(String exceptionMessage) {
        return exceptionMessage.contains("No registered weblab for");
    }

    /**
     * Extracts name of Weblab from the message of the {@link IllegalStateException} that is thrown
     * when trying to call {@link IMobileWeblabClient#getWeblab} on an unregistered or unknown
     * weblab.
     *
     * @param exceptionMessage
     * @return string name of Weblab, or null if extraction of the weblab name from the exception
     * message is not possible.
     */
    private String getWeblabNameFromWeblabNotRegisteredExceptionMessage(String exceptionMessage) {
        // matches() needs the whole message to fit, so any extra text yields null. The character
        // class covers letters, digits and underscores.
        final String regex = "No registered weblab for ([A-Za-z_0-9]*)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(exceptionMessage);

        if (matcher.matches()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }

    private boolean exceptionWasThrownBecauseClientUpdateHasNotFinished(String exceptionMessage) {
        final String weblabName =
            getWeblabNameFromWeblabNotRegisteredExceptionMessage(exceptionMessage);

        // A name in registeredWeblabs means we did register it, and the client update has not
        // finished yet.
        return weblabName != null && registeredWeblabs.contains(weblabName);
    }

    private boolean exceptionWasThrownDueToValidWeblabRegistrationRaceCondition(
        final String exceptionMessage) {
        if (exceptionMessage == null) return false;

        boolean isNotRegisteredException = isCaseOfWeblabNotRegisteredException(exceptionMessage);
        return isNotRegisteredException
            && exceptionWasThrownBecauseClientUpdateHasNotFinished(exceptionMessage);
    }

    private void getAndCacheTreatment(List<String> weblabs) {
        for(String weblab : weblabs) {
            String returnedTreatment = client.getWeblab(weblab).getTreatmentAssignment();
            cacheTreatment(weblab, returnedTreatment);
            LOG.debug("get and cache treatment [" + returnedTreatment + "] for Weblab [" + weblab + "]");
        }
    }

    private void cacheTreatment(String weblab, String returnedTreatment) {
        // Stored under the weblab name so getCachedTreatment can fall back to it after a later
        // failed init.
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("weblab", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(weblab, returnedTreatment);
        editor.apply();
    }

    /**
     * Synchronous call to get the cached treatment for the given weblab name.
     * @param weblab the name of the weblab to retrieve a treatment.
     * @return      the treatment
     */
    private Treatment getCachedTreatment(String weblab) {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("weblab", Context.MODE_PRIVATE);
        String treatment = sharedPreferences.getString(weblab, DEFAULT_TREATMENT.toString());

        technicalMetricsCollection.incrementCounter("returnedCachedTreatment", 1.0);
        technicalMetricsCollection.incrementCounter("returnedCachedTreatment:" + weblab, 1.0);

        // Throws IllegalArgumentException if the stored string is not a Treatment constant.
        return Treatment.valueOf(treatment);
    }

    public static synchronized WeblabController getInstance() {
        if (instance == null) {
            instance = new WeblabController();
        }
        return instance;
    }

    private Treatment getTreatment(String weblab, boolean isTrigger) {
        Validate.notNull(weblab, "weblab cannot be null");

        // A matching override wins in every status, including before init.
        if (weblab.equals(overrideWeblab)) {
            LOG.debug("Returning overridden weblab and treatment " + overrideWeblab + ":" + overrideTreatment.toString());
            return overrideTreatment;
        }

        switch (status) {
            case INITIALIZED:

                if(isTrigger) {
                    triggerUpdateIfRequired();
                }

                Treatment treatment;
                try {
                    String treatmentString;

                    // Only trigger reads record exposure; the other path reads and caches the
                    // assignment without recording.
                    if(isTrigger) {
                        treatmentString = client.getWeblab(weblab).getTreatmentAndRecordTrigger().getTreatment();
                    } else {
                        // without recording a trigger, read and cache the current assignment
                        getAndCacheTreatment(Arrays.asList(weblab));
                        treatmentString = client.getWeblab(weblab).getTreatmentAssignment();
                    }

                    technicalMetricsCollection.incrementCounter("returnedUncachedTreatment", 1.0);

                    cacheTreatment(weblab, treatmentString);

                    LOG.debug("Returned treatment " + treatmentString + " for weblab "+ weblab);

                    treatment = Treatment.valueOf(treatmentString);

                } catch (final IllegalStateException exception) {
                    // Registration race only: the weblab is ours but the client has not fetched it
                    // yet, so control is returned and an update is forced.
                    if (exceptionWasThrownDueToValidWeblabRegistrationRaceCondition(
                        exception.getMessage())) {

                        LOG.debug("Weblab was not finished registering before the call to "
                            + "getTreatmentAndRecordTrigger,"
                            + "most likely due to valid race condition between registering the weblab"
                            + "and the client update completing. "
                            + "Returning default Control treatment for weblab."
                            + "Original exception:",
                            exception
                        );

                        //Stop being lazy and update
                        triggerUpdate(true);

                        //return Control as default treatment - any missed triggers are acceptable
                        return DEFAULT_TREATMENT;
                    }

                    LOG.error("Unable to obtain treatment for " + weblab
                        + " because of IllegalStateException", exception);
                    throw exception;
                } catch (IllegalArgumentException e) {
                    LOG.error("Unable to obtain treatment for " + weblab + " because of IllegalArgumentException", e);
                    throw e;
                }

                return treatment;

            case FAILED:
                LOG.error("Initialize has failed -- returning cached treatment");
                technicalMetricsCollection.incrementCounter("returnedCachedTreatmentInitializeFailed", 1.0);

                // Each read in FAILED may start another full init on this thread, up to the retry
                // limit.
                retryInitialization();
                return getCachedTreatment(weblab);

            case INITIALIZING:
                LOG.error("Client has not yet been initialized -- returning cached treatment.");
                technicalMetricsCollection.incrementCounter("returnedCachedTreatmentControllerInitializing", 1.0);

                return getCachedTreatment(weblab);


            // getTreatment refuses to guess before init, since no cache or client setup is known.
            case INIT_NOT_CALLED:
                throw new IllegalStateException("init must be called before calling getTreatmentAndRecordTrigger");
        }
        // Reached only if a new Status constant is added without a case.
        return null;
    }

    @Deprecated
    public Treatment getTreatmentAndRecordTrigger(String weblab) {
        return getTreatment(weblab, true);
    }



    private void initInternal() {
        status = Status.INITIALIZING;

        // A snapshot, so weblabs added while the client is being created stay pending and are
        // handled below.
        List<String> weblabsToAddDuringInit = new ArrayList<>(pendingWeblabs);

        client = WeblabClientFactory.create(applicationContext, dataProvider.getData(),
            weblabsToAddDuringInit);

        //client creation failed
        if (client == null) {
            status = Status.FAILED;
            technicalMetricsCollection.incrementCounter("initializeFailed", 1.0);
            technicalMetricsCollection.incrementCounter("initializeFailed_" + retryCount, 1.0);
            // onCompleted follows every onNext, so subscribers see exactly one final status per
            // attempt.
            statusEventListener.onNext(Status.FAILED);
            statusEventListener.onCompleted();
        } else {
            status = Status.INITIALIZED;

            //successful initialization
            technicalMetricsCollection.incrementCounter("initializeSuccessful", 1.0);
            technicalMetricsCollection.incrementCounter("initializeSuccessful_" + retryCount, 1.0);

            //registered already during client creation, so just get and cache their treatments
            getAndCacheTreatment(weblabsToAddDuringInit);

            // Recorded only after treatments were cached, so the race check sees them as
            // registered.
            synchronized (registeredWeblabsLock) {
                registeredWeblabs.addAll(weblabsToAddDuringInit);
            }

            synchronized (pendingWeblabsLock) {
                pendingWeblabs.removeAll(weblabsToAddDuringInit);

                if (!pendingWeblabs.isEmpty()) {
                    // Called while holding pendingWeblabsLock; status is already INITIALIZED, so
                    // these go straight to registerWeblabs.
                    addWeblab(pendingWeblabs.toArray(new String[pendingWeblabs.size()]));
                    pendingWeblabs.clear();
                }
            }

            statusEventListener.onNext(Status.INITIALIZED);
            statusEventListener.onCompleted();
        }

        LOG.debug("Weblab initialized with status = {}", status);
    }


    /**
     * Attempts to reinitialize the weblab client as long as retryCount is within the limit.
     * The retryCount is incremented on every attempt, whether it succeeds or fails, so only a
     * few attempts are made.
     */
    private void retryInitialization() {
        // Allows attempts while retryCount is 0 through 5, so six retries after the first init.
        if (retryCount <= 5) { //To avoid an endless retry loop
            LOG.error("Retrying initialization.");
            retryCount++;
            initInternal();
        }
    }

    public void addWeblab(String... weblabs) {
        // Must fail fast, since pending weblabs would otherwise collect with nothing to register
        // them.
        if (status.equals(Status.INIT_NOT_CALLED)) {
            throw new IllegalStateException("init must be called before calling addWeblab");
        }

        LOG.debug("Called addWeblab with controller status: " + status.toString());

        for (String weblab : weblabs) {
            Validate.notBlank(weblab, "weblab names cannot be empty");
        }

        if (status.equals(Status.INITIALIZED)) {
            registerWeblabs(WEBLAB_UPDATE_ASYNC_TIMEOUT_MILLISECONDS, true, weblabs);
        } else {
            //if not initialized save it for later, which includes INITIALIZING and FAILED.
            saveWeblabsToRegisterLater(weblabs);

            // A FAILED status stores the names first, so a successful retry registers them in the
            // same call.
            if (status.equals(Status.FAILED)) {
                retryInitialization();
            }
        }
    }

    /**
     * You must check the current {@link WeblabController#status} before calling this method. We
     * must be initialized otherwise we might add a weblab to the pending list that will never get registered.
     * Does not register any weblabs that are already registered.
     */
    private void registerWeblabs(final long timeoutMs, final boolean isAsync, String... weblabs) {
        boolean needUpdate = false;

        synchronized (registeredWeblabsLock) {
            for (String weblab : weblabs) {
                // Weblabs already registered are skipped; if every name is known, no update runs.
                if (!registeredWeblabs.contains(weblab)) {
                    client.addWeblab(weblab, DEFAULT_TREATMENT.name());
                    registeredWeblabs.add(weblab);
                    needUpdate = true;
                }
            }
        }

        if (needUpdate) {
            // Passes every requested name, so treatments for already registered ones are refreshed
            // too.
            updateAndCacheTreatment(timeoutMs, isAsync, weblabs);
        }
    }

    /**
     * Updates WeblabClient and caches the treatments.  If isAsync is true perform update on
     * executor thread and if isAsync is false go ahead and update.
     */
    private void updateAndCacheTreatment(final long timeoutMs, boolean isAsync,
                                         final String... weblabs) {
        if (isAsync) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    updateTreatmentWithTimeout(timeoutMs, weblabs);
                }
            });
        } else {
            updateTreatmentWithTimeout(timeoutMs, weblabs);
        }
    }

    private void updateTreatmentWithTimeout(long timeoutMs, String... weblabs) {
        try {
            Future<Boolean> future = client.updateAsync();
            // Blocks up to timeoutMs; on timeout the update may still finish, but its treatments
            // are not cached here.
            boolean updateSuccessful = future.get(timeoutMs, TimeUnit.MILLISECONDS);

            if (updateSuccessful) {
                getAndCacheTreatment(Arrays.asList(weblabs));
            }

        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            LOG.error("weblab update failed", e.getMessage());
        }
    }

    private void saveWeblabsToRegisterLater(String... weblabs) {
        synchronized (pendingWeblabsLock) {
            pendingWeblabs.addAll(Arrays.asList(weblabs));
        }
    }

    private Action1<Status> onStatusChanged = new Action1<Status>() {

        @Override
        public void call(Status status) {
            if (Status.INITIALIZED.equals(status)) {
                // Registers synchronously, waiting up to one second for the update, once init
                // succeeds.
                registerWeblabs(WEBLAB_UPDATE_SYNC_TIMEOUT_MILLISECONDS, false,
                    weblabsToRegisterSync
                );
            } else if (Status.FAILED.equals(status)) {
                // Init failed, so the names are kept as pending until a retry succeeds.
                saveWeblabsToRegisterLater(weblabsToRegisterSync);
            }
        }
    };

    private Action0 onCompleted = new Action0() {

        @Override
        public void call() {
            // Unsubscribes once the status stream completes, which initInternal does after each
            // outcome.
            unsubscribe();
        }
    };

    private Action1<Throwable> onError = new Action1<Throwable>() {

        @Override
        public void call(Throwable error) {
            LOG.error("An unexpected error was thrown when initializing the client."
                + error.getMessage());
            unsubscribe();
        }
    };

    private void unsubscribe() {
        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
        }
    }
}
