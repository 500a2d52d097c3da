/*
 * Shows app-update prompts as AlertDialogs whose window content is replaced by a custom layout,
 * and passes the confirm action to UpdateAppUtils.downLoadApk. A static isShow flag stops either
 * dialog from opening while a prompt is active: each method returns at once if the flag is set,
 * and otherwise sets it before building. The forced prompt cannot be cancelled and clears the flag
 * only on confirm; the common prompt clears it from its dismiss listener.
 */
package com.example.eastsound.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.bean.AndroidUpdateBean;

public class UpdateAppDialog {

  /**
   * Static, so it is shared by both dialogs and by every caller in the process.
   */
  private static boolean isShow = false;

  public static void forcedDialog(final Activity mContext, final AndroidUpdateBean androidUpdateBean) {
    if (isShow){
      return;
    }
    isShow = true;
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_forced_update, null);
    TextView tv_confirm = view.findViewById(R.id.tv_confirm);

    AlertDialog mAlertDialog = builder.create();
    Window window = mAlertDialog.getWindow();
    window.setBackgroundDrawableResource(R.color.transparent);
    mAlertDialog.setCanceledOnTouchOutside(false);
    mAlertDialog.setCancelable(false);
    // The content view is set after show, because showing the AlertDialog builds its own content,
    // which would otherwise replace this view.
    mAlertDialog.show();
    // Clearing FLAG_ALT_FOCUSABLE_IM lets text inputs inside the custom view bring up the soft
    // keyboard.
    mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    mAlertDialog.getWindow().setContentView(view, layoutParams);

    tv_confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Nothing dismisses the forced dialog, so it stays on screen after confirm; clearing the
        // flag here lets a later call show a prompt again.
        isShow = false;
        UpdateAppUtils.downLoadApk(mContext, androidUpdateBean);
      }
    });

  }


  public static void commonDialog(final Activity mContext,  final AndroidUpdateBean androidUpdateBean,
      final ActionDialogCallback callback) {
    if (isShow){
      return;
    }
    isShow = true;
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_commonupdata, null);
    TextView tv_confirm = view.findViewById(R.id.tv_confirm);
    TextView tv_cancel = view.findViewById(R.id.tv_cancel);

    AlertDialog mAlertDialog = builder.create();
    Window window = mAlertDialog.getWindow();
    window.setBackgroundDrawableResource(R.color.transparent);
    mAlertDialog.show();
    mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    mAlertDialog.getWindow().setContentView(view, layoutParams);

    // cancel and dismiss both reach this listener, so every path that closes the common dialog
    // clears isShow.
    mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
          isShow = false;
      }
    });
    tv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Dismissing first clears isShow before the callback runs, so the callback may open
        // another prompt.
        mAlertDialog.dismiss();
        callback.onCancelClick();
      }
    });
    tv_confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The market or link is launched before the dialog closes, which triggers the dismiss
        // listener.
        UpdateAppUtils.downLoadApk(mContext, androidUpdateBean);
        mAlertDialog.dismiss();
      }
    });
  }

  public interface ActionDialogCallback {

    void onCancelClick();

    void onConfirmClick();
  }
}
