/*
 * Extends UIManager with toast, progress-dialog and alert-dialog operations. YSBaseFragment offers
 * helpers with these same signatures and forwards them to its YSActivity.
 */
package com.renmelin.toothin.ui.uimanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public interface PanleUIManager extends UIManager {

    public void showToast(String text, int duration);

    public void showToast(int resId);

    public void showToastInThread(int resId);

    public void showToastInThread(String toast);

    public void showProgressDialog();

    public void showProgressDialog(String message);

    public void showDialog(String title, String msg, DialogInterface.OnClickListener OkOnClickListener);

    /**
     * The View overloads take a content view instead of a message string and return the
     * AlertDialog they create.
     */
    public AlertDialog showDialog(String title, View view, DialogInterface.OnClickListener OkOnClickListener);

    public AlertDialog showDialog(String title, String msg);

    public AlertDialog showDialog(String title, View view);

    public void removeProgressDialog();

    public void removeDialogInThread(int id);
}
