package store;

import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/**
 * Stand-in for the app store's install referrer service, which is not rebuilt here. The Install
 * Referrer library binds to it and asks for the referrer details, and it answers with those it
 * was given, under the keys that the library's ReferrerDetails reads.
 */
public class StoreReferrerService extends IGetInstallReferrerService.Stub {
    private final Bundle details = new Bundle();

    public StoreReferrerService(String installReferrer, long referrerClickSeconds, long installBeginSeconds,
                                long referrerClickServerSeconds, long installBeginServerSeconds) {
        details.putString("install_referrer", installReferrer);
        details.putLong("referrer_click_timestamp_seconds", referrerClickSeconds);
        details.putLong("install_begin_timestamp_seconds", installBeginSeconds);
        details.putLong("referrer_click_timestamp_server_seconds", referrerClickServerSeconds);
        details.putLong("install_begin_timestamp_server_seconds", installBeginServerSeconds);
    }

    /** The library's call for the referrer details; the request names the asking package. */
    @Override
    public Bundle c(Bundle request) {
        return new Bundle(details);
    }
}
