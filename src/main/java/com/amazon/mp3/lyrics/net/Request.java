/*
 * Package-private contract supplying the service and operation names that form the target header.
 */
package com.amazon.mp3.lyrics.net;

interface Request {
    public String getRequestName();
    public String getServiceName();
}
