/*
 * Base fragment for screens hosted by a YSActivity. On create it unpacks a PageExchangeModel from
 * its arguments into viewCache and extraBundle. It then builds the root view through initView,
 * wires listeners, and runs initData on every start. On save it writes viewCache back under the
 * same key. The toast, dialog and navigation helpers all forward to the host activity captured in
 * onCreate, so they rely on onCreate having run.
 */
package com.renmelin.toothin.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renmelin.toothin.ui.activity.YSActivity;
import com.renmelin.toothin.ui.cache.ViewCache;
import com.renmelin.toothin.ui.transfer.PageExchangeModel;

public abstract class YSBaseFragment extends Fragment {

    /**
     * State object taken from the arguments' PageExchangeModel; it is also written into outState
     * on save.
     */
    protected ViewCache viewCache;

    /**
     * Extra arguments from the same model; stays null when there are no arguments or no model.
     */
    protected Bundle extraBundle;

    /**
     * Simple class name of the concrete subclass, set in onCreate.
     */
    protected String TAG;

    /**
     * Host activity cast in onCreate; every UI helper below forwards to it.
     */
    protected YSActivity activity;

    protected View rootView;

    /**
     * Built in onCreate: WW wraps both width and height, WF wraps width and matches the parent
     * height, FW does the reverse, and FF matches both.
     */
    private FrameLayout.LayoutParams layoutParamsWW;

    private FrameLayout.LayoutParams layoutParamsWF;

    private FrameLayout.LayoutParams layoutParamsFW;

    private FrameLayout.LayoutParams layoutParamsFF;

    /**
     * Default text used when handler message 1 shows the progress dialog.
     */
    private String mProgressMessage = "请稍候...";

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * constructs the fragment.
     */
    private Handler baseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 0 toasts the Bundle string stored under "Msg", 1 shows the progress dialog with
            // mProgressMessage, 2 removes it, and any other code is ignored.
            switch (msg.what) {
                case 0://toast
                    // Message.getData creates an empty Bundle when none was set, so a message
                    // without "Msg" passes null as the toast text.
                    activity.showShortToast(msg.getData().getString("Msg"));
                    break;
                case 1://showProgressDialog
                    showProgressDialog(mProgressMessage);
                    break;
                case 2://removeProgressDialog
                    removeProgressDialog();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initListener runs after rootView is assigned, so listener setup can look up views inside
        // the built root.
        rootView = initView(inflater, container, savedInstanceState);
        initListener();
        return rootView;
    }

    //每个继承子类应重写此方法以创建根视图
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves the fragment with no UI.
        return null;
    }

    public void initListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument Bundle or a missing model leaves both viewCache and extraBundle null.
        if (getArguments() != null) {
            PageExchangeModel pageExchangeModel = getArguments()
                    .getParcelable("key_page_exchangemodel");
            if (pageExchangeModel != null) {
                viewCache = pageExchangeModel.getViewCache();
                extraBundle = pageExchangeModel.getExtraBundle();
            }
        }
        TAG = getClass().getSimpleName();
        // onCreate runs after attach, so getActivity returns the host here; the cast throws
        // ClassCastException if the host is not a YSActivity.
        activity = getYSActivity();
        layoutParamsWW = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsWF = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParamsFW = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsFF = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onStart() {
        super.onStart();

        //重写此方法对相关数据进行初始化操作
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only viewCache goes into the new model; extraBundle is not saved. setViewCache ignores
        // null, so a null viewCache leaves the model's cache null.
        if (outState != null) {
            PageExchangeModel baseExchangeModel = new PageExchangeModel();
            baseExchangeModel.setViewCache(viewCache);
            // This is the same key that onCreate reads from the arguments.
            outState.putParcelable("key_page_exchangemodel", baseExchangeModel);
        }
        super.onSaveInstanceState(outState);
    }

    public void initData() {

    }

    public void showToast(String text, int duration) {
        activity.showToast(text, duration);
    }

    public void showToast(int resId) {
        activity.showToast(resId);
    }

    public void showToastInThread(int resId) {
        activity.showToastInThread(resId);
    }

    public void showToastInThread(String toast) {
        activity.showToastInThread(toast);
    }

    public void showProgressDialog() {
        activity.showProgressDialog();
    }

    public void showProgressDialog(String message) {
        activity.showProgressDialog(message);
    }

    public void showDialog(String title, String msg, DialogInterface.OnClickListener mOkOnClickListener) {
        activity.showDialog(title, msg, mOkOnClickListener);
    }

    /**
     * Returns the dialog the activity builds, so callers can keep a reference to it.
     */
    public AlertDialog showDialog(String title, View view, DialogInterface.OnClickListener mOkOnClickListener) {
        return activity.showDialog(title, view, mOkOnClickListener);
    }

    public AlertDialog showDialog(String title, String msg) {
        return activity.showDialog(title, msg);
    }

    public AlertDialog showDialog(String title, View view) {
        return activity.showDialog(title, view);
    }

    public void removeProgressDialog() {
        activity.removeProgressDialog();
    }

    /**
     * The id is passed through unchanged, and the activity defines its meaning.
     */
    public void removeDialogInThread(int id) {
        activity.removeDialogInThread(id);
    }

    /**
     * Returns the host activity cast to YSActivity.
     */
    public YSActivity getYSActivity() {
        // getActivity returns null before attach and after detach; casting null also gives null.
        return (YSActivity) getActivity();
    }

    /**
     * Passes the given cache and bundle to the activity, not this fragment's own fields.
     */
    public void goNextActivityWithData(ViewCache viewCache, Bundle extraBundle, String className) {
        activity.goNextActivityWithData(viewCache, extraBundle, className);
    }

}
