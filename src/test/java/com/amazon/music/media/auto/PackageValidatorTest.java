/*
 * Each test installs packages in Robolectric's package manager with chosen signatures and
 * permission flags, asks a new PackageValidator whether a caller's package and uid are allowed,
 * and then reads which sub-device type the validator recorded in the SubDeviceTypeProvider
 * singleton. Because that singleton outlives the tests, setUp clears it first. Certificates of
 * known callers are decoded from AllowedMediaBrowserCaller so installed packages can carry exactly
 * the signature the validator compares against.
 */
package com.amazon.music.media.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.amazon.music.media.auto.provider.SubDeviceType;
import com.amazon.music.media.auto.provider.SubDeviceTypeProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which car / media hosts the in-car media browser (AutoMusicService) lets in, and as what. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageValidatorTest {

    /**
     * The car host's package name, used both with its own certificate and with another caller's.
     */
    private static final String GEARHEAD = "com.google.android.projection.gearhead";
    /**
     * A uid that is neither the system uid nor this process's uid, so only the package checks
     * decide.
     */
    private static final int OTHER_UID = 12345;
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clears the latest recorded type so a value from an earlier test cannot satisfy an
        // assertion.
        SubDeviceTypeProvider.INSTANCE.clear();
        // Installs a package named "android" with a signature none of the test callers share.
        install("android", new Signature(new byte[] {1, 2, 3}), null, null);
    }

    private void install(final String packageName, final Signature signature, final String[] permissions,
            final int[] flags) {
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {signature};
        info.requestedPermissions = permissions;
        info.requestedPermissionsFlags = flags;
        // Installing again under the same package name replaces the earlier entry, which the
        // permission test relies on.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static Signature certificateOf(final AllowedMediaBrowserCaller caller) {
        // Whitespace is stripped before Base64 decoding so a certificate stored across several
        // lines still decodes.
        return new Signature(Base64.decode(caller.getCertificate().replaceAll("\\s", ""), Base64.DEFAULT));
    }

    private boolean allowed(final String packageName, final int uid) {
        // A fresh validator per call; what it records goes to the provider singleton, not to the
        // validator.
        return new PackageValidator().isCallerAllowed(context, packageName, uid);
    }

    @Test
    public void androidAutoSignedWithItsCertificateIsLetIn() {
        install(GEARHEAD, certificateOf(AllowedMediaBrowserCaller.ANDROID_AUTO), null, null);
        assertTrue(allowed(GEARHEAD, OTHER_UID));
        assertEquals(SubDeviceType.ANDROID_AUTO, SubDeviceTypeProvider.INSTANCE.getLatestSubDeviceType());
        assertTrue(SubDeviceTypeProvider.INSTANCE.isMediaTreeSupported(SubDeviceType.ANDROID_AUTO));
    }

    @Test
    public void knownCertificateUnderAnotherPackageNeedsAMediaPermission() {
        // the Alexa app's certificate does not admit the Android Auto package
        install(GEARHEAD, certificateOf(AllowedMediaBrowserCaller.ALEXA_APP_RELEASE), null, null);
        assertFalse(allowed(GEARHEAD, OTHER_UID));
        assertEquals(SubDeviceType.UNKNOWN_VALID_PACKAGE, SubDeviceTypeProvider.INSTANCE.getLatestSubDeviceType());

        // a requested but not granted permission does not count; a granted one does
        install("com.example.controller", new Signature(new byte[] {9}),
                new String[] {"android.permission.MEDIA_CONTENT_CONTROL"}, new int[] {0});
        // Flag 0 means the permission was requested but not granted.
        assertFalse(allowed("com.example.controller", OTHER_UID));
        install("com.example.controller", new Signature(new byte[] {9}),
                new String[] {"android.permission.MEDIA_CONTENT_CONTROL"},
                new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED});
        assertTrue(allowed("com.example.controller", OTHER_UID));
        assertEquals(SubDeviceType.UNKNOWN_SYSTEM_APP, SubDeviceTypeProvider.INSTANCE.getLatestSubDeviceType());
        assertFalse(SubDeviceTypeProvider.INSTANCE.isMediaTreeSupported(SubDeviceType.UNKNOWN_SYSTEM_APP));
    }

    @Test
    public void systemAndOwnUidPassUnknownPackageFails() {
        // 1000 is Android's system uid, which passes whatever package name is given.
        assertTrue(allowed("anything", 1000));
        assertEquals(SubDeviceType.UNKNOWN_SYSTEM_APP_CALLING_ID, SubDeviceTypeProvider.INSTANCE.getLatestSubDeviceType());
        assertTrue(allowed("anything", android.os.Process.myUid()));
        assertEquals(SubDeviceType.SELF, SubDeviceTypeProvider.INSTANCE.getLatestSubDeviceType());
        // An uninstalled package under an ordinary uid is refused.
        assertFalse(allowed("not.installed", OTHER_UID));
        assertEquals(SubDeviceType.UNKNOWN_PACKAGE_MANAGER, SubDeviceTypeProvider.INSTANCE.getLatestSubDeviceType());
    }
}
