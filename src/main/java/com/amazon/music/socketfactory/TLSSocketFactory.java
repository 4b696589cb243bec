/*
 * Wraps the platform's default SSL socket factory so that the sockets it creates have SSLv3
 * removed from their enabled protocols. When a host name string is given, they also get the server
 * name set and the hostname checked. Each createSocket overload asks the default factory for a
 * socket and passes it through configureSocket; the host-name overloads then call enableSNI and
 * verifyHost in that order, so the name is set before the handshake that verifyHost starts. On
 * JELLY_BEAN_MR2 and earlier the socket is wrapped in TlsSocket, which forwards calls to the real
 * socket but filters protocol lists. The default factory, hostname verifier and logger are shared
 * static state held in LazyLoad.
 */
package com.amazon.music.socketfactory;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper class for a {@link SSLSocketFactory} that removes insecure protocols,
 * sets up SNI and verifies the hostname of created sockets.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Protocol names that filterInsecureProtocols removes, matched by exact string equality
     * against the names the socket reports.
     */
    private static final List<String> BLACKLISTED_PROTOCOLS = Arrays.asList("SSLv3");

    /**
     * Holder class whose fields are built only when LazyLoad is first touched. That happens on the
     * first socket or cipher-suite request, not when TLSSocketFactory itself is loaded.
     */
    private static class LazyLoad {

        // This is thread safe

        static final Logger LOG = org.slf4j.LoggerFactory.getLogger(TLSSocketFactory.class.getSimpleName());
        /**
         * Every socket this class hands out comes from this factory. getDefault is declared to
         * return SocketFactory, hence the cast.
         */
        static final SSLSocketFactory DEFAULT_FACTORY = (SSLSocketFactory) SSLSocketFactory.getDefault();
        /**
         * Used by verifyHost to match the requested host string against the negotiated session.
         */
        static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Gates enableSNI in the host-name overloads. The only constructor sets it to true and nothing
     * changes it afterwards.
     */
    private final boolean sniEnabled;

    public TLSSocketFactory() {
        this.sniEnabled = true;
    }

    /**
     * Sets an SSLSocket's enabled protocols to its supported list minus SSLv3, so the result does
     * not depend on what was enabled before. For example, supported {SSLv3, TLSv1, TLSv1.2} gives
     * enabled {TLSv1, TLSv1.2}. Non-SSL sockets pass through untouched. The result may be a
     * TlsSocket wrapper rather than the socket passed in, so callers must use the return value.
     */
    private Socket configureSocket(final Socket socket) {

        if (socket instanceof SSLSocket) {
            final SSLSocket sslSockSocket = (SSLSocket) socket;
            sslSockSocket.setEnabledProtocols(filterInsecureProtocols(sslSockSocket.getSupportedProtocols()));

            // Wrap the socket on Android 4.3 and earlier
            return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) ? new TlsSocket(sslSockSocket) : socket;

        }

        return socket;
    }

    /**
     * Sets the server name the coming handshake will carry. The first branch uses the platform API
     * when the default factory is the Android certificate factory. Otherwise it looks up a public
     * setHostname(String) on the socket's runtime class by reflection. Any reflective failure is
     * logged and swallowed, so socket creation continues without the name set.
     */
    private static void enableSNI(Socket socket, final String hostname) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && LazyLoad.DEFAULT_FACTORY instanceof SSLCertificateSocketFactory) {
            // Android 4.2 and later
            ((SSLCertificateSocketFactory) LazyLoad.DEFAULT_FACTORY).setHostname(socket, hostname);
        } else {

            // Set the hostname reflectively on the underlying socket
            try {
                // TlsSocket declares no setHostname, so reflection has to target the wrapped
                // platform socket. Reassigning the parameter only changes this local reference,
                // not the socket the caller returns.
                if (socket instanceof TlsSocket) {
                    socket = ((TlsSocket) socket).mSocket;
                }
                socket.getClass().getMethod("setHostname", String.class).invoke(socket, hostname);
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException e) {
                LazyLoad.LOG.warn("Could not set up SNI", e);
            }
        }
    }

    /**
     * Copies into a LinkedList because the list from Arrays.asList is fixed-size and removeAll on
     * it would throw UnsupportedOperationException. removeAll drops every occurrence, duplicates
     * included, and keeps the order of the rest. An input holding only SSLv3 yields an empty
     * array.
     */
    private static String[] filterInsecureProtocols(final String[] protos) {
        final List<String> enabledProtocols = new LinkedList<>(Arrays.asList(protos));
        enabledProtocols.removeAll(BLACKLISTED_PROTOCOLS);
        return enabledProtocols.toArray(new String[enabledProtocols.size()]);
    }

    /**
     * Forces the handshake now so that failures surface inside createSocket rather than on the
     * first read or write. It then checks the session and the hostname. Sockets that are not
     * SSLSocket, TlsSocket included as one, are returned without any check.
     */
    private static void verifyHost(final Socket socket, final String host) throws
            SSLPeerUnverifiedException, SSLException, IOException {

        if (socket instanceof SSLSocket) {
            final SSLSocket sslSocket = (SSLSocket) socket;
            sslSocket.startHandshake();

            // SSLSocket.getSession returns an invalid session object when handshaking failed,
            // which the next check turns into an exception.
            final SSLSession sslSession = sslSocket.getSession();

            if (!sslSession.isValid()) {
                throw new SSLHandshakeException("SSL Handshake failed");
            }

            // The caller-supplied host string is what gets matched, not the address the socket
            // actually connected to.
            if (!LazyLoad.DEFAULT_VERIFIER.verify(host, sslSession)) {
                throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
            }
        }
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
        // Protocols are narrowed first so that the handshake verifyHost starts negotiates only the
        // filtered set.
        final Socket socket = configureSocket(LazyLoad.DEFAULT_FACTORY.createSocket(host, port));

        if (sniEnabled) {
            enableSNI(socket, host);
        }

        // Must follow enableSNI, because the handshake started here carries whatever hostname was
        // set just before.
        verifyHost(socket, host);

        return socket;
    }

    @Override
    public Socket createSocket(final String host,
            final int port,
            final InetAddress localHost,
            final int localPort) throws IOException, UnknownHostException {
        // Same sequence as the two-argument overload, with an explicit local bind address and port
        // passed to the default factory.
        final Socket socket = configureSocket(LazyLoad.DEFAULT_FACTORY.createSocket(host, port, localHost, localPort));

        if (sniEnabled) {
            enableSNI(socket, host);
        }

        verifyHost(socket, host);

        return socket;
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        // Only an address is given, so there is no host name to set or verify; the socket gets
        // protocol filtering alone.
        return configureSocket(LazyLoad.DEFAULT_FACTORY.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final InetAddress address,
            final int port,
            final InetAddress localAddress,
            final int localPort) throws IOException {
        // As with the other address overload, only protocol filtering applies; local address and
        // port are passed straight through.
        return configureSocket(LazyLoad.DEFAULT_FACTORY.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(final Socket s,
            final String host,
            final int port,
            final boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s, and autoClose decides whether closing the new
        // socket also closes s. The host string drives both the server name and verification, as
        // in the other host overloads.
        final Socket socket = configureSocket(LazyLoad.DEFAULT_FACTORY.createSocket(s, host, port, autoClose));

        if (sniEnabled) {
            enableSNI(socket, host);
        }

        verifyHost(socket, host);

        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suites are reported straight from the default factory; this class filters only
        // protocols.
        return LazyLoad.DEFAULT_FACTORY.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return LazyLoad.DEFAULT_FACTORY.getSupportedCipherSuites();
    }

    /**
     * Delegating wrapper used on JELLY_BEAN_MR2 and earlier; it holds no connection of its own.
     * Every overridden method forwards to mSocket. The three protocol methods pass their lists
     * through filterInsecureProtocols, so callers going through them can neither see nor re-enable
     * SSLv3.
     */
    private static class TlsSocket extends SSLSocket {

        /**
         * The real platform socket that does all the work; enableSNI reads it directly to reach
         * setHostname.
         */
        private final SSLSocket mSocket;

        public TlsSocket(final SSLSocket socket) {
            this.mSocket = socket;
        }

        @Override
        public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
            mSocket.addHandshakeCompletedListener(listener);
        }

        @Override
        public void bind(SocketAddress localAddr) throws IOException {
            mSocket.bind(localAddr);
        }

        @Override
        public synchronized void close() throws IOException {
            // Closing the wrapper closes the wrapped socket, since the wrapper has no separate
            // resources.
            mSocket.close();
        }

        @Override
        public void connect(SocketAddress remoteAddr) throws IOException {
            mSocket.connect(remoteAddr);
        }

        @Override
        public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
            mSocket.connect(remoteAddr, timeout);
        }

        @Override
        public boolean equals(Object o) {
            return mSocket.equals(o);
        }

        @Override
        public SocketChannel getChannel() {
            return mSocket.getChannel();
        }

        @Override
        public boolean getEnableSessionCreation() {
            return mSocket.getEnableSessionCreation();
        }

        @Override
        public String[] getEnabledCipherSuites() {
            return mSocket.getEnabledCipherSuites();
        }

        @Override
        public String[] getEnabledProtocols() {
            // Filters on read as well, so the reported list never includes SSLv3 even if the
            // wrapped socket has it enabled.
            return filterInsecureProtocols(mSocket.getEnabledProtocols());
        }

        @Override
        public InetAddress getInetAddress() {
            return mSocket.getInetAddress();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return mSocket.getInputStream();
        }

        @Override
        public boolean getKeepAlive() throws SocketException {
            return mSocket.getKeepAlive();
        }

        @Override
        public InetAddress getLocalAddress() {
            return mSocket.getLocalAddress();
        }

        @Override
        public int getLocalPort() {
            return mSocket.getLocalPort();
        }

        @Override
        public SocketAddress getLocalSocketAddress() {
            return mSocket.getLocalSocketAddress();
        }

        @Override
        public boolean getNeedClientAuth() {
            return mSocket.getNeedClientAuth();
        }

        @Override
        public boolean getOOBInline() throws SocketException {
            return mSocket.getOOBInline();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return mSocket.getOutputStream();
        }

        @Override
        public int getPort() {
            return mSocket.getPort();
        }

        @Override
        public synchronized int getReceiveBufferSize() throws SocketException {
            return mSocket.getReceiveBufferSize();
        }

        @Override
        public SocketAddress getRemoteSocketAddress() {
            return mSocket.getRemoteSocketAddress();
        }

        @Override
        public boolean getReuseAddress() throws SocketException {
            return mSocket.getReuseAddress();
        }

        @Override
        public synchronized int getSendBufferSize() throws SocketException {
            return mSocket.getSendBufferSize();
        }

        @Override
        public SSLSession getSession() {
            // Returns the wrapped socket's session, which is what verifyHost inspects when given a
            // TlsSocket.
            return mSocket.getSession();
        }

        @Override
        public int getSoLinger() throws SocketException {
            return mSocket.getSoLinger();
        }

        @Override
        public synchronized int getSoTimeout() throws SocketException {
            return mSocket.getSoTimeout();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return mSocket.getSupportedCipherSuites();
        }

        @Override
        public String[] getSupportedProtocols() {
            // The supported list is filtered too, so code that enables everything reported as
            // supported still excludes SSLv3.
            return filterInsecureProtocols(mSocket.getSupportedProtocols());
        }

        @Override
        public boolean getTcpNoDelay() throws SocketException {
            return mSocket.getTcpNoDelay();
        }

        @Override
        public int getTrafficClass() throws SocketException {
            return mSocket.getTrafficClass();
        }

        @Override
        public boolean getUseClientMode() {
            return mSocket.getUseClientMode();
        }

        @Override
        public boolean getWantClientAuth() {
            return mSocket.getWantClientAuth();
        }

        @Override
        public int hashCode() {
            return mSocket.hashCode();
        }

        @Override
        public boolean isBound() {
            return mSocket.isBound();
        }

        @Override
        public boolean isClosed() {
            return mSocket.isClosed();
        }

        @Override
        public boolean isConnected() {
            return mSocket.isConnected();
        }

        @Override
        public boolean isInputShutdown() {
            return mSocket.isInputShutdown();
        }

        @Override
        public boolean isOutputShutdown() {
            return mSocket.isOutputShutdown();
        }

        @Override
        public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
            mSocket.removeHandshakeCompletedListener(listener);
        }

        @Override
        public void sendUrgentData(int value) throws IOException {
            mSocket.sendUrgentData(value);
        }

        @Override
        public void setEnableSessionCreation(boolean flag) {
            mSocket.setEnableSessionCreation(flag);
        }

        @Override
        public void setEnabledCipherSuites(String[] suites) {
            mSocket.setEnabledCipherSuites(suites);
        }

        @Override
        public void setEnabledProtocols(String[] protocols) {
            // A caller passing SSLv3 explicitly has it silently dropped instead of getting an
            // error; the remaining protocols in the array are still applied.
            mSocket.setEnabledProtocols(filterInsecureProtocols(protocols));
        }

        @Override
        public void setKeepAlive(boolean keepAlive) throws SocketException {
            mSocket.setKeepAlive(keepAlive);
        }

        @Override
        public void setNeedClientAuth(boolean need) {
            mSocket.setNeedClientAuth(need);
        }

        @Override
        public void setOOBInline(boolean oobinline) throws SocketException {
            mSocket.setOOBInline(oobinline);
        }

        @Override
        public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
            mSocket.setPerformancePreferences(connectionTime, latency, bandwidth);
        }

        @Override
        public synchronized void setReceiveBufferSize(int size) throws SocketException {
            mSocket.setReceiveBufferSize(size);
        }

        @Override
        public void setReuseAddress(boolean reuse) throws SocketException {
            mSocket.setReuseAddress(reuse);
        }

        @Override
        public synchronized void setSendBufferSize(int size) throws SocketException {
            mSocket.setSendBufferSize(size);
        }

        @Override
        public void setSoLinger(boolean on, int timeout) throws SocketException {
            mSocket.setSoLinger(on, timeout);
        }

        @Override
        public synchronized void setSoTimeout(int timeout) throws SocketException {
            mSocket.setSoTimeout(timeout);
        }

        @Override
        public void setTcpNoDelay(boolean on) throws SocketException {
            mSocket.setTcpNoDelay(on);
        }

        @Override
        public void setTrafficClass(int value) throws SocketException {
            mSocket.setTrafficClass(value);
        }

        @Override
        public void setUseClientMode(boolean mode) {
            mSocket.setUseClientMode(mode);
        }

        @Override
        public void setWantClientAuth(boolean want) {
            mSocket.setWantClientAuth(want);
        }

        @Override
        public void shutdownInput() throws IOException {
            mSocket.shutdownInput();
        }

        @Override
        public void shutdownOutput() throws IOException {
            mSocket.shutdownOutput();
        }

        @Override
        public void startHandshake() throws IOException {
            // Handshakes on the wrapped socket, which is where any hostname set by enableSNI's
            // reflective path was stored.
            mSocket.startHandshake();
        }

        @Override
        public String toString() {
            return mSocket.toString();
        }
    }
}
