/*
 * Fixed-size ring buffer of doubles: addAll writes at tail, popNum copies from head and advances
 * it, and size counts the values between them. Indexing and iteration read from head without
 * consuming anything. arr is only created by the sized constructor.
 */
package com.amazon.scrublib.utils

import java.util.concurrent.atomic.AtomicInteger

class DoubleBuffer() : Iterable<Double> {
    private lateinit var arr: DoubleArray
    private var _size: AtomicInteger = AtomicInteger(0)
    private var tail = AtomicInteger(0)
    private var head = AtomicInteger(0)

    constructor(bufferSize: Int) : this() {
        arr = DoubleArray(bufferSize)
    }

    fun addAll(doubleArray: DoubleArray) {
        val size = doubleArray.size
        val ptr = tail.get()
        // An append that would fill the array is dropped whole, so at most arr.size - 1 values
        // fit; e.g. capacity 8 holding 5 rejects 3.
        if (this.size + size >= arr.size) {
            return
        }
        _size.set((_size.get() + size) % arr.size)
        tail.set((tail.get() + size) % arr.size)
        for (i in 0 until size) {
            arr[(ptr + i) % arr.size] = doubleArray[i]
        }
    }

    operator fun get(index: Int): Double {
        if (_size.get() == 0 || index > _size.get() || index < 0) {
            throw IndexOutOfBoundsException(index.toString())
        }
        return arr[(head.get() + index) % arr.size]
    }

    val size: Int
        get() = _size.get()

    override fun iterator(): Iterator<Double> = object : MutableIterator<Double> {
        private val index = AtomicInteger(0)
        override fun hasNext(): Boolean = index.get() < size
        override fun next() = get(index.getAndIncrement())

        override fun remove() {
            throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }

    fun popNum(len: Int): DoubleArray {
        val uniform = DoubleArray(len)
        // If fewer than len values are stored, nothing is consumed and an all-zero array is
        // returned.
        if (len > size) {
            return uniform
        }
        val ptr = head.get()
        for (i in 0 until len) {
            uniform[i] = arr[(ptr + i) % arr.size]
        }
        head.set((head.get() + len) % arr.size)
        _size.set(_size.get() - len)
        return uniform
    }

    fun reset() {
        // Discards the contents by moving head to tail; the array itself is not cleared.
        head.set(tail.get())
        _size.set(0)
    }
}
