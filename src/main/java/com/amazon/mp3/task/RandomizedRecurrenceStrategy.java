package com.amazon.mp3.task;

import com.amazon.mp3.util.Log;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Defines an implementation of recurrence that will perform a task at a random
 * interval between a minimum and a maximum delay.
 * A max recurrence of 0 or less means the task recurs without limit.
 */
public class RandomizedRecurrenceStrategy implements RecurrenceStrategy {

	protected String mTAG = this.getClass().getSimpleName();
	
	/** The lower bound to set the recurrence delay */
	private long mRecurranceDelayMinInSeconds = TimeUnit.HOURS.toSeconds(19);
	
	/** The upper bound to set the recurrence delay */
	private long mRecurranceDelayMaxInSeconds = TimeUnit.HOURS.toSeconds(28);

	/** Time units for recurrance delay */
	private TimeUnit mRecurranceDelayTimeUnit = TimeUnit.SECONDS;
	
	/* the max number of times we will recur before just aborting */
	private long mMaxRecurrance = -1;
	
	/* random number generator for the recurrence offset */
	private Random mRandom = new Random();

	@Override
	public DelayInfo getRecurringDelay(long iteration) {
		
		// if we are beyond the max recurrence then abort
		if (mMaxRecurrance > 0 && iteration > mMaxRecurrance) {
			return null;
		}
		
		// the recurrence interval is a random portion of the spread
		// between max and and min.
		int range = (int) (mRecurranceDelayMaxInSeconds - mRecurranceDelayMinInSeconds);
		// Default range is 9 hours, 32400 seconds; nextInt throws if max is not greater than min,
		// and the long difference is cast to int first.
		int randomInterval = mRandom.nextInt(range);
		// Result lies in [min, max), e.g. 19 hours plus 0 to 32399 seconds.
		long recurPoint = mRecurranceDelayMinInSeconds + randomInterval;
		Log.debug(mTAG, "Recurrence delay calc: job to recur in %d %s"
				, recurPoint , mRecurranceDelayTimeUnit.toString());
		DelayInfo delayInfo = 
			new DelayInfo(recurPoint, mRecurranceDelayTimeUnit);
		
		return delayInfo;
	}
}
