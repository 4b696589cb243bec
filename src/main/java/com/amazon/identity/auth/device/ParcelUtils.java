/*
 * Converts Bundles and collections of string-to-string maps to and from Base64 text by marshalling
 * them through an Android Parcel. Both encoders obtain a Parcel, write into it, marshall it,
 * Base64-encode the bytes and recycle the Parcel in a finally block. Both decoders rebuild a
 * Parcel through parcelFromBase64, read one value and recycle it. Every public method except
 * parcelFromBase64 returns null for null input.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Deprecated
public final class ParcelUtils {
   public static final String TAG;

   public static Parcel parcelFromBase64(String encoded) {
      // Flag 0 is Base64.DEFAULT, the same flag the encoders use, so text produced by this class
      // decodes here.
      byte[] bytes = Base64.decode(encoded, 0);
      if(bytes == null) {
         return null;
      } else {
         Parcel parcel = Parcel.obtain();
         parcel.unmarshall(bytes, 0, bytes.length);
         // Reads start at the current position, so rewinding to 0 makes the next read begin at the
         // first marshalled byte; the caller owns the returned Parcel and must recycle it.
         parcel.setDataPosition(0);
         return parcel;
      }
   }

   public static String bundleToBase64(Bundle bundle) {
      if(bundle == null) {
         return null;
      } else {
         Parcel parcel = Parcel.obtain();

         String result;
         try {
            parcel.writeBundle(bundle);
            result = Base64.encodeToString(parcel.marshall(), 0);
         } finally {
            parcel.recycle();
         }

         return result;
      }
   }

   public static String mapsToBase64(Collection<Map<String, String>> maps) {
      if(maps == null) {
         return null;
      } else {
         Parcel parcel = Parcel.obtain();

         String result;
         try {
            ArrayList list = new ArrayList();
            Iterator iterator = maps.iterator();

            while(iterator.hasNext()) {
               // Each map is copied into a HashMap and collected in an ArrayList, so the whole
               // collection can be written as one Serializable.
               list.add(new HashMap((Map)iterator.next()));
            }

            parcel.writeSerializable(list);
            result = Base64.encodeToString(parcel.marshall(), 0);
         } finally {
            parcel.recycle();
         }

         return result;
      }
   }

   public static Bundle base64ToBundle(String encoded) {
      if(encoded == null) {
         return null;
      } else {
         Bundle bundle = null;

         try {
            Parcel parcel = parcelFromBase64(encoded);
            if(parcel != null) {
               try {
                  bundle = parcel.readBundle();
               } finally {
                  parcel.recycle();
               }
            }
         } catch (Exception e) {
            Log.w(LogTags.getTag(TAG), "Failed to deserialize parcel", e);
            return null;
         }

         return bundle;
      }
   }

   public static Collection<Map<String, String>> base64ToMaps(String encoded) {
      if(encoded == null) {
         return null;
      } else {
         Parcel parcel = parcelFromBase64(encoded);
         if(parcel == null) {
            return null;
         } else {
            Collection<Map<String, String>> result;
            try {
               // Unlike base64ToBundle, read failures here reach the caller; the Parcel is still
               // recycled by the finally block.
               result = (Collection)parcel.readSerializable();
            } finally {
               parcel.recycle();
            }

            return result;
         }
      }
   }

   static {
      TAG = "com.amazon.identity.auth.device.ma";
   }
}
