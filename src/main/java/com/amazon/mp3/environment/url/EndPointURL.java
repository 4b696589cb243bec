/*
 * Holds the parts of a URL (protocol, subdomain prefix, domain, port, path segments and query
 * parameters) and joins them into a string on request. Instances come from one of four places:
 * fixed defaults, a configured EndPoint plus market id, a URL string, or a java.net.URL. Factories
 * build them through create() or these constructors. toURL() and toHost() pass the instance to
 * URLStringBuffer, which appends the parts in a fixed order.
 */
package com.amazon.mp3.environment.url;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.configuration.models.EndPoint;
import com.amazon.mp3.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EndPointURL {
    private static final String TAG = EndPointURL.class.getName();
    /**
     * The fields are protected or package-private so that PathEndPointURL and URLStringBuffer can
     * read them directly.
     */
    protected String mDomainName;
    /**
     * Market id; a null value marks an instance whose EndPoint lookup or URL parse failed.
     */
    protected String mId;
    protected String mPort;
    protected String mProtocol;
    protected String mSubdomainPrefix;
    protected ArrayList<String> mPathSegments;
    /**
     * A LinkedHashMap, so query parameters appear in the order they were first added.
     */
    LinkedHashMap<String, String> mQueryParameter;
    Map<String, String> mUrlParameters;

    protected EndPointURL() {
        // Default values
        mId = "US";
        mSubdomainPrefix = "www";
        mDomainName = "amazon.com";
        mPort = "80";
        mProtocol = "http";
        mPathSegments = new ArrayList<String>();
        mQueryParameter = new LinkedHashMap<String, String>();
        mUrlParameters = new HashMap<>();
        Log.debug(TAG, "Default values: %s", toString());
    }

    /**
     * The EndPoint supplies each part for the given market id. With a null EndPoint, only mId is
     * assigned (to null), and BaseEndPointURLFactory checks for that null.
     */
    protected EndPointURL(EndPoint ep, String id) {
        if (ep != null) {
            mId = id;
            mSubdomainPrefix = ep.subdomainPrefix(id);
            mDomainName = ep.domainName(id);
            mPort = ep.port(id);
            mProtocol = ep.protocol(id);
            mPathSegments = new ArrayList<String>();
            mQueryParameter = new LinkedHashMap<String, String>();
            // URL parameters come from the EndPoint as-is, not from the query map.
            mUrlParameters = ep.getUrlParams();
            Log.debug(TAG, toString());
        } else {
            mId = null;
        }
    }

    /**
     * mId is not set here, so id() returns null for instances built from a URL. The subdomain
     * prefix also stays null, so the host is the full URL host.
     */
    public EndPointURL(String url) {
        try {
            URL urlObj = new URL(url);

            mDomainName = urlObj.getHost();
            // URL.getPort() returns -1 when the URL has no explicit port; the port is then left
            // empty so toURL() omits it.
            mPort = urlObj.getPort() == -1 ? "" : Integer.toString(urlObj.getPort());
            mProtocol = urlObj.getProtocol();
            mPathSegments = new ArrayList<String>();
            // A path such as "/dmls/v1" splits into "", "dmls", "v1"; path() skips the empty
            // segment.
            appendPath(urlObj.getPath());
            mQueryParameter = new LinkedHashMap<String, String>();
            mUrlParameters = new HashMap<>();
            Log.debug(TAG, toString());
        } catch (MalformedURLException e) {
            mId = null;
            Log.warning(TAG, "The URL is malformed: %s", url);
        }
    }

    /**
     * Works like the String constructor with no parse step; it also leaves mId unset.
     */
    public EndPointURL(URL url) {
        mDomainName = url.getHost();
        mPort = url.getPort() == -1 ? "" : Integer.toString(url.getPort());
        mProtocol = url.getProtocol();
        mPathSegments = new ArrayList<String>();
        appendPath(url.getPath());
        mQueryParameter = new LinkedHashMap<String, String>();
        mUrlParameters = new HashMap<>();
        Log.debug(TAG, toString());
    }

    /**
     * Helper for creating an EndPointURL from an endpoint using an EndPointURLFactory instance
     * to configure the current path.
     * @param factory for the endpoint
     * @param ep reference to an endpoint corresponding to the environment
     * @param market to configure the endpoint with
     * @return a populated EndPointURL based on the endpoint and market given
     */
    protected static EndPointURL create(EndPointURLFactory factory, EndPoint ep, String market) {
        // The factory supplies the path, and PathEndPointURL appends it only if the EndPoint
        // resolved.
        String path = factory.getCurrentPath();
        return new PathEndPointURL(ep, market, path);
    }

    /**
     * Splits on '/' and keeps empty segments; String.split drops trailing empty ones. Returns
     * false, adding nothing, for a null or empty path.
     */
    public boolean appendPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            String[] segments = path.split("/");
            for (String segment : segments) {
                mPathSegments.add(segment);
            }
            return true;
        }
        return false;
    }

    public String appendQueryParameter(String key, String value) {
        // Returns the value this key replaced, or null; a repeated key overwrites in place and
        // keeps its first position.
        return mQueryParameter.put(key, value);
    }


    public Map<String, String> getUrlParameters() {
        return mUrlParameters;
    }

    public String id() {
        return mId;
    }

    /**
     * Empty segments are skipped and every kept segment ends with '/', so "", "dmls", "v1" gives
     * "dmls/v1/".
     */
    public String path() {
        if (mPathSegments.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String segment : mPathSegments) {
                if (!TextUtils.isEmpty(segment)) {
                    sb.append(segment).append('/');
                }
            }
            return sb.toString();
        }
        return "";
    }

    public String port() {
        return mPort;
    }

    public String protocol() {
        return mProtocol;
    }

    /**
     * ENCODED passes each key and value through Uri.encode with no allowed characters, so {"q":"a
     * b"} gives "q=a%20b"; pairs are joined with '&'.
     */
    public String query(QueryFormat format) {
        if (!mQueryParameter.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> pair : mQueryParameter.entrySet()) {
                String query = format == QueryFormat.ENCODED
                             ? Uri.encode(pair.getKey(), null) + '=' + Uri.encode(pair.getValue(), null)
                             : pair.getKey() + '=' + pair.getValue();
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(query);
            }
            return sb.toString();
        }
        return "";
    }

    public String toHost() {
        return new URLStringBuffer(this).addDomain().toString();
    }

    @Override
    public String toString() {
        return toURL();
    }

    public String toURL() {
        return new URLStringBuffer(this)
                .addScheme()
                .addDomain()
                .addPort()
                .addPath()
                .addQueryParameter()
                .toString();
    }

    /**
     * Reads the EndPointURL fields directly, and each add call appends to one shared buffer, so
     * the order of calls sets the URL layout.
     */
    private static class URLStringBuffer {
        private EndPointURL mEndPointURL;
        private StringBuffer mStringBuffer;

        public URLStringBuffer(EndPointURL endPointURL) {
            mEndPointURL = endPointURL;
            mStringBuffer = new StringBuffer();
        }

        public URLStringBuffer addDomain() {
            // Joins the prefix and domain with a dot; an empty or null prefix gives the domain
            // alone.
            if (!TextUtils.isEmpty(mEndPointURL.mSubdomainPrefix)) {
                mStringBuffer.append(mEndPointURL.mSubdomainPrefix).append('.').append(mEndPointURL.mDomainName);
            } else {
                mStringBuffer.append(mEndPointURL.mDomainName);
            }

            return this;
        }

        public URLStringBuffer addPath() {
            // Adds the leading '/' and then path(), which already ends with '/'.
            if (!mEndPointURL.mPathSegments.isEmpty()) {
                mStringBuffer.append('/').append(mEndPointURL.path());
            }

            return this;
        }

        public URLStringBuffer addPort() {
            // An empty port, for example from a URL with no explicit port, leaves out ":port".
            if (!TextUtils.isEmpty(mEndPointURL.mPort)) {
                mStringBuffer.append(':').append(mEndPointURL.mPort);
            }

            return this;
        }

        public URLStringBuffer addQueryParameter() {
            if (!mEndPointURL.mQueryParameter.isEmpty()) {
                // Query text is always written encoded, after a "/?" separator.
                mStringBuffer.append("/?").append(mEndPointURL.query(QueryFormat.ENCODED));
            }

            return this;
        }

        public URLStringBuffer addScheme() {
            mStringBuffer.append(mEndPointURL.mProtocol).append("://");
            return this;
        }

        @Override
        public String toString() {
            return mStringBuffer.toString();
        }
    }

    /**
     * This is a PathEndPointURL, inner subclass used to represent a url that has a path
     */
    static class PathEndPointURL extends EndPointURL {

        public PathEndPointURL() {
            super();
        }

        /**
         * Create a PathEndPoint based on the supplied ep, market and path
         */
        public PathEndPointURL(EndPoint ep, String market, String path) {
            // A PathEndPointURL starts from the same EndPoint and market lookup as the parent
            // constructor.
            super(ep, market);

            // The path is added only when the EndPoint resolved (mId not null) and a path was
            // given; it passes through ep.path before being split.
            if (mId != null && !TextUtils.isEmpty(path)) {
                appendPath(ep.path(path));
            }
        }
    }

    /**
     * Chooses whether query() escapes keys and values; toURL always uses ENCODED.
     */
    protected enum QueryFormat {
        ENCODED, DECODED
    }
}
