/*
 * Presents an authenticated HTTP connection as an HttpsURLConnection, so it can be used wherever
 * the HTTPS type is expected. Every overridden method forwards to one of two delegates built
 * around the same underlying HttpsURLConnection. TLS-only queries and settings go straight to that
 * raw connection: cipher suite, hostname verifier, socket factory, certificates and principals.
 * Request setup, connecting, streams and response reads go through an
 * AuthenticatedHttpURLConnection that was given the AuthenticationMethod. No overridden method
 * here reads the superclass state created by super(url).
 */
package com.amazon.identity.auth.device.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public class AuthenticatedHttpsURLConnection extends HttpsURLConnection {

	/**
	 * The raw connection, which is also handed to authenticatedConnection; here it is used only
	 * for TLS-specific members.
	 */
	public final HttpsURLConnection httpsConnection;
	/**
	 * Handles all non-TLS behaviour; because it wraps the same urlConnnection, settings made
	 * through either delegate land on one underlying connection.
	 */
	public final AuthenticatedHttpURLConnection authenticatedConnection;

	/**
	 * The url is expected to be the one urlConnnection was opened for; nothing here checks that
	 * they match.
	 */
	public AuthenticatedHttpsURLConnection(final URL url,
			final HttpsURLConnection urlConnnection,
			final AuthenticationMethod authenticationMethod) {
		// Needed because HttpsURLConnection's constructor is protected and takes a URL; the
		// superclass fields it sets are never consulted by the forwarding methods below.
		super(url);
		this.httpsConnection = urlConnnection;
		// The wrapper receives the same urlConnnection reference, not a copy, so the two fields
		// share one connection.
		this.authenticatedConnection = new AuthenticatedHttpURLConnection(url,
				urlConnnection, authenticationMethod);

	}

	@Override
	public void addRequestProperty(final String field, final String newValue) {
		// Header changes go through the wrapper that holds the authenticationMethod, so they
		// follow the same path as the rest of the request setup.
		authenticatedConnection.addRequestProperty(field, newValue);
	}

	@Override
	public void connect() throws IOException {
		// Connecting goes through the wrapper rather than calling httpsConnection.connect()
		// directly.
		authenticatedConnection.connect();
	}

	@Override
	public void disconnect() {
		authenticatedConnection.disconnect();
	}

	@Override
	public boolean getAllowUserInteraction() {
		return authenticatedConnection.getAllowUserInteraction();
	}

	@Override
	public String getCipherSuite() {
		// TLS session details come from the raw connection, since they describe the handshake of
		// the shared underlying connection.
		return httpsConnection.getCipherSuite();
	}

	@Override
	public int getConnectTimeout() {
		return authenticatedConnection.getConnectTimeout();
	}

	@Override
	public Object getContent() throws IOException {
		return authenticatedConnection.getContent();
	}

	@Override
	public Object getContent(final Class[] types) throws IOException {
		return authenticatedConnection.getContent(types);
	}

	@Override
	public String getContentEncoding() {
		return authenticatedConnection.getContentEncoding();
	}

	@Override
	public int getContentLength() {
		return authenticatedConnection.getContentLength();
	}

	@Override
	public String getContentType() {
		return authenticatedConnection.getContentType();
	}

	@Override
	public long getDate() {
		return authenticatedConnection.getDate();
	}

	@Override
	public boolean getDefaultUseCaches() {
		return authenticatedConnection.getDefaultUseCaches();
	}

	@Override
	public boolean getDoInput() {
		return authenticatedConnection.getDoInput();
	}

	@Override
	public boolean getDoOutput() {
		return authenticatedConnection.getDoOutput();
	}

	@Override
	public InputStream getErrorStream() {
		return authenticatedConnection.getErrorStream();
	}

	@Override
	public long getExpiration() {
		return authenticatedConnection.getExpiration();
	}

	@Override
	public String getHeaderField(final int index) {
		return authenticatedConnection.getHeaderField(index);
	}

	@Override
	public String getHeaderField(final String field) {
		return authenticatedConnection.getHeaderField(field);
	}

	@Override
	public long getHeaderFieldDate(final String field, final long defaultValue) {
		return authenticatedConnection.getHeaderFieldDate(field, defaultValue);
	}

	@Override
	public int getHeaderFieldInt(final String field, final int defaultValue) {
		return authenticatedConnection.getHeaderFieldInt(field, defaultValue);
	}

	@Override
	public String getHeaderFieldKey(final int index) {
		return authenticatedConnection.getHeaderFieldKey(index);
	}

	@Override
	public Map<String, List<String>> getHeaderFields() {
		return authenticatedConnection.getHeaderFields();
	}

	@Override
	public HostnameVerifier getHostnameVerifier() {
		// Read from the raw connection, like the other TLS members.
		return httpsConnection.getHostnameVerifier();
	}

	@Override
	public long getIfModifiedSince() {
		return authenticatedConnection.getIfModifiedSince();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return authenticatedConnection.getInputStream();
	}

	@Override
	public boolean getInstanceFollowRedirects() {
		return authenticatedConnection.getInstanceFollowRedirects();
	}

	@Override
	public long getLastModified() {
		return authenticatedConnection.getLastModified();
	}

	@Override
	public Certificate[] getLocalCertificates() {
		return httpsConnection.getLocalCertificates();
	}

	@Override
	public Principal getLocalPrincipal() {
		return httpsConnection.getLocalPrincipal();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return authenticatedConnection.getOutputStream();
	}

	@Override
	public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
		// SSLPeerUnverifiedException from the raw connection propagates unchanged, for example
		// when no verified peer exists yet.
		return httpsConnection.getPeerPrincipal();
	}

	@Override
	public Permission getPermission() throws IOException {
		return authenticatedConnection.getPermission();
	}

	@Override
	public int getReadTimeout() {
		return authenticatedConnection.getReadTimeout();
	}

	@Override
	public String getRequestMethod() {
		return authenticatedConnection.getRequestMethod();
	}

	@Override
	public Map<String, List<String>> getRequestProperties() {
		return authenticatedConnection.getRequestProperties();
	}

	@Override
	public String getRequestProperty(final String field) {
		return authenticatedConnection.getRequestProperty(field);
	}

	@Override
	public int getResponseCode() throws IOException {
		return authenticatedConnection.getResponseCode();
	}

	@Override
	public String getResponseMessage() throws IOException {
		return authenticatedConnection.getResponseMessage();
	}

	@Override
	public SSLSocketFactory getSSLSocketFactory() {
		// Returns the factory held by the shared raw connection, which is the one
		// setSSLSocketFactory below changes.
		return httpsConnection.getSSLSocketFactory();
	}

	@Override
	public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
		// Like getPeerPrincipal, this can throw SSLPeerUnverifiedException before the peer has
		// been verified.
		return httpsConnection.getServerCertificates();
	}

	@Override
	public URL getURL() {
		return authenticatedConnection.getURL();
	}

	@Override
	public boolean getUseCaches() {
		return authenticatedConnection.getUseCaches();
	}

	@Override
	public void setAllowUserInteraction(final boolean newValue) {
		authenticatedConnection.setAllowUserInteraction(newValue);
	}

	@Override
	public void setChunkedStreamingMode(final int chunkLength) {
		authenticatedConnection.setChunkedStreamingMode(chunkLength);
	}

	@Override
	public void setConnectTimeout(final int timeoutMillis) {
		authenticatedConnection.setConnectTimeout(timeoutMillis);
	}

	@Override
	public void setDefaultUseCaches(final boolean newValue) {
		authenticatedConnection.setDefaultUseCaches(newValue);
	}

	@Override
	public void setDoInput(final boolean newValue) {
		authenticatedConnection.setDoInput(newValue);
	}

	@Override
	public void setDoOutput(final boolean newValue) {
		authenticatedConnection.setDoOutput(newValue);
	}

	@Override
	public void setFixedLengthStreamingMode(final int contentLength) {
		authenticatedConnection.setFixedLengthStreamingMode(contentLength);
	}

	@Override
	public void setFixedLengthStreamingMode(final long contentLength) {
		authenticatedConnection.setFixedLengthStreamingMode(contentLength);
	}

	@Override
	public void setHostnameVerifier(final HostnameVerifier newHostnameVerifier) {
		// The verifier is stored on the shared raw connection, so it must be set before the
		// handshake happens for it to apply.
		httpsConnection.setHostnameVerifier(newHostnameVerifier);
	}

	@Override
	public void setIfModifiedSince(final long newValue) {
		authenticatedConnection.setIfModifiedSince(newValue);
	}

	@Override
	public void setInstanceFollowRedirects(final boolean followRedirects) {
		authenticatedConnection.setInstanceFollowRedirects(followRedirects);
	}

	@Override
	public void setReadTimeout(final int timeoutMillis) {
		authenticatedConnection.setReadTimeout(timeoutMillis);
	}

	@Override
	public void setRequestMethod(final String method) throws ProtocolException {
		// Any ProtocolException from the wrapper propagates unchanged, for example for an
		// unsupported method name or a call made after connecting.
		authenticatedConnection.setRequestMethod(method);
	}

	@Override
	public void setRequestProperty(final String field, final String newValue) {
		authenticatedConnection.setRequestProperty(field, newValue);
	}

	@Override
	public void setSSLSocketFactory(final SSLSocketFactory sf) {
		// Changes the factory on the same object the wrapper connects with; as with the verifier,
		// it only matters if set before connecting.
		httpsConnection.setSSLSocketFactory(sf);
	}

	@Override
	public void setUseCaches(final boolean newValue) {
		authenticatedConnection.setUseCaches(newValue);
	}

	@Override
	public String toString() {
		// Returns the wrapper's description, not one built from this object's own superclass
		// state.
		return authenticatedConnection.toString();
	}

	@Override
	public boolean usingProxy() {
		// Proxy use is reported by the wrapper, which tracks the live connection.
		return authenticatedConnection.usingProxy();
	}

}
