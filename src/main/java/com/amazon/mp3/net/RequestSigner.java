/*
 * Signs an outgoing HTTP request with the device's ADP credentials by adding token, algorithm and
 * signature headers to the request builder. CorpusBuilder joins the method, URI, body, a fresh
 * timestamp and the ADP token with newlines. signRequest parses the private key, signs that
 * string's UTF-8 bytes with SHA256withRSA and Base64-encodes the result. An incomplete corpus
 * throws InvalidCorpusException, while a null key or a crypto or encoding failure makes
 * signRequest return false.
 */
package com.amazon.mp3.net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.auth.AuthUtil;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.MapAccount;
import com.amazon.mp3.util.Log;
import com.amazon.music.authentication.AdpInfo;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

public class RequestSigner
{
    private static final String TAG = RequestSigner.class.getSimpleName();

    public static class InvalidCorpusException extends Exception {}

    private static class CorpusBuilder
    {
        StringBuilder mCorpus;
        int mMethod;
        Uri mUri;
        String mBody;
        String mCurrentTimestamp;
        String mDeviceToken;

        public CorpusBuilder( AccountCredentialStorage acs, HttpRequestBuilder requestBuilder )
        {
            mCorpus = new StringBuilder();

            mMethod = requestBuilder.getMethod();
            mUri = requestBuilder.getRequestUri();
            // The timestamp is captured once here, so the value inside the signed corpus and the
            // one sent in the signature header are identical.
            mCurrentTimestamp = getCurrentTimestamp();
            mBody = requestBuilder.getBody();
            MapAccount mapAccount = new MapAccount( AmazonApplication.getContext() );
            AdpInfo adpInfo = mapAccount.getADPToken();
            mDeviceToken = adpInfo.adpToken;
        }

        private String getCurrentTimestamp()
        {
            GregorianCalendar now = new GregorianCalendar( Locale.US );
            // Gives local time followed by a numeric zone offset such as +0000; Locale.US keeps
            // the digits ASCII whatever the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.US );
            return sdf.format( now.getTime() );
        }

        /**
         * For a GET of /a/b?x=1 the corpus is "GET\n/a/b?x=1\n<timestamp>\n<body>\n<token>"; path
         * and query stay in encoded form, and "?" is added only when a query exists.
         */
        public String getCorpus()
        {
            if( isValid() == false ) {
                return null;
            }

            // method 1 is POST, 0 is GET
            mCorpus.append( mMethod == 1 ? "POST" : "GET" );
            mCorpus.append( '\n' );
            mCorpus.append( mUri.getEncodedPath() );
            if( mUri.getEncodedQuery() != null ) {
                mCorpus.append( '?' );
                mCorpus.append( mUri.getEncodedQuery() );
            }
            mCorpus.append( '\n' );
            mCorpus.append( mCurrentTimestamp );
            mCorpus.append( '\n' );
            mCorpus.append( mBody );
            mCorpus.append( '\n' );
            mCorpus.append( mDeviceToken );

            return mCorpus.toString();
        }

        public String getTimestamp()
        {
            return mCurrentTimestamp;
        }

        public boolean isValid()
        {
            // Every part must be present: a method other than 0 or 1 fails, and so does an empty
            // body, so a request without a body cannot be signed.
            if( ( mMethod == 0 || mMethod == 1 )
                    && mUri != null && !TextUtils.isEmpty( mCurrentTimestamp ) && !TextUtils.isEmpty( mBody )
                    && !TextUtils.isEmpty( mDeviceToken ) ) {
                return true;
            }
            return false;
        }
    }

    public static boolean signRequest( AccountCredentialStorage acs, HttpRequestBuilder requestBuilder )
            throws InvalidCorpusException
    {
        try {
            MapAccount mapAccount = new MapAccount( AmazonApplication.getContext() );
            AdpInfo adpInfo = mapAccount.getADPToken();

            CorpusBuilder corpusBuilder = new CorpusBuilder( acs, requestBuilder );
            if( !corpusBuilder.isValid() ) {
                throw new InvalidCorpusException();
            }

            byte[] corpusBytes = corpusBuilder.getCorpus().getBytes( "UTF-8" );
            PrivateKey key = AuthUtil.parseKey( adpInfo.privateKeyString );

            // With a null key no headers are added and the method falls through to return false.
            if( key != null ) {
                String signature = null;
                Signature sig = Signature.getInstance( "SHA256withRSA" );
                sig.initSign( key );
                sig.update( corpusBytes );
                byte[] signatureBytes = sig.sign();
                signature = Base64.encodeToString( signatureBytes, Base64.NO_WRAP );
                requestBuilder.addHeader( "x-adp-token", adpInfo.adpToken )
                        .addHeader( "x-adp-alg", "SHA256withRSA:1.0" )
                        .addHeader( "x-adp-signature", signature + ":" + corpusBuilder.getTimestamp() );
                return true;
            }
        } catch( NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException
                | UnsupportedEncodingException | SignatureException exception ) {
            Log.error( TAG, "Cannot sign the request: %s", exception.getClass().getName() );
        }

        return false;
    }
}
