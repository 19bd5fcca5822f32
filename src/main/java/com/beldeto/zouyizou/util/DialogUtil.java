/*
 * Builds and shows two alert dialogs: a login prompt whose positive button opens LoginActivity,
 * and a confirm dialog with caller-given texts whose two buttons are forwarded to a
 * ConfirmDialogListener.
 */
package com.beldeto.zouyizou.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.zouyizou.ui.login.LoginActivity;

public class DialogUtil {

	/** Asks a visitor to log in; 登录 opens LoginActivity. */
	public static void showDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("登录后才能继续使用，是否现在登录？")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The negative button has no listener, so it only closes the dialog.
						dialog.dismiss();
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** A two-button dialog; the buttons call the listener, which closes the dialog itself. */
	public static void showUpdateDialog(Context context, String title, String message,
			String positive, String negative, final ConfirmDialogListener listener) {
		// With setCancelable(false), back and outside taps don't close it, so it ends only through
		// the listener; a null listener fails on the first button tap.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false)
				.setPositiveButton(positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is handed over so the listener decides when to dismiss it.
						listener.onPositive(dialog);
					}
				}).setNegativeButton(negative, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onNegative(dialog);
					}
				}).show();
	}
}
