package com.amazon.avod.qos.reporter;

/**
 * How the value of an Aloysius diagnostic event is to be read.
 */
public enum AloysiusDiagnosticsState {
    /** A value that stands alone: a measurement or note taken at one moment. */
    Discrete
}
