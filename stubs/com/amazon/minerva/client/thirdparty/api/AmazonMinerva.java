// Stand-in for the Minerva metrics client library (com.amazon.minerva.client.thirdparty), which no
// registry serves and whose metrics service is not reachable here. The client that records events.
package com.amazon.minerva.client.thirdparty.api;

public interface AmazonMinerva {
    void record(MetricEvent event);

    void shutdown();
}
