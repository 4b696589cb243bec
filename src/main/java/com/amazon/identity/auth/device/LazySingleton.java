/*
 * Creates one shared instance on first use, taking no lock.
 */
package com.amazon.identity.auth.device;

public final class LazySingleton {
   public static LazySingleton instance;

   public static LazySingleton getInstance() {
      if(instance == null) {
         instance = new LazySingleton();
      }

      return instance;
   }
}
