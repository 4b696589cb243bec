/*
 * Keeps treatment assignments for the registered weblabs in a file-backed repository and refreshes
 * them from a service proxy. The constructor checks its arguments and builds the executor, the
 * fair read-write lock, the cache policy and the repository. It then restores or seeds the
 * repository with defaults and can start an asynchronous update. Updates snapshot the session,
 * fetch assignments and store them only if the session is unchanged; a session or marketplace
 * change reseeds defaults instead. getWeblab serves locked in-memory overrides first, otherwise it
 * reads the repository under the read lock, while cache-miss and mismatch callbacks feed back into
 * updateAsync and pushAll.
 */
package com.amazon.weblab.mobile;

import android.content.Context;
import android.util.Log;

import com.amazon.weblab.mobile.cache.CachePolicyFactory;
import com.amazon.weblab.mobile.cache.ICachePolicy;
import com.amazon.weblab.mobile.cache.ICacheRefresher;
import com.amazon.weblab.mobile.experimental.PlatformWeblabsGlobalState;
import com.amazon.weblab.mobile.metrics.ApplicationContextHolder;
import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.repository.IRepository;
import com.amazon.weblab.mobile.repository.RepositoryFactory;
import com.amazon.weblab.mobile.repository.RepositoryType;
import com.amazon.weblab.mobile.service.IServiceProxy;
import com.amazon.weblab.mobile.service.ITriggerRequestListener;
import com.amazon.weblab.mobile.service.MobileWeblabGetTreatmentAssignmentResponse;
import com.amazon.weblab.mobile.service.ServiceProxyFactory;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class WeblabClientBase implements IMobileWeblabClient
{
  /**
   * Application version recorded on default treatment assignments.
   */
  private static final String                              APPLICATION_DEFAULT_VERSION          = "com.amazon.weblab.mobile.version.Default";
  /**
   * Pool with zero core threads and up to the configured parallelism; idle threads end after 5000
   * ms. It runs async updates and is handed to every WeblabBase built by getWeblab.
   */
  protected ExecutorService                                mExecutor;
  /**
   * Overrides set by lockWeblab; getWeblab checks them before the repository and without taking
   * mReadWriteLock.
   */
  private ConcurrentHashMap<String, TreatmentAssignment>   mLockedTreatments;
  private IMobileWeblabRuntimeConfiguration                mConfiguration;
  private IServiceProxy                                    mProxy;
  /**
   * Writers (session changes, pushes, addWeblab) take the write lock; lookups, snapshots and
   * repository saves take the read lock.
   */
  ReentrantReadWriteLock                                   mReadWriteLock;
  IRepository                                              mRepository;
  private final WeblabClientDefaultMetricPublisher         mDefaultMetricPublisher;

  /**
   * Latest customer info.
   */
  CustomerInfo                                             mCustomerInfo;
  /**
   * Registered weblab names mapped to their default treatments; addWeblab can grow it while
   * updateImpl runs, which its loop watches.
   */
  IMobileWeblabClientAttributes                            mClientAttributes;
  /**
   * Latest session info.
   */
  SessionInfo                                              mSessionInfo;

  /**
   * Read and written inside synchronized updateAsync so that concurrent callers share one pending
   * update.
   */
  private volatile Future<Boolean>                         mUpdateTask;

  WeblabClientBase(IMobileWeblabClientAttributes clientAttr, IMobileWeblabRuntimeConfiguration config, String sessionId,
      String marketplace, String customerId, Context context)
  {
    if (clientAttr == null)
      throw new IllegalArgumentException("clientAttr can't be null");

    if (config == null)
      throw new IllegalArgumentException("config can't be null");

    if (sessionId == null || sessionId.isEmpty())
      throw new IllegalArgumentException("sessionId can't be null nor empty");

    if (marketplace == null || marketplace.isEmpty())
      throw new IllegalArgumentException("marketplaceId can't be null nor empty");

    if (context == null)
      throw new IllegalArgumentException("context can't be null");

    // Session, customer and attribute fields must be set before initialize and initializeData,
    // which read them.
    mSessionInfo = new SessionInfo(sessionId, marketplace);
    mCustomerInfo = new CustomerInfo(customerId);
    mClientAttributes = clientAttr;
    // The publisher copies the weblab names present now, so weblabs added later through addWeblab
    // are reported as dynamic.
    mDefaultMetricPublisher = new WeblabClientDefaultMetricPublisher(mClientAttributes.getIdentifier(), clientAttr.getWeblabs().keySet());

    mConfiguration = config;
    ApplicationContextHolder.setApplicationContext(context);

    // initialize creates mRepository, so it must run before initializeData uses it.
    initialize();
    initializeData();

    // The update runs on the executor after the repository has been seeded, so reads made
    // meanwhile get restored or default values.
    if (config.isUpdateAtInitEnabled())
      updateAsync();
  }

  /**
   * Both dates are epoch 0 and the keep-in-cache time is now; WeblabClientDefaultMetricPublisher
   * treats a zero suggested expiration as a default.
   */
  final TreatmentAssignment createDefaultTreatment(String weblab, String treatment)
  {
    TreatmentAssignment defaultAssignment = new TreatmentAssignment(weblab, treatment, APPLICATION_DEFAULT_VERSION,
        new Date(0L), new Date(0L), false, Calendar.getInstance().getTimeInMillis());

    defaultAssignment.setLocked(false);
    return defaultAssignment;
  }

  /**
   * Tells if a session flip happened
   */
  private boolean hasSessionFlip(SessionInfo sessionInfo)
  {
    // Any inequality with the current mSessionInfo counts as a flip; callers use it to drop or
    // reseed data tied to an older session.
    return !mSessionInfo.equals(sessionInfo);
  }

  private void initialize()
  {

    CacheListener listener = new CacheListener();

    mExecutor = new ExceptionLoggingThreadPoolExecutor(0, mConfiguration.getMaxDegreeOfParallelism(), 5000,
        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), mClientAttributes.getIdentifier());

    // Fair mode grants the lock roughly in arrival order, so frequent getWeblab readers do not
    // keep writers waiting indefinitely.
    mReadWriteLock = new ReentrantReadWriteLock(true);
    mLockedTreatments = new ConcurrentHashMap<String, TreatmentAssignment>();

    // The listener wired here makes a cache refresh trigger updateAsync, so the policy's decision
    // leads to a network fetch.
    ICachePolicy updateByMarketplaceAndSessionPolicy = CachePolicyFactory.createCachePolicy(mConfiguration.getCachePolicy(),
        mConfiguration.getTtl());
    updateByMarketplaceAndSessionPolicy.setListener(listener);

    mRepository = RepositoryFactory.createRepository(RepositoryType.FILE, mConfiguration.getDirectory(),
        mClientAttributes.getIdentifier(), updateByMarketplaceAndSessionPolicy);
    // The ServiceListener lets the proxy push corrected assignments back through pushAll.
    mProxy = ServiceProxyFactory.createServiceProxy(new ServiceListener(), mClientAttributes, mConfiguration);

  }

  private void initializeData()
  {
    // A restored backup from the same session keeps validated assignments; a session flip, a
    // failed restore or a missing backup all reseed defaults, and the clean-up flag can also wipe
    // the repository.
    if (mRepository.hasBackup())
    {
      try
      {
        mRepository.restore();

        // After a session or marketplace change, restored assignments are discarded and replaced
        // by defaults. The second argument follows the clean-up flag in both cases.
        if (hasSessionFlip(mRepository.getSessionInfo()))
          refreshRepository(false, mConfiguration.isCleanUpAtInitEnabled());
        else
          refreshRepository(true, mConfiguration.isCleanUpAtInitEnabled());
      }
      catch (MobileWeblabException ex)
      {
        // init from no cached data
        refreshRepository(false, mConfiguration.isCleanUpAtInitEnabled());
      }
    }
    else
    {
      // cold start
      refreshRepository(false, mConfiguration.isCleanUpAtInitEnabled());
    }
  }

  /**
   * The session check and the push happen under the write lock, but the file save happens under
   * the read lock, so readers can keep going while the data is written out.
   */
  private void pushAll(SessionInfo sessionId, CustomerInfo customerInfo, Map<String, TreatmentAssignment> treatmentAssignments)
      throws MobileWeblabException
  {
    mReadWriteLock.writeLock().lock();
    boolean alsoSave = false;
    try
    {
      // Example: an update snapshots session S1 and the user switches to S2 while the request is
      // in flight. hasSessionFlip(S1) is then true, so the S1 assignments are neither stored nor
      // saved.
      alsoSave = !hasSessionFlip(sessionId);
      if (alsoSave)
        mRepository.pushAll(treatmentAssignments, customerInfo);
    }
    finally
    {
      mReadWriteLock.writeLock().unlock();
    }

    if (alsoSave)
    {
      mReadWriteLock.readLock().lock();
      try
      {
        mRepository.save();
      }
      finally
      {
        mReadWriteLock.readLock().unlock();
      }
    }
  }

  /**
   * Refreshes the repository using existing assignment if the session id equals current one
   * 
   * @param usePreviousAssignment
   *          True if old assigments are still valid, because no session flip occured
   * @param cleanEverything
   *          Tells if the weblab repository should be cleaned even if usePreviousAssignment=true
   */
  private void refreshRepository(boolean usePreviousAssignment, boolean cleanEverything)
  {
    // Each registered weblab gets a default when the repository has no validated entry or when
    // reuse is off. Otherwise the stored assignment is kept and its keep-in-cache time is reset to
    // now.
    Map<String, TreatmentAssignment> assignments = new HashMap<>();
    for (Map.Entry<String, String> entry : mClientAttributes.getWeblabs().entrySet())
    {
      if (!mRepository.containsValidatedWeblab(entry.getKey()) || !usePreviousAssignment)
        assignments.put(entry.getKey(), createDefaultTreatment(entry.getKey(), entry.getValue()));
      else
      {
        TreatmentAssignment assignment = mRepository.getTreatmentAssignment(entry.getKey());
        assignment.setKeepInCacheDateInMillis(Calendar.getInstance().getTimeInMillis());
        assignments.put(entry.getKey(), assignment);
      }
    }

    // cleanEverything wipes the whole repository. Without it, data is removed only when
    // assignments are not reused: the DWR flag invalidates entries instead of clearing them.
    if (cleanEverything)
    {
      mRepository.clear();
    }
    else
    {
      if (!usePreviousAssignment)
      {
        if (PlatformWeblabsGlobalState.isDWRCacheFixEnabled())
        {
          mRepository.invalidateAllWeblabs();
        }
        else
        {
          mRepository.clear();
        }
      }
    }
    // The stored session is what initializeData compares against on the next restore to detect a
    // flip.
    mRepository.setSessionInfo(mSessionInfo);
    mRepository.setApplicationVersion(mClientAttributes.getApplicationVersion());
    mRepository.pushAll(assignments, mCustomerInfo);
  }

  /**
   * Called from updateImpl under the write lock; names from a response for an older session are
   * ignored.
   */
  private void removeDeactivatedWeblabs(List<String> deactivated, SessionInfo currentSessionInfo)
  {
    if (hasSessionFlip(currentSessionInfo))
      return;

    for (String deactivatedWeblab : deactivated)
    {
      mRepository.removeWeblab(deactivatedWeblab);
    }
  }

  /**
   * Holding the write lock across the swap and the reseed keeps an update's pushAll from landing
   * between them; setting the same session and marketplace does nothing.
   */
  private void setSessionInfo(SessionInfo newSessionInfo)
  {
    mReadWriteLock.writeLock().lock();
    try
    {
      if (hasSessionFlip(newSessionInfo))
      {
        mSessionInfo = newSessionInfo;
        refreshRepository(false, false);
      }
    }
    finally
    {
      mReadWriteLock.writeLock().unlock();
    }
  }

  /**
   * Deactivated weblabs that are still registered get an assignment built with their registered
   * default treatment, written into the given map. Unregistered ones are returned so the caller
   * can remove them from the repository.
   */
  private List<String> translateExistingWeblabsOrAddToWeblabsToBeRemovedList(
      Map<String, TreatmentAssignment> mTreatmentAssignments, MobileWeblabGetTreatmentAssignmentResponse response)
  {
    // deactivated weblabs list
    List<String> weblabsToBeRemoved = new ArrayList<>();
    for (Map.Entry<String, MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder> entry : response
        .getDeactivatedWeblabs().entrySet())
    {
      if (mClientAttributes.getWeblabs().containsKey(entry.getKey()))
      {
        mTreatmentAssignments.put(entry.getKey(), entry.getValue().build(mClientAttributes.getWeblabs().get(entry.getKey())));
      }
      else
      {
        weblabsToBeRemoved.add(entry.getKey());
      }
    }
    return weblabsToBeRemoved;
  }

  private boolean updateImpl() throws MobileWeblabException
  {
    // take a consistent snapshot of the session info
    mReadWriteLock.readLock().lock();
    SessionInfo lastSessionInfo = mSessionInfo;
    // With the DWR flag on, each pass requests the names already in the repository plus the
    // registered ones, minus those handled by earlier passes.
    boolean doWeGetOnlyMissingWeblabs = PlatformWeblabsGlobalState.isDWRCacheFixEnabled();
    Set<String> requestedWeblabNames = null;
    if (doWeGetOnlyMissingWeblabs)
    {
      requestedWeblabNames = mRepository.getWeblabNames();
    }
    mReadWriteLock.readLock().unlock();

    Set<String> processedWeblabNames = new HashSet<>();

    // The loop repeats if the registered count changed during the pass. Example: 5 weblabs at the
    // start and addWeblab adds a sixth mid-request. The size check fails and the next pass runs;
    // in DWR mode it requests only the new name, because requestedWeblabNames was reset and the
    // processed names are removed.
    int weblabsSize;
    do
    {
      weblabsSize = mClientAttributes.getWeblabs().size();

      // setDirectedId changes mCustomerInfo in place, so a copy keeps one id for both the request
      // and the push.
      CustomerInfo lastCustomerInfo = new CustomerInfo(mCustomerInfo.getDirectedId());

      if (doWeGetOnlyMissingWeblabs)
      {
        requestedWeblabNames.addAll(mClientAttributes.getWeblabs().keySet());
        requestedWeblabNames.removeAll(processedWeblabNames);
        MobileWeblabGetTreatmentAssignmentResponse mobileWeblabResponse = mProxy.getTreatmentAssignments(lastSessionInfo,
            lastCustomerInfo, requestedWeblabNames);

        // The write lock covers the deactivation handling only; pushAll locks again on its own and
        // repeats the session check.
        mReadWriteLock.writeLock().lock();
        try
        {
          Map<String, TreatmentAssignment> treatments = mobileWeblabResponse.getTreatmentAssignments();
          List<String> weblabsToBeRemoved = translateExistingWeblabsOrAddToWeblabsToBeRemovedList(treatments, mobileWeblabResponse);
          removeDeactivatedWeblabs(weblabsToBeRemoved, lastSessionInfo);
        }
        finally
        {
          mReadWriteLock.writeLock().unlock();
        }
        pushAll(lastSessionInfo, lastCustomerInfo, mobileWeblabResponse.getTreatmentAssignments());
        // The processed names are recorded so the next pass skips them, and a fresh set is started
        // for that pass.
        processedWeblabNames.addAll(requestedWeblabNames);
        requestedWeblabNames = new HashSet<>();
      }
      else
      {

        // Without the DWR flag every pass requests the full registered set.
        pushAll(lastSessionInfo, lastCustomerInfo,
            mProxy.getTreatmentAssignments(lastSessionInfo, lastCustomerInfo, mClientAttributes.getWeblabs().keySet())
                .getTreatmentAssignments());
      }
    }
    while (weblabsSize != mClientAttributes.getWeblabs().size());

    // Reaching here means every pass succeeded; proxy or repository failures leave as
    // MobileWeblabException.
    return true;

  }

  @Override
  public void addWeblab(String weblab, String defaultTreatment)
      throws IllegalArgumentException, TooManyRegisteredWeblabsException
  {
    // This only logs a warning and then registers the weblab anyway.
    if (mConfiguration.isCleanUpAtInitEnabled())
    {
      Log.e("MobileWeblabAndroidClient", "Using addWeblab for weblab name " + weblab + " with cleanupAtInit set on true"
          + " could result in many default treatments being thrown. Turn the cleanupAtInit off or add all the weblabs "
          + "in MobileWeblabClientAttributes before constructing this object");
    }
    if (PlatformWeblabsGlobalState.isDWRMetricEnabled())
    {
      MobileWeblabMetricTask.logMetric("DynamicWeblabAdded_" + weblab, mClientAttributes.getIdentifier());
    }
    mReadWriteLock.writeLock().lock();

    try
    {
      // Registration comes first, then a default is seeded unless a validated assignment exists;
      // the keep-in-cache date is refreshed in both cases.
      mClientAttributes.addWeblab(weblab, defaultTreatment);

      if (!mRepository.containsValidatedWeblab(weblab))
        mRepository.pushAll(Collections.singletonMap(weblab, createDefaultTreatment(weblab, defaultTreatment)), mCustomerInfo);

      mRepository.updateKeepInCacheDateInMillis(weblab);
    }
    finally
    {
      mReadWriteLock.writeLock().unlock();
    }
  }

  @Override
  public String getDirectedId()
  {
    return mCustomerInfo.getDirectedId();
  }

  @Override
  public IMobileWeblabClientAttributes getIMobileWeblabClientAttributes()
  {
    return mClientAttributes;
  }

  @Override
  public String getMarketplace()
  {
    return mSessionInfo.getMarketplaceId();
  }

  @Override
  public String getSession()
  {
    return mSessionInfo.getSessionId();
  }

  @Override
  public IMobileWeblab getWeblab(String weblab) throws IllegalArgumentException, IllegalStateException
  {
    if (weblab == null)
      throw new IllegalArgumentException("weblabName can't be null");

    if (weblab.isEmpty())
      throw new IllegalArgumentException("weblabName can't be empty");

    // Unknown names raise IllegalStateException after an error metric is logged, not a default.
    if (!mClientAttributes.getWeblabs().containsKey(weblab))
    {
      String errorMessage = "No registered weblab for " + weblab;
      MobileWeblabMetricTask.logErrorMetric("WeblabClientBaseGetWeblabNotRegistered", errorMessage, mClientAttributes.getIdentifier());
      throw new IllegalStateException(errorMessage);
    }

    // A locked override wins and skips default-metric publishing.
    if (mLockedTreatments.containsKey(weblab))
    {
      MobileWeblabMetricTask.logMetric("WeblabClientBaseGetWeblabLockedWeblab", mClientAttributes.getIdentifier());
      return new WeblabBase(mLockedTreatments.get(weblab), mSessionInfo, mCustomerInfo, mExecutor, mProxy,
          mClientAttributes.getIdentifier());
    }

    // The read lock keeps refreshRepository and pushAll from replacing the assignment while it is
    // read.
    mReadWriteLock.readLock().lock();

    try
    {
      TreatmentAssignment currentAssignment = mRepository.getTreatmentAssignment(weblab);
      WeblabBase weblabBase = new WeblabBase(currentAssignment, mSessionInfo, mCustomerInfo, mExecutor, mProxy,
          mClientAttributes.getIdentifier());
      // Whether this default is counted, published or ignored depends on the global publisher
      // mode.
      mDefaultMetricPublisher.checkAndPublishdDefaultWeblabRecorded(currentAssignment);
      MobileWeblabMetricTask.incrementPeriodicMetric("WeblabClientBaseGetWeblabSuccess", mClientAttributes.getIdentifier(), 1.0);
      return weblabBase;
    }
    catch (IllegalArgumentException exception)
    {
      MobileWeblabMetricTask.logErrorMetric("WeblabClientBaseGetWeblabFailure", exception.getMessage(), mClientAttributes.getIdentifier());
      throw exception;
    }

    finally
    {
      mReadWriteLock.readLock().unlock();
    }
  }

  @Override
  public void lockWeblab(String weblab, String treatment)
  {
    if (weblab == null || weblab.isEmpty())
      throw new IllegalArgumentException("weblab can't be null nor empty");

    if (!mClientAttributes.getWeblabs().containsKey(weblab))
      throw new IllegalStateException("given weblab is not registered");

    // The override is shaped like a default but flagged locked; it replaces any earlier lock for
    // the same name, and the treatment is not checked.
    TreatmentAssignment defaultTreatment = createDefaultTreatment(weblab, treatment);
    defaultTreatment.setLocked(true);
    mLockedTreatments.put(defaultTreatment.getWeblabName(), defaultTreatment);
  }

  @Override
  public void setDirectedId(String customerId)
  {
    // Unlike the session setters, this does not reset the repository; the next update pass copies
    // the new id.
    mCustomerInfo.setDirectedId(customerId);
  }

  @Override
  public void setMarketplaceId(String marketplace) throws IllegalArgumentException
  {
    // Keeps the session id and swaps the marketplace; setSessionInfo reseeds only if the result
    // differs.
    setSessionInfo(new SessionInfo(mSessionInfo.getSessionId(), marketplace));
  }

  @Override
  public void setSessionAndMarketplaceId(String sessionId, String marketplace) throws IllegalArgumentException
  {
    setSessionInfo(new SessionInfo(sessionId, marketplace));
  }

  @Override
  public void setSessionId(String sessionId) throws IllegalArgumentException
  {
    setSessionInfo(new SessionInfo(sessionId, mSessionInfo.getMarketplaceId()));
  }

  @Override
  public void unlockWeblab(String weblab)
  {
    if (weblab == null || weblab.isEmpty())
      throw new IllegalArgumentException("weblabName can't be null nor empty");

    // Unlocking a name that is not locked is a no-op.
    if (mLockedTreatments.containsKey(weblab))
      mLockedTreatments.remove(weblab);
  }

  @Override
  public boolean update() throws MobileWeblabException
  {
    // Runs on the caller's thread and, unlike updateAsync, is not deduplicated, so concurrent
    // calls each fetch.
    return updateImpl();
  }

  @Override
  public synchronized Future<Boolean> updateAsync()
  {

    // While an update is still running, callers get the same future; a new task is submitted only
    // after it finishes.
    if (mUpdateTask != null && !mUpdateTask.isDone())
      return mUpdateTask;

    mUpdateTask = mExecutor.submit(new Callable<Boolean>()
    {
      @Override
      public Boolean call() throws Exception
      {
        return updateImpl();
      }
    });

    return mUpdateTask;
  }

  /**
   * Assignments from the proxy go through pushAll, so its session check applies; any failure is
   * dropped.
   */
  private class ServiceListener implements ITriggerRequestListener
  {
    @Override
    public void notifyMismatchAllocation(SessionInfo sessionInfo, CustomerInfo customerInfo,
        Map<String, TreatmentAssignment> treatmentAssignments)
    {
      try
      {
        pushAll(sessionInfo, customerInfo, treatmentAssignments);
      }
      catch (MobileWeblabException ex)
      {/*failures are ignored*/
      }
    }
  }

  /**
   * Invoked by the cache policy: it starts an async update, which may be deduplicated, and then
   * records a refresh metric.
   */
  private class CacheListener implements ICacheRefresher
  {

    private void recordRefresh()
    {
      MobileWeblabMetricTask.logMetric("WeblabClientBaseCacheListenerRefreshOnCacheMiss", mClientAttributes.getIdentifier());
    }

    @Override
    public void refresh()
    {
      updateAsync();
      recordRefresh();
    }

  }
}
