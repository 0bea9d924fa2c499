/*
 * Static helpers for a connectivity check and a one-button AlertDialog.
 */
package com.cyvenix.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // No active network gives null and counts as offline, as does a network that exists but is
        // not connected.
        return info != null && info.isConnected();
    }

    public static void showAlert(Context context, String title, String message, String buttonText) {
        // A null listener makes the button only dismiss the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(buttonText, null).show();
    }
}
