package com.amazon.bolthttp.internal;

/**
 * Marks which {@link Commander} runs a {@link Command}. The {@link Dispatcher} keeps one commander
 * for each of the nested affinity classes and hands a command to the one its affinity names.
 */
public interface Affinity {

    /** Commands that run on the single Overlord thread and own the request bookkeeping. */
    final class OverlordAffinity implements Affinity {
        /**
         * The constructors are private, so no instance exists outside Affinity. The classes serve
         * as types, for example as the type argument of BaseSharedState.
         */
        private OverlordAffinity() {
        }
    }

    /** Commands that talk to the network. */
    final class NetworkAffinity implements Affinity {
        private NetworkAffinity() {
        }
    }

    /** Commands that do CPU work, such as parsing a response. */
    final class CPUAffinity implements Affinity {
        private CPUAffinity() {
        }
    }

    /** Commands that read or write the disk. */
    final class DiskAffinity implements Affinity {
        private DiskAffinity() {
        }
    }
}
