/*
 * Shows a SweetAlertDialog in one call; type is one of its type constants, for example ERROR_TYPE,
 * which sets the icon.
 */
package com.cyvenix.app.util;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class DialogUtil {

    public static void showSweetAlertDialog(Context context, String title, String message, String confirmText, int type) {
        new SweetAlertDialog(context, type).setTitleText(title).setContentText(message).setConfirmText(confirmText).show();
    }
}
