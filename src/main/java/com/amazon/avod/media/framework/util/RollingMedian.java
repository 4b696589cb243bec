/*
 * Splits the samples across two heaps, a max-heap for the smaller half and a min-heap for the
 * larger half, so the median comes from the heap tops. Samples are never removed, so the median
 * covers everything added so far.
 */
package com.amazon.avod.media.framework.util;

import java.util.Collections;
import java.util.PriorityQueue;

/**
 * This Class calculates the median over a period of time. For optimization, this class is implemented to use two Heaps.
 */
public class RollingMedian {
    // MaxHeap
    private final PriorityQueue<Double> mSmallerMaxHeap = new PriorityQueue<>(11, Collections.reverseOrder());
    // MinHeap
    private final PriorityQueue<Double> mLargerMinHeap = new PriorityQueue<>();

    private long numSamples;
    private final Object mMutex = new Object();

    public void addSample(double a) {
        synchronized (mMutex) {
            // A value equal to the max-heap top goes to the larger half.
            if (mSmallerMaxHeap.isEmpty() || a < mSmallerMaxHeap.peek()) {
                mSmallerMaxHeap.offer(a);
            } else {
                mLargerMinHeap.offer(a);
            }

            // Rebalancing keeps the max-heap equal in size or one larger. For example, adding 1,
            // 5, 3 leaves larger {3,5}, then 3 moves across, so the median is 3.
            if (mSmallerMaxHeap.size() < mLargerMinHeap.size()) {
                mSmallerMaxHeap.offer(mLargerMinHeap.poll());
            }

            if (mSmallerMaxHeap.size() > mLargerMinHeap.size() + 1) {
                mLargerMinHeap.offer(mSmallerMaxHeap.poll());
            }

            numSamples += 1;
        }
    }

    public double getMedian() {
        synchronized (mMutex) {
            // With no samples this returns 0.0 instead of failing on a null peek.
            if (mSmallerMaxHeap.size() == 0) {
                return 0.0;
            }

            // An even count averages the two middle values.
            if (mSmallerMaxHeap.size() == mLargerMinHeap.size()) {
                return (mSmallerMaxHeap.peek() + mLargerMinHeap.peek()) / 2;
            } else {
                return mSmallerMaxHeap.peek();
            }
        }
    }

    public double getSum() {
        synchronized (mMutex) {
            double sum = 0.0;

            // Heap iteration order is arbitrary, which does not affect a sum.
            for (final Double a : mSmallerMaxHeap) {
                sum += a;
            }

            for (final Double a : mLargerMinHeap) {
                sum += a;
            }

            return sum;
        }
    }
}
