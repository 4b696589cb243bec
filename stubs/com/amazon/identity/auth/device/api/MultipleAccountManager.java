// Stand-in for the MAP sign-in library's multiple-account manager (com.amazon.identity), which no
// registry serves: records which account each package uses, in the app's private preferences.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class MultipleAccountManager {

    /** A scope (a package, a profile...) an account can be mapped to. */
    public abstract static class AccountMappingType {
    }

    /** A package an account is mapped to. */
    public static final class PackageMappingType extends AccountMappingType {
        private final String packageName;

        private PackageMappingType(final String packageName) {
            this.packageName = packageName;
        }

        public static PackageMappingType createCurrentPackageMapping(final Context context) {
            return new PackageMappingType(context.getPackageName());
        }
    }

    private final Context context;

    public MultipleAccountManager(final Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean setAccountMappings(final String accountId, final PackageMappingType... mappings) {
        final android.content.SharedPreferences.Editor editor =
                context.getSharedPreferences("local_sign_in_mappings", Context.MODE_PRIVATE).edit();
        for (final PackageMappingType mapping : mappings) {
            editor.putString(mapping.packageName, accountId);
        }
        return editor.commit();
    }
}
