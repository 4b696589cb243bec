/*
 * Turns a list of spectral peaks into pair signatures by pairing each peak with at most
 * neighborhoodSize - 1 peaks that follow it in list order. Each pair with a small time and
 * frequency gap becomes a Signature, anchored at the first peak's time index and keyed by both
 * frequencies and the gap; convertSignatureIdxTimestampToMs later maps those anchors to
 * milliseconds.
 */
package com.amazon.scrublib

import com.amazon.scrublib.models.PeakRaw
import com.amazon.scrublib.models.Signature
import kotlin.math.abs

class SignatureCreator(private val regionTime: Int, private val regionFreq: Int, private val neighborhoodSize: Int) {
    fun convertSignatureIdxTimestampToMs(signatureList: List<Signature>, samplingFreq: Int, windowSize: Int, windowOverlap: Int) =
        signatureList.asSequence().map { it.clone(SpectrogramGenerator.getTimeFromIdx(it.startTime, samplingFreq, windowSize, windowOverlap)) }.toList()

    fun generateSignature(peakRawList: List<PeakRaw>): List<Signature> {
        val signatureList = arrayListOf<Signature>()
        for (start in peakRawList.indices) {
            for (offset in 1 until neighborhoodSize) {
                val endIdx = start + offset
                // Later offsets only reach further past the end, so the inner loop stops here.
                if (endIdx >= peakRawList.size) break
                val deltaT = peakRawList[endIdx].timeStampIdx!! - peakRawList[start].timeStampIdx!!
                val longKey = "${peakRawList[start].frequencyIdx}|${peakRawList[endIdx].frequencyIdx}|$deltaT"
                // A pair is kept only if 0 < deltaT < regionTime and the frequency gap is below
                // regionFreq; for example, peaks (t=3, f=40) and (t=5, f=90) with regionFreq 200
                // give the key "40|90|2".
                if (deltaT >= regionTime || abs(peakRawList[endIdx].frequencyIdx!! - peakRawList[start].frequencyIdx!!) >= regionFreq || deltaT <= 0) {
                    //nothing
                } else {
                    signatureList.add(Signature(peakRawList[start].timeStampIdx!!, longKey))
                }
            }
        }
        return signatureList
    }
}
