/*
 * Presents an HttpsURLConnection whose HTTP behaviour is handed to an HttpConnectionDelegate built
 * from a holder of the real HTTPS connection, the retry logic, read options and a context.
 * TLS-specific calls such as cipher suite, certificates, principals, hostname verifier and socket
 * factory go straight to the connection inside baseConnection instead. Most getters forward to the
 * delegate, while setters write into the delegate's requestState, either onto its connection or
 * into plain fields such as the streaming lengths. Callers configure through this object first,
 * then call connect or a response getter, both of which the delegate serves.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.device.framework.RetryLogic;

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

public class RetryingHttpsConnection extends HttpsURLConnection {
   /**
    * Holds the HTTPS connection used directly by the TLS getters and setters below.
    */
   public final HttpsConnectionHolder baseConnection;
   public final HttpConnectionDelegate connectionDelegate;
   public final RetryLogic retryLogic;

   public RetryingHttpsConnection(URL httpsUrl, RetryLogic retryLogic, AttributeReadOptions options, Context context) throws IOException {
      super(httpsUrl);
      // baseConnection must exist before the delegate, because the delegate is given it at
      // construction.
      this.baseConnection = new HttpsConnectionHolder(httpsUrl);
      this.retryLogic = retryLogic;
      // The delegate receives the base connection, retry logic, read options and context; every
      // HTTP-level call below depends on it.
      this.connectionDelegate = new HttpConnectionDelegate(this.baseConnection, retryLogic, options, context);
   }

   public void addRequestProperty(String field, String newValue) {
      // Passes false where setRequestProperty passes true; that flag is the only difference
      // between the two methods.
      this.connectionDelegate.requestState.setProperty(field, newValue, false);
   }

   public void connect() throws IOException {
      // connect and disconnect are forwarded unchanged, so any retrying on connect happens in the
      // delegate built with retryLogic.
      this.connectionDelegate.connect();
   }

   public void disconnect() {
      this.connectionDelegate.disconnect();
   }

   public boolean getAllowUserInteraction() {
      return this.connectionDelegate.getAllowUserInteraction();
   }

   public String getCipherSuite() {
      // TLS getters and setters bypass the delegate and use the connection held by baseConnection
      // directly.
      return this.baseConnection.connection.getCipherSuite();
   }

   public int getConnectTimeout() {
      return this.connectionDelegate.getConnectTimeout();
   }

   public Object getContent() throws IOException {
      return this.connectionDelegate.getContent();
   }

   public Object getContent(Class[] types) throws IOException {
      return this.connectionDelegate.getContent(types);
   }

   public String getContentEncoding() {
      return this.connectionDelegate.getContentEncoding();
   }

   public int getContentLength() {
      return this.connectionDelegate.getContentLength();
   }

   public String getContentType() {
      return this.connectionDelegate.getContentType();
   }

   public long getDate() {
      return this.connectionDelegate.getDate();
   }

   public boolean getDefaultUseCaches() {
      return this.connectionDelegate.getDefaultUseCaches();
   }

   public boolean getDoInput() {
      return this.connectionDelegate.getDoInput();
   }

   public boolean getDoOutput() {
      return this.connectionDelegate.getDoOutput();
   }

   public InputStream getErrorStream() {
      return this.connectionDelegate.getErrorStream();
   }

   public long getExpiration() {
      return this.connectionDelegate.getExpiration();
   }

   public String getHeaderField(int posn) {
      return this.connectionDelegate.getHeaderField(posn);
   }

   public String getHeaderField(String key) {
      return this.connectionDelegate.getHeaderField(key);
   }

   public long getHeaderFieldDate(String field, long defaultValue) {
      return this.connectionDelegate.getHeaderFieldDate(field, defaultValue);
   }

   public int getHeaderFieldInt(String field, int defaultValue) {
      return this.connectionDelegate.getHeaderFieldInt(field, defaultValue);
   }

   public String getHeaderFieldKey(int posn) {
      return this.connectionDelegate.getHeaderFieldKey(posn);
   }

   public Map<String, List<String>> getHeaderFields() {
      return this.connectionDelegate.getHeaderFields();
   }

   public HostnameVerifier getHostnameVerifier() {
      return this.baseConnection.connection.getHostnameVerifier();
   }

   public long getIfModifiedSince() {
      return this.connectionDelegate.getIfModifiedSince();
   }

   public InputStream getInputStream() throws IOException {
      // getInputStream has no connect call of its own; any connecting happens inside the delegate.
      return this.connectionDelegate.getInputStream();
   }

   public boolean getInstanceFollowRedirects() {
      return this.connectionDelegate.getInstanceFollowRedirects();
   }

   public long getLastModified() {
      return this.connectionDelegate.getLastModified();
   }

   public Certificate[] getLocalCertificates() {
      return this.baseConnection.connection.getLocalCertificates();
   }

   public Principal getLocalPrincipal() {
      return this.baseConnection.connection.getLocalPrincipal();
   }

   public OutputStream getOutputStream() throws IOException {
      // Returns the stream already held in requestState instead of asking a connection for one,
      // and does not call connect.
      return this.connectionDelegate.requestState.outputStream;
   }

   public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
      return this.baseConnection.connection.getPeerPrincipal();
   }

   public Permission getPermission() throws IOException {
      return this.connectionDelegate.getPermission();
   }

   public int getReadTimeout() {
      return this.connectionDelegate.getReadTimeout();
   }

   public String getRequestMethod() {
      return this.connectionDelegate.getRequestMethod();
   }

   public Map<String, List<String>> getRequestProperties() {
      return this.connectionDelegate.getRequestProperties();
   }

   public String getRequestProperty(String field) {
      return this.connectionDelegate.getRequestProperty(field);
   }

   public int getResponseCode() throws IOException {
      return this.connectionDelegate.getResponseCode();
   }

   public String getResponseMessage() throws IOException {
      return this.connectionDelegate.getResponseMessage();
   }

   public SSLSocketFactory getSSLSocketFactory() {
      return this.baseConnection.connection.getSSLSocketFactory();
   }

   public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
      return this.baseConnection.connection.getServerCertificates();
   }

   public URL getURL() {
      return this.connectionDelegate.getURL();
   }

   public boolean getUseCaches() {
      return this.connectionDelegate.getUseCaches();
   }

   public void setAllowUserInteraction(boolean newValue) {
      // Setters write to the connection inside the delegate's requestState rather than to this
      // object's superclass state or to baseConnection.
      this.connectionDelegate.requestState.connection.setAllowUserInteraction(newValue);
   }

   public void setChunkedStreamingMode(int chunklen) {
      // Streaming modes are only recorded as fields on requestState; no connection method is
      // called here.
      this.connectionDelegate.requestState.chunkedLength = chunklen;
   }

   public void setConnectTimeout(int timeoutMillis) {
      this.connectionDelegate.requestState.connection.setConnectTimeout(timeoutMillis);
   }

   public void setDefaultUseCaches(boolean newValue) {
      this.connectionDelegate.requestState.connection.setDefaultUseCaches(newValue);
   }

   public void setDoInput(boolean newValue) {
      this.connectionDelegate.requestState.connection.setDoInput(newValue);
   }

   public void setDoOutput(boolean newValue) {
      this.connectionDelegate.requestState.connection.setDoOutput(newValue);
   }

   public void setFixedLengthStreamingMode(int contentLength) {
      // The int overload widens to long, so both overloads set the same fixedLength field; for
      // example 1024 is stored as 1024L.
      this.connectionDelegate.requestState.fixedLength = (long)contentLength;
   }

   public void setFixedLengthStreamingMode(long contentLength) {
      this.connectionDelegate.requestState.fixedLength = contentLength;
   }

   public void setHostnameVerifier(HostnameVerifier hostNameVerifier) {
      // Hostname verifier and socket factory changes are applied through baseConnection, not
      // through requestState.
      this.baseConnection.connection.setHostnameVerifier(hostNameVerifier);
   }

   public void setIfModifiedSince(long newValue) {
      this.connectionDelegate.requestState.connection.setIfModifiedSince(newValue);
   }

   public void setInstanceFollowRedirects(boolean newValue) {
      this.connectionDelegate.requestState.connection.setInstanceFollowRedirects(newValue);
   }

   public void setReadTimeout(int timeoutMillis) {
      // Timeouts are in milliseconds and set on requestState.connection; getConnectTimeout and
      // getReadTimeout read them back through the delegate instead.
      this.connectionDelegate.requestState.connection.setReadTimeout(timeoutMillis);
   }

   public void setRequestMethod(String method) throws ProtocolException {
      // May throw ProtocolException from the connection, for example for a method name
      // HttpURLConnection does not accept.
      this.connectionDelegate.requestState.connection.setRequestMethod(method);
   }

   public void setRequestProperty(String field, String newValue) {
      this.connectionDelegate.requestState.setProperty(field, newValue, true);
   }

   public void setSSLSocketFactory(SSLSocketFactory sf) {
      this.baseConnection.connection.setSSLSocketFactory(sf);
   }

   public void setUseCaches(boolean newValue) {
      this.connectionDelegate.requestState.connection.setUseCaches(newValue);
   }

   public String toString() {
      // Describes the delegate, not this wrapper's superclass state.
      return this.connectionDelegate.toString();
   }

   public boolean usingProxy() {
      return this.connectionDelegate.usingProxy();
   }
}
