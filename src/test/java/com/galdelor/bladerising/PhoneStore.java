/*
 * Sets up the Robolectric package manager with a store package and a referrer service component
 * that carries the bind intent filter. It then tells the shadow application to hand over the given
 * binder when that component is bound. The tests call this before fetching.
 */
package com.galdelor.bladerising;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import store.StoreReferrerService;

/** Puts the store, with its install referrer service, on the Robolectric phone. */
public final class PhoneStore {
    private static final String STORE_PACKAGE = "com.android.vending";
    private static final ComponentName REFERRER_SERVICE = new ComponentName(
            STORE_PACKAGE, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");

    private PhoneStore() {
    }

    public static void put(StoreReferrerService service) {
        Application application = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());

        PackageInfo store = new PackageInfo();
        store.packageName = STORE_PACKAGE;
        // The oldest store version that the library accepts.
        store.versionCode = 80837300;
        // Makes the package visible to package-manager lookups by name, version checks included.
        packageManager.installPackage(store);

        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = STORE_PACKAGE;
        serviceInfo.name = REFERRER_SERVICE.getClassName();
        // The service entry and its intent filter together let the bind intent's action resolve to
        // this component.
        packageManager.addOrUpdateService(serviceInfo);
        packageManager.addIntentFilterForService(REFERRER_SERVICE,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));

        // Binding to this component then connects in the same process and passes the service as
        // the binder, so the library's call reaches c() directly.
        shadowOf(application).setComponentNameAndServiceForBindService(REFERRER_SERVICE, service);
    }
}
