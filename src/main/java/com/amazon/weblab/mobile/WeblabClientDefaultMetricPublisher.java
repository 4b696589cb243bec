package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.experimental.PlatformWeblabsGlobalState;
import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <pre>
 * Publishes metrics for default treatments returned on getWeblab.
 * The behaviour depends on {@link PlatformWeblabsGlobalState#getDefaultMetricPublisherTreatment()}:
 * <ul><li>C_Client: defaults are counted per weblab in a map</li>
 * <li>T1: counts collected in the map are published, then the current default is published</li>
 * <li>otherwise: the collected counts are discarded</li></ul>
 * </pre>
 */
class WeblabClientDefaultMetricPublisher
{
  private final String          mClientIdentifier;
  private final Set<String>     mStaticWeblabs;
  private final Map<String, Integer> mWeblabsDefaultCount;
  private final ReentrantLock   mLock;

  /**
   * Creates a WeblabClientDefaultMetricPublisher with the supplied metric information
   * 
   * @param clientIdentifier the client identifier used in metric recording
   * @param staticWeblabs the full set of static weblabs for the application
   */
  WeblabClientDefaultMetricPublisher(String clientIdentifier, Set<String> staticWeblabs)
  {
    mWeblabsDefaultCount = new HashMap<String, Integer>();
    mLock = new ReentrantLock();
    mClientIdentifier = clientIdentifier;
    // The static set is a copy taken at construction, so weblabs added later through addWeblab are
    // counted as dynamic.
    mStaticWeblabs = Collections.unmodifiableSet(new HashSet<String>(staticWeblabs));
  }

  private void collectMetricInMap(TreatmentAssignment currentAssignment)
  {
    // Only defaults are counted. The count is kept per weblab name, and 0 is used for a name not
    // seen yet.
    if (shouldLogMetric(currentAssignment))
    {
      mLock.lock();
      try
      {
        Integer currentCount = mWeblabsDefaultCount.get(currentAssignment.getWeblabName());
        if (currentCount == null)
          currentCount = 0;
        mWeblabsDefaultCount.put(currentAssignment.getWeblabName(), currentCount + 1);
      }
      finally
      {
        mLock.unlock();
      }
    }
  }

  private void emptyMap()
  {
    // tryLock means that if another thread holds the lock, this clear is skipped rather than
    // waited for. Counts may therefore survive until a later call.
    if (mLock.tryLock())
    {
      try
      {
        mWeblabsDefaultCount.clear();
      }
      finally
      {
        mLock.unlock();
      }
    }
  }

  private void logMetric(String treatmentName, int count)
  {
    // The per-weblab metric is always logged once. The count goes to either the static or the
    // dynamic aggregate metric, depending on whether the name was registered at construction.
    boolean isStaticWeblab = mStaticWeblabs.contains(treatmentName);
    MobileWeblabMetricTask.logMetric("WeblabClientBaseGetWeblabDefaultFilledByClient:" + treatmentName, mClientIdentifier);
    if (isStaticWeblab)
    {
      MobileWeblabMetricTask.logMetric("WeblabClientBaseGetWeblabDefaultFilledByClientStatic", mClientIdentifier, count);
    }
    else
    {
      MobileWeblabMetricTask.logMetric("WeblabClientBaseGetWeblabDefaultFilledByClientDynamic", mClientIdentifier, count);
    }
  }

  private void publishCollectedInMap()
  {
    // Publishing is skipped while another thread holds the lock. The counts stay in the map for a
    // later call.
    if (mLock.tryLock())
    {
      try
      {
        Set<Map.Entry<String,Integer>> defaultsCount = mWeblabsDefaultCount.entrySet();
        for (Map.Entry<String, Integer> weblabEntry : defaultsCount)
        {
          logMetric(weblabEntry.getKey(), weblabEntry.getValue());
        }
        // The map is cleared after publishing, so each collected count is reported only once.
        mWeblabsDefaultCount.clear();
      }
      finally
      {
        mLock.unlock();
      }
    }
  }

  private void publishCurrentDefaultIfNecessary(TreatmentAssignment currentAssignment)
  {
    if (shouldLogMetric(currentAssignment))
    {
      logMetric(currentAssignment.getWeblabName(), 1);
    }
  }

  /**
   * Default treatments carry a suggested expiration of 0.
   */
  private boolean shouldLogMetric(TreatmentAssignment currentAssignment)
  {
    return currentAssignment.getSuggestedExpiration().getTime() == 0L;
  }

  /**
   * This method will orchestrate the publication of metrics following {@link PlatformWeblabsGlobalState#getDefaultMetricPublisherTreatment()}
   */
  void checkAndPublishdDefaultWeblabRecorded(TreatmentAssignment currentAssignment)
  {
    // The mode is read on each call, so switching modes takes effect on the next getWeblab.
    // Collected counts are flushed in T1 mode and dropped in any other mode.
    String mode = PlatformWeblabsGlobalState.getDefaultMetricPublisherTreatment();
    if ("C_Client".equals(mode))
    {
      collectMetricInMap(currentAssignment);
    }
    else if ("T1".equals(mode))
    {
      publishCollectedInMap();
      publishCurrentDefaultIfNecessary(currentAssignment);
    }
    else
    {
      emptyMap();
    }
  }

}
