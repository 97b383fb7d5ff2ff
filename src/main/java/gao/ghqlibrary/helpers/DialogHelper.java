/*
 * Builds and shows Android dialogs: alert dialogs with an optional icon, title and buttons,
 * spinner progress dialogs, and custom views shown at the bottom or center of the screen. The
 * short showDialog overloads fill in defaults and delegate to the full one, the only place the
 * alert builder is configured. Bottom and center dialogs wrap the caller's view in a styled Dialog
 * and set the window width before showing. Progress dialogs are returned unshown, so the caller
 * must call show().
 */
package gao.ghqlibrary.helpers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import gao.ghqlibrary.R;

/**
 * Dialog辅助
 */
public class DialogHelper {

	/**
	 * 显示对话框
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            消息
	 * @param sureBtnTitle
	 *            确定按钮名称
	 * @param sureListener
	 *            确定事件
	 * @param cancelBtnTitle
	 *            取消按钮名称
	 * @param cancelListener
	 *            取消事件
	 */
	public static AlertDialog showDialog(Context context, String title, String message, String sureBtnTitle,
			DialogInterface.OnClickListener sureListener, String cancelBtnTitle,
			DialogInterface.OnClickListener cancelListener) {
		// Passes -1 so no icon is set, and makes the dialog cancelable.
		return showDialog(context, -1, title, message, true, sureBtnTitle, sureListener, cancelBtnTitle, cancelListener);
	}

	/**
	 * 显示对话框
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            消息
	 * @param sureBtnTitle
	 *            确定按钮名称
	 * @param sureListener
	 *            确定事件
	 */
	public static AlertDialog showDialog(Context context, String title, String message, String sureBtnTitle,
			DialogInterface.OnClickListener sureListener) {
		// Not cancelable, and with a null cancel listener only the positive button appears.
		return showDialog(context, -1, title, message, false, sureBtnTitle, sureListener, null, null);
	}

	/**
	 * 显示对话框
	 * 
	 * @param iconId
	 *            图标Id
	 * @param title
	 *            标题
	 * @param message
	 *            消息
	 * @param cancel
	 *            是否可以取消
	 * @param sureBtnTitle
	 *            确定按钮名称
	 * @param sureListener
	 *            确定事件
	 * @param cancelBtnTitle
	 *            取消按钮名称
	 * @param cancelListener
	 *            取消事件
	 */
	public static AlertDialog showDialog(Context context, int iconId, String title, String message, boolean cancel,
			String sureBtnTitle, DialogInterface.OnClickListener sureListener, String cancelBtnTitle,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(cancel);
		// Only positive ids are set, so the -1 from the shorter overloads means no icon.
		if (iconId > 0) {
			builder.setIcon(iconId);
		}
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}

		builder.setMessage(message);
		// A button appears only when its listener is non-null; a title given with a null listener
		// is dropped.
		if (sureListener != null) {
			builder.setPositiveButton(sureBtnTitle, sureListener);
		}
		if (cancelListener != null) {
			builder.setNegativeButton(cancelBtnTitle, cancelListener);
		}
		// show() creates and displays the dialog, so the returned instance is already on screen.
		return builder.show();
	}

	/**
	 * 显示进度条
	 */
	public static ProgressDialog showProgressDialog(Context context, String message) {
		return showProgressDialog(context, false, null, message);
	}

	/**
	 * 显示进度条
	 */
	public static ProgressDialog showProgressDialog(Context context, boolean cancelable, String title, String message) {

		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(cancelable);
		// One flag drives both back-press and outside-touch cancelling, so the two always agree.
		progressDialog.setCanceledOnTouchOutside(cancelable);

		if (!TextUtils.isEmpty(title)) {
			progressDialog.setTitle(title);
		}
		// A null or empty message falls back to the built-in text, so the spinner always has a
		// label.
		if (TextUtils.isEmpty(message)) {
			progressDialog.setMessage("加载中...");
		} else {
			progressDialog.setMessage(message);
		}
		return progressDialog;
	}

	/**
	 * 设置显示在窗口底部
	 */
	private static void setDialogWindowBottom(Window window) {
		// Pins the window to the bottom with a slide animation and stretches it to the full screen
		// width.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = MeasureHelper.getScreenWidth();// 宽度为屏幕宽度
		window.setAttributes(lp);
	}

	/**
	 * 底部弹出
	 */
	public static Dialog showBottom(View v) {
		Dialog dialog = new Dialog(v.getContext(), R.style.BottomDialogStyle);
		dialog.setContentView(v);
		// Adjusted after setContentView and before show(), so gravity and width apply when it
		// first appears.
		setDialogWindowBottom(dialog.getWindow());
		dialog.show();
		return dialog;
	}

	/**
	 * 中心弹出
	 */
	public static Dialog showCenter(View v) {
		Dialog dialog = new Dialog(v.getContext(), R.style.CenterDialogStyle);
		dialog.setContentView(v);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = MeasureHelper.getSpecifiedDistance(0.9f);
		window.setAttributes(lp);
		dialog.show();
		return dialog;
	}

}
