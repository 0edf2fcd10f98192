/*
 * Fetches the Play Install Referrer details for the running Unity app and hands them to a Unity
 * game object as JSON text through UnitySendMessage. fetchInstallReferrer builds a client from
 * UnityPlayer.currentActivity and starts an asynchronous connection. The listener either packs the
 * referrer fields into a JSON object for the success method or sends a short error code through
 * sendError to the error method. Every outcome ends in closeClient, which ends the connection and
 * clears the one static client shared by all calls, so a second fetch started before the first
 * callback replaces that client.
 */
package com.galdelor.bladerising;

import android.app.Activity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class InstallReferrerBridge {
    /**
     * Shared by fetchInstallReferrer, its listener and closeClient, and null whenever no
     * connection is open; the listener reads this field rather than a local.
     */
    private static InstallReferrerClient referrerClient;

    /**
     * The result arrives later on a listener callback, not on return; the three strings name the
     * receiving game object and its success and error handler methods.
     */
    public static void fetchInstallReferrer(
            final String unityGameObjectName,
            final String successMethodName,
            final String errorMethodName
    ) {
        Activity activity = UnityPlayer.currentActivity;

        // Without an activity no client can be built, so the error is reported at once and nothing
        // is started.
        if (activity == null) {
            sendError(unityGameObjectName, errorMethodName, "unity_activity_null");
            return;
        }

        try {
            referrerClient = InstallReferrerClient.newBuilder(activity).build();

            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    try {
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // A failure while reading the details falls through to the catch
                                // below and is reported with its message.
                                ReferrerDetails response = referrerClient.getInstallReferrer();

                                JSONObject result = new JSONObject();
                                result.put("install_referrer", response.getInstallReferrer());
                                result.put("referrer_click_timestamp_seconds", response.getReferrerClickTimestampSeconds());
                                result.put("install_begin_timestamp_seconds", response.getInstallBeginTimestampSeconds());
                                result.put("referrer_click_timestamp_server_seconds", response.getReferrerClickTimestampServerSeconds());
                                result.put("install_begin_timestamp_server_seconds", response.getInstallBeginTimestampServerSeconds());
                                result.put("google_play_instant", response.getGooglePlayInstantParam());
                                // In this branch the stored code is always the OK value.
                                result.put("response_code", responseCode);

                                UnityPlayer.UnitySendMessage(
                                        unityGameObjectName,
                                        successMethodName,
                                        result.toString()
                                );

                                // The connection is closed once the result is sent, so it is not
                                // left open.
                                closeClient();
                                break;

                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                sendError(unityGameObjectName, errorMethodName, "feature_not_supported");
                                closeClient();
                                break;

                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                sendError(unityGameObjectName, errorMethodName, "service_unavailable");
                                closeClient();
                                break;

                            // Any other code is reported with its number appended, so a code of 3
                            // becomes "unknown_response_code_3".
                            default:
                                sendError(unityGameObjectName, errorMethodName, "unknown_response_code_" + responseCode);
                                closeClient();
                                break;
                        }
                    } catch (Exception e) {
                        // A null exception message is concatenated as the text "null", giving
                        // "referrer_read_exception:null".
                        sendError(unityGameObjectName, errorMethodName, "referrer_read_exception:" + e.getMessage());
                        closeClient();
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // A disconnect is treated as final: the error is reported and the client
                    // closed, with no reconnect attempt.
                    sendError(unityGameObjectName, errorMethodName, "service_disconnected");
                    closeClient();
                }
            });

        } catch (Exception e) {
            // Covers failures while building the client or starting the connection, before any
            // callback runs.
            sendError(unityGameObjectName, errorMethodName, "bridge_exception:" + e.getMessage());
            closeClient();
        }
    }

    /**
     * Does nothing to the connection when the field is already null, and swallows any exception
     * from endConnection so the field is still cleared.
     */
    private static void closeClient() {
        try {
            if (referrerClient != null) {
                referrerClient.endConnection();
            }
        } catch (Exception ignored) {
        }

        referrerClient = null;
    }

    /**
     * Sends {"error": code}; if building that JSON throws, a fixed JSON text is sent instead so
     * the error method still gets a message.
     */
    private static void sendError(String unityGameObjectName, String errorMethodName, String errorCode) {
        try {
            JSONObject error = new JSONObject();
            error.put("error", errorCode);

            UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    errorMethodName,
                    error.toString()
            );
        } catch (Exception e) {
            UnityPlayer.UnitySendMessage(
                    unityGameObjectName,
                    errorMethodName,
                    "{\"error\":\"unknown_bridge_error\"}"
            );
        }
    }
}
