/*
 * Grants a fixed skip allowance each interval, using default shared preferences and a persisted
 * JobScheduler job. The companion holds the shared logic. tryRefreshHardCodeLimitCount resets the
 * count to six once a full interval has passed since the stored timestamp, and re-arms the job if
 * it was ever started. startRecurringRefresh schedules the job only when it is absent, unless
 * forced. Instances only push the stored count into the controller on start and cancel the job on
 * terminate.
 */
package com.amazon.mp3.skiplimit.impl

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.skiplimit.SkipLimitController
import com.amazon.mp3.skiplimit.SkipLimitRefreshSource
import com.amazon.mp3.util.Log

class HardCodedRefreshStrategy(val skipLimitController: SkipLimitController, val context: Context)
    : SkipLimitRefreshSource {

    companion object {
        const val MS_IN_MINUTE = 60 * 1000
        const val REFRESH_INTERVAL_DEBUG = 5
        const val REFRESH_INTERVAL_PROD = 60
        const val DEFAULT_COUNT_PER_INTERVAL = 6

        const val SKIP_LIMIT_COUNT_KEY = "skip_limit_count_key"
        const val LAST_SKIP_REFRESH_TIMESTAMP = "skip_limit_updated_timestamp"
        const val HAS_START_REFRESH_KEY = "skip_limit_refresh_key"

        const val JOB_ID = 617
        const val REFRESH_REASON = "hard coded refresh period reached"

        private val TAG = HardCodedRefreshStrategy::class.java.simpleName

        /**
         * Fixed at 60 minutes, because the helper returns the production value.
         */
        val INTERVAL_IN_MINS = getSkipRefreshInterval()

        private fun getSkipRefreshInterval(): Int {
            return REFRESH_INTERVAL_PROD
        }

        fun getCurrentSkipLimitCount(): Int {
            val prefs = PreferenceManager.getDefaultSharedPreferences(AmazonApplication.getContext())
            // Zero when no refresh has stored a count yet.
            val skipCount = prefs.getInt(SKIP_LIMIT_COUNT_KEY, 0)
            return skipCount
        }

        fun getRefreshFrequency(): Long {
            // 60,000 ms times 60 gives 3,600,000 ms, which is one hour; the Long operand makes the
            // product a Long.
            return MS_IN_MINUTE * INTERVAL_IN_MINS.toLong()
        }

        fun onDecrementSkipCount() {
            val prefs = PreferenceManager.getDefaultSharedPreferences(AmazonApplication.getContext())
            val skipCount = getCurrentSkipLimitCount()
            val editor = prefs.edit()
            // Stores the current count minus one; for example, 6 becomes 5.
            editor.putInt(SKIP_LIMIT_COUNT_KEY, skipCount - 1)
            editor.apply()
        }

        fun startRecurringRefresh(forceStart: Boolean) {
            try {
                val jobSchedule = AmazonApplication.getContext()
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

                // Detects an already pending job with the fixed ID, so repeated unforced calls
                // keep the existing schedule and its remaining delay.
                val hasStarted = jobSchedule.allPendingJobs
                    .map{ it.id }
                    .contains(JOB_ID)

                // Forcing schedules again even when a job is pending; scheduling with an existing
                // ID replaces the old job and restarts its delay.
                if (!hasStarted || forceStart) {
                    jobSchedule.schedule(jobInfo)
                    val sharedPref = PreferenceManager.getDefaultSharedPreferences(AmazonApplication.getContext())
                    val editor = sharedPref.edit()
                    // Records that recurring refresh was started, so later refreshes know to
                    // re-arm the job.
                    editor.putBoolean(HAS_START_REFRESH_KEY, true)
                    editor.apply()
                }
            } catch (nullPointerException: NullPointerException) {
                // Some OEM job schedulers throw NullPointerException
                Log.error(TAG, "OEM crashes for job scheduler: ", nullPointerException)
            } catch (exception: Exception) {
                Log.error(TAG, "startRecurringRefresh job scheduler failed: ", exception)
            }
        }

        fun tryRefreshHardCodeLimitCount() {
            // get current timestamp
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(AmazonApplication.getContext())
            // Defaults to zero, so the first call always refreshes, because the current time minus
            // zero exceeds one hour.
            val timestampRecord = sharedPref.getLong(LAST_SKIP_REFRESH_TIMESTAMP, 0)
            val currentTime = System.currentTimeMillis()

            // For example, a stored 1,000,000 and a current 4,500,000 give 3,500,000, which is
            // below 3,600,000, so the count is left unchanged.
            if (currentTime - timestampRecord >= getRefreshFrequency()) {
                // Time's up, refresh the skip count
                var editor = sharedPref.edit()
                editor.putInt(SKIP_LIMIT_COUNT_KEY, DEFAULT_COUNT_PER_INTERVAL)
                editor.apply()
                // Update timestamp at the same time
                editor = sharedPref.edit()
                // The new window starts at the moment of the reset, not at the end of the previous
                // interval.
                editor.putLong(LAST_SKIP_REFRESH_TIMESTAMP, System.currentTimeMillis())
                editor.apply()
            }

            // Forced rescheduling sets up again a job that runs once after its minimum latency, so
            // another refresh follows an hour later.
            if(sharedPref.getBoolean(HAS_START_REFRESH_KEY, false)){
                startRecurringRefresh(true)
            }
        }

        fun tryRefreshHardCodeLimitCountInBackground(){
            // Moves the preference reads, the writes and the job scheduling onto the application's
            // background handler.
            AmazonApplication.getBackgroundHandler().post {
                tryRefreshHardCodeLimitCount()
            }
        }

        /**
         * Built once on first use; every schedule call reuses this same JobInfo.
         */
        private val jobInfo: JobInfo by lazy {
            val componentName =
            ComponentName(AmazonApplication.getContext(), RefreshSkipCountService::class.java)
            val builder = JobInfo.Builder(JOB_ID, componentName)

            // API 24 and above get a one-shot job delayed by an hour, which depends on the re-arm
            // above. Older versions get a periodic job with the same hourly interval.
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setMinimumLatency(HardCodedRefreshStrategy.INTERVAL_IN_MINS * HardCodedRefreshStrategy.MS_IN_MINUTE.toLong())
            } else {
                builder.setPeriodic(HardCodedRefreshStrategy.INTERVAL_IN_MINS * HardCodedRefreshStrategy.MS_IN_MINUTE.toLong())
            }

            //Persist across reboots
            builder.setPersisted(true)
            builder.build()
        }
    }

    override fun clearSession() {
        //No op
    }

    override fun start() {
        synchronized(this) {
            Log.info(TAG, "Starting HardCodedRefreshStrategy, refresh $DEFAULT_COUNT_PER_INTERVAL skips" +
                    " every $INTERVAL_IN_MINS minutes.")

            // Passes the stored count rather than a fresh allowance. The controller clamps a
            // negative count to zero and notifies the player only when the count is above zero.
            skipLimitController.onUpdateCount(getCurrentSkipLimitCount(), REFRESH_REASON, context)
        }
    }

    override fun terminate() {
        Log.info(TAG, "Stopping HardCodedRefreshStrategy, refresh $DEFAULT_COUNT_PER_INTERVAL skips" +
                "every $INTERVAL_IN_MINS minutes.")
        synchronized(this) {
            val jobSchedule = AmazonApplication.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // The job ID is shared by every instance, so this stops recurring refresh for all of
            // them. The stored count and the start flag stay in preferences.
            jobSchedule.cancel(JOB_ID)
        }
    }

}
