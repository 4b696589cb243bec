package com.amazon.mp3;

import com.amazon.mp3.account.AccountManagerFactory;
import com.amazon.mp3.platform.locator.PlatformProvidersUtil;
import com.amazon.music.account.AccountManagerSingleton;

/**
 * The program's Application for tests whose screens need it, until AmazonApplication.onCreate runs
 * whole under Robolectric: it does only the first steps of that start that the tested screens read
 * (the static context and application, the account manager, the platform providers), in its order.
 */
public class TestAmazonApplication extends AmazonApplication {
    private static boolean accountManagerBuilt;

    @Override
    public void onCreate() {
        setContext(getApplicationContext());
        // private in AmazonApplication: onCreate is their only caller
        callPrivate("setApplication", this);
        callPrivate("createHandlers");
        if (!accountManagerBuilt) {
            accountManagerBuilt = true;
            AccountManagerSingleton.initialize(new AccountManagerFactory().buildAccountManager(this));
        }
        PlatformProvidersUtil.init(this);
    }

    private static void callPrivate(String name, Object... args) {
        try {
            for (java.lang.reflect.Method method : AmazonApplication.class.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    method.invoke(null, args);
                    return;
                }
            }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
