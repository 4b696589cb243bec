/*
 * Collects timing marks for one search operation in a Performance instance and turns them into
 * latency and page-view metrics once. Callers invoke the mark methods as each stage starts and
 * ends, then call complete. complete derives durations from the marks, reports them to
 * SearchMetricsService according to flags set through the Builder, and clears the marks. The
 * private constructor makes the Builder the only way to create an instance. A mark that throws an
 * Exception is logged and swallowed, so timing does not interrupt the operation.
 */
package com.amazon.music.find.service

import com.amazon.music.find.metrics.PerformanceData
import com.amazon.music.find.metrics.SearchMetricsService
import com.amazon.music.find.metrics.UiEventMetadata
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.performance.Performance
import com.amazon.music.find.performance.PerformanceException
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.find.viewmodels.SearchOperation

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ExecutionContextDefault
private constructor(
    performance: Performance,
    override val searchOperation: SearchOperation?,
    val searchPageContext: SearchPageContextData?,
    val emitUiPageView: Boolean,
    val emitUiPageViewMilliseconds: Boolean,
    private val emitPageLatencies: Boolean,
    override val requestSearchViewFocus: Boolean,
    override val searchViewFocus: Boolean?,
    override val resetScrollPosition: Boolean,
    override val injectContentInfo: Boolean,
    override val eventId: String?,
    override val uiEventMetadata: UiEventMetadata?
) : ExecutionContext {
  // Holds this operation's marks; complete clears it.
  internal val performance: Performance
  // Becomes true after the first complete call, which turns later calls into no-ops; it is set
  // even when reporting throws.
  private var mCompleted: Boolean

  // Returns null unless all eight non-API marks exist, and each value used is the mark's start
  // time, so every duration is a difference between two mark times.
  private fun getPerformanceData(performance: Performance): PerformanceData? {
    val operationStart: Long? = performance.getMarkByName("operation_started")?.startTime
    var responseStart: Long? = performance.getMarkByName("response_started")?.startTime
    val apiStart: Long? = performance.getMarkByName("api_request_sent")?.startTime
    var apiEnd: Long? = performance.getMarkByName("api_response_completed")?.startTime
    val responseEnd: Long? = performance.getMarkByName("response_completed")?.startTime
    val conversionStart: Long? = performance.getMarkByName("conversion_started")?.startTime
    val conversionEnd: Long? = performance.getMarkByName("conversion_completed")?.startTime
    val renderingStart: Long? = performance.getMarkByName("rendering_started")?.startTime
    val renderingEnd: Long? = performance.getMarkByName("rendering_completed")?.startTime
    val operationEnd: Long? = performance.getMarkByName("operation_completed")?.startTime
    // The two API marks are not checked here; their absence is handled below.
    if (operationStart == null ||
        operationEnd == null ||
        responseStart == null ||
        responseEnd == null ||
        conversionStart == null ||
        conversionEnd == null ||
        renderingStart == null ||
        renderingEnd == null) {
      return null
    }
    // This is computed before responseStart may be replaced, so it always spans the
    // response_started to response_completed marks, API time included.
    val responseTotal: Long = responseEnd - responseStart
    val apiTotal: Long
    // With both API marks present, the reported response start moves to the API start; otherwise
    // API time is 0 and apiEnd falls back to responseEnd. Example: response marks at 100 and 400
    // with API marks at 150 and 350 give responseTotal 300, apiTotal 200 and 100 for the non-API
    // part.
    if (apiStart != null && apiEnd != null) {
      apiTotal = apiEnd - apiStart
      responseStart = apiStart
    } else {
      apiTotal = 0
      apiEnd = responseEnd
    }
    // Arguments are positional: five time points, followed by the response, API, non-API response,
    // conversion, rendering and whole-operation durations.
    return PerformanceData(
        operationStart,
        responseStart,
        apiEnd,
        renderingStart,
        operationEnd,
        responseTotal,
        apiTotal,
        responseTotal - apiTotal,
        conversionEnd - conversionStart,
        renderingEnd - renderingStart,
        operationEnd - operationStart)
  }

  // PerformanceException is caught separately only so it gets its own log message; either way the
  // mark is skipped and the caller continues.
  private fun performanceMarkSafe(name: String) {
    try {
      performance.mark(name)
    } catch (ex: PerformanceException) {
      logger.error(TAG + "::tryPerformanceMark. Performance exception during setting the mark "
                       + name + ": " + ex.message)
    } catch (ex: Exception) {
      logger.error(TAG + "::tryPerformanceMark. Unhandled exception during setting the mark "
                       + name + ": " + ex.message)
    }
  }

  // A second call returns at once, so metrics for one operation are reported at most once.
  override fun complete(searchMetricsService: SearchMetricsService) {
    if (mCompleted) {
      return
    }
    // Because the flag and the clear run in finally, a throwing metrics call still ends the
    // context and drops its marks, while the exception propagates to the caller.
    try {
      val performanceData = getPerformanceData(performance)
      // Latencies are reported only when every required mark exists, an operation is set and the
      // page context (which names the page) is known.
      if (emitPageLatencies && performanceData != null && searchOperation != null && searchPageContext != null) {
        searchMetricsService.reportLatencies(
            searchOperation, performanceData, searchPageContext.mode,
            searchPageContext.isOffline, searchPageContext.isLibrary,
            searchPageContext.seeMoreEntityType
        )
      }
      // A page view needs only the page context. Its latency is the whole-operation duration when
      // milliseconds were requested, which is null if any required mark was missing, and 0
      // otherwise.
      if (emitUiPageView && searchPageContext != null) {
        searchMetricsService.trackGenericUiPageView(
                searchPageContext.mode,
                searchPageContext.isLibrary,
                if (emitUiPageViewMilliseconds) performanceData?.operationLatency else 0L,
                searchPageContext.seeMoreEntityType, uiEventMetadata)
      }
    } finally {
      mCompleted = true
      performance.clear()
    }
  }

  // Each mark method records one named mark. The names must match those read in
  // getPerformanceData, or that stage appears missing and latencies are dropped.
  override fun markApiRequestCompleted() {
    performanceMarkSafe("api_response_completed")
  }

  override fun markApiRequestStarted() {
    performanceMarkSafe("api_request_sent")
  }

  override fun markConversionCompleted() {
    performanceMarkSafe("conversion_completed")
  }

  override fun markConversionStarted() {
    performanceMarkSafe("conversion_started")
  }

  override fun markOperationCompleted() {
    performanceMarkSafe("operation_completed")
  }

  override fun markOperationStarted() {
    performanceMarkSafe("operation_started")
  }

  override fun markRenderingCompleted() {
    performanceMarkSafe("rendering_completed")
  }

  override fun markRenderingStarted() {
    performanceMarkSafe("rendering_started")
  }

  override fun markResponseCompleted() {
    performanceMarkSafe("response_completed")
  }

  override fun markResponseStarted() {
    performanceMarkSafe("response_started")
  }

  // Builder class
  class Builder {
    /**
     * Created once per Builder; build falls back to it when mPerformance is null.
     */
    private val mDefaultPerformance: Performance = Performance.Builder().build()
    private var mPerformance: Performance? = null
    private var mSearchOperation: SearchOperation? = null
    private var mSearchPageContext: SearchPageContextData? = null
    private var mEmitUiPageView = false
    private var mEmitUiPageViewLoadTimeMilliseconds = false
    private var mEmitPageLatencies = false
    private var mRequestSearchViewFocus = false
    private var mSearchViewFocus: Boolean? = null
    /**
     * Scroll reset is the only option that starts as true.
     */
    private var mResetScrollPosition = true
    private var mInjectContentInfo = false
    private var mEventId: String? = null
    private var mUiEventMetadata: UiEventMetadata? = null

    fun withSearchOperation(searchOperation: SearchOperation?): Builder {
      mSearchOperation = searchOperation
      return this
    }

    /**
     * Provide UI Page context where the operation results will be rendered. Parameter isOffline is
     * optional, present when offline state is known.
     */
    fun withPageContext(
        searchExperienceMode: SearchExperienceMode,
        isOffline: Boolean?,
        isLibrary: Boolean?,
        seeMoreEntityType: EntityType? = null
    ): Builder {
      mSearchPageContext = SearchPageContextData(searchExperienceMode, isOffline, isLibrary, seeMoreEntityType)
      return this
    }

    /**
     * Indicate whether an UI page view metric shall be emitted with the operation completion.
     * Indicates whether latency must be measured in milliseconds.
     */
    fun withUiPageView(uiPageView: Boolean): Builder {
      // Any call enables the page view; the argument only chooses whether its latency is the
      // operation duration or 0.
      mEmitUiPageView = true
      mEmitUiPageViewLoadTimeMilliseconds = uiPageView
      return this
    }

    /**
     * Indicate whether latency metrics shall be emitted with the operation completion.
     */
    fun withPageLatencies(): Builder {
      mEmitPageLatencies = true
      return this
    }

    /**
     * Indicate whether focus trigger shall be executed during the execution of search operation.
     */
    fun withSearchViewFocus(searchViewFocus: Boolean): Builder {
      // The request flag lets consumers tell an explicit focus value from none; searchViewFocus
      // stays null unless this is called.
      mRequestSearchViewFocus = true
      mSearchViewFocus = searchViewFocus
      return this
    }

    /**
     * Indicate whether scroll position shall be reset during the rendering.
     */
    fun withResetScrollPosition(resetScrollPosition: Boolean): Builder {
      mResetScrollPosition = resetScrollPosition
      return this
    }

    /**
     * Indicates whether we should inject content info.
     */
    fun withInjectContentInfo(injectContentInfo: Boolean): Builder {
      mInjectContentInfo = injectContentInfo
      return this
    }

    /**
     * Provide the event id of the operation.
     */
    fun withEventId(eventId: String): Builder {
      mEventId = eventId
      return this
    }

    /**
     * Indicate the event source that initiated the search operation.
     */
    fun withUiEventMetadata(uiEventMetadata: UiEventMetadata): Builder {
      mUiEventMetadata = uiEventMetadata
      return this
    }

    /**
     * Contexts built from the same builder share its one default Performance, so marks and clears
     * on one affect the others.
     */
    fun build(): ExecutionContextDefault {
      return ExecutionContextDefault(
          mPerformance ?: mDefaultPerformance,
          mSearchOperation,
          mSearchPageContext,
          mEmitUiPageView,
          mEmitUiPageViewLoadTimeMilliseconds,
          mEmitPageLatencies,
          mRequestSearchViewFocus,
          mSearchViewFocus,
          mResetScrollPosition,
          mInjectContentInfo,
          mEventId,
          mUiEventMetadata)
    }
  }

  companion object {
    private const val TAG = "SPL"
    private val logger: Logger =
        LoggerFactory.getLogger(ExecutionContextDefault::class.java.name)
  }

  // The init block runs after the constructor parameters are bound; mCompleted starts false so
  // that complete can run once.
  init {
    this.performance = performance
    mCompleted = false
  }
}
