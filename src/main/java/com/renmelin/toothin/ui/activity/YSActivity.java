/*
 * Base screen that builds its frame in code and gives subclasses hooks, toasts, dialogs and page
 * navigation. onCreate first restores a PageExchangeModel from saved state or intent extras. It
 * then builds a RelativeLayout with a title bar, a bottom bar and a content area between them, and
 * calls initView, initListener and initData; refreshData follows on every onStart. Managed dialog
 * id 0 is the progress dialog and ids 1, 2 and 3 are the bottom, center and top dialogs, each
 * built once and returned by onCreateDialog. A Handler lets other threads request toasts and
 * dialog changes.
 */
package com.renmelin.toothin.ui.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renmelin.toothin.app.YSBaseApplication;
import com.renmelin.toothin.ui.cache.ViewCache;
import com.renmelin.toothin.ui.transfer.PageExchangeModel;
import com.renmelin.toothin.ui.view.bar.YSBottomBar;
import com.renmelin.toothin.ui.view.bar.YSTitleBar;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

public abstract class YSActivity extends FragmentActivity {

    /**
     * Default progress text; showProgressDialog overwrites it with any non-empty message, and the
     * new text stays until replaced again.
     */
    private String mProgressMessage = "请稍候...";
    /**
     * Key under which a PageExchangeModel travels in intent extras and in saved state; onCreate
     * reads the same key from both.
     */
    public static final String KEY_PAGE_EXCHANGEMODEL = "key_page_exchangemodel";
    /**
     * Set in onCreate to the runtime subclass's simple name, so log lines name the concrete
     * screen.
     */
    protected String TAG;
    ///////////////////////////// content View ///////////////////////////
    public LayoutInflater mInflater;
    ///////////////////////////// dialog ///////////////////////////
    protected View mBottomDialogView = null;
    protected View mCenterDialogView = null;
    protected View mTopDialogView = null;
    /**
     * One reusable Dialog for each managed id 1, 2 and 3, created on first use by showDialog(int,
     * View).
     */
    protected Dialog mBottomDialog;
    protected Dialog mCenterDialog;
    protected Dialog mTopDialog;
    /**
     * Total width taken off the screen width for the id-based dialogs. onCreate resets it to 30
     * below 400 px and to 50 above 700 px, so a value set before onCreate survives only for widths
     * from 400 to 700.
     */
    protected int dialogPadding = 40;
    /**
     * Created on the first showProgressDialog call and reused after that.
     */
    public ProgressDialog mProgressDialog;
    /////////////////////////// application////////////////////////
    public YSBaseApplication mApplication = null;
    ///////////////////////////layout params///////////////////////
    public LinearLayout.LayoutParams layoutParamsFF = null;
    /**
     * Built in onCreate; together with layoutParamsFF these cover each pairing of fill-parent and
     * wrap-content width and height.
     */
    public LinearLayout.LayoutParams layoutParamsFW = null;
    public LinearLayout.LayoutParams layoutParamsWF = null;
    public LinearLayout.LayoutParams layoutParamsWW = null;
    /**
     * Root view passed to setContentView; setTitleBarAbove clears and refills it.
     */
    public RelativeLayout hupu_base = null;
    protected View mTitleBar = null;
    protected View mBottomBar = null;
    /**
     * Holds the subclass's page content, which setHupuContentView swaps; it is null until onCreate
     * runs.
     */
    protected RelativeLayout contentLayout = null;
    /**
     * Placeholder sizes until onCreate reads the real display; dialog widths are computed from
     * screenWidth.
     */
    public int screenWidth = 320;
    public int screenHeight = 480;
    private WindowManager mWindowManager = null;
    /**
     * Whichever bundle onCreate restored from: saved state when present, otherwise the intent
     * extras.
     */
    public Bundle saveState;
    public Bundle extraBundle;
    /**
     * Restored from the PageExchangeModel in onCreate and written back in onSaveInstanceState;
     * when it is null nothing is saved.
     */
    protected ViewCache viewCache;

    /**
     * Created with no Looper argument, so it handles messages on the thread that constructs the
     * activity, which is the main thread; other threads post here to reach the UI.
     */
    private Handler baseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 shows the toast text stored under "Msg", 1 shows and 2 removes the
            // progress dialog, and 3, 4 and 5 remove dialog ids 1, 2 and 3.
            switch (msg.what) {
                case 0:
                    showShortToast(msg.getData().getString("Msg"));
                    break;
                case 1:
                    showProgressDialog(mProgressMessage);
                    break;
                case 2:
                    removeProgressDialog();
                    break;
                case 3:
                    removeDialog(1);
                    break;
                case 4:
                    removeDialog(2);
                    break;
                case 5:
                    removeDialog(3);
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over intent extras; with neither, viewCache and extraBundle stay null.
        if (savedInstanceState != null) {
            this.saveState = savedInstanceState;
            PageExchangeModel exchangeModel = savedInstanceState.getParcelable(KEY_PAGE_EXCHANGEMODEL);
            if (exchangeModel != null) {
                this.viewCache = exchangeModel.getViewCache();
                this.extraBundle = exchangeModel.getExtraBundle();
            }
        } else if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                this.saveState = getIntent().getExtras();
                PageExchangeModel exchangeModel = this.saveState.getParcelable(KEY_PAGE_EXCHANGEMODEL);
                if (exchangeModel != null) {
                    this.viewCache = exchangeModel.getViewCache();
                    this.extraBundle = exchangeModel.getExtraBundle();
                }
            }
        }

        TAG = this.getClass().getSimpleName();
        // Must come before setContentView further down, because a window feature cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInflater = LayoutInflater.from(this);
        mWindowManager = getWindowManager();
        Display display = mWindowManager.getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        layoutParamsFF = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT);
        layoutParamsFW = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT);
        layoutParamsWF = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.FILL_PARENT);
        layoutParamsWW = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);

        // The null checks keep a bar set through setCustomTitleBar or setCustomBottomBar before
        // this point; otherwise the default bars are created here.
        if (mTitleBar == null) {
            mTitleBar = new YSTitleBar(this);
        }
        hupu_base = new RelativeLayout(this);
        hupu_base.setBackgroundColor(Color.rgb(255, 255, 255));
        contentLayout = new RelativeLayout(YSActivity.this);
        contentLayout.setPadding(0, 0, 0, 0);
        if (mBottomBar == null) {
            mBottomBar = new YSBottomBar(this);
        }
        // The bars go in before contentLayout, whose BELOW and ABOVE rules then use the bars' ids
        // to hold it between them.
        hupu_base.addView(mTitleBar, layoutParamsFW);
        RelativeLayout.LayoutParams layoutParamsFB = new RelativeLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsFB.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        hupu_base.addView(mBottomBar, layoutParamsFB);
        RelativeLayout.LayoutParams layoutParamsFWc = new RelativeLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsFWc.addRule(RelativeLayout.BELOW, mTitleBar.getId());
        layoutParamsFWc.addRule(RelativeLayout.ABOVE, mBottomBar.getId());
        hupu_base.addView(contentLayout, layoutParamsFWc);

        // The cast fails with ClassCastException unless the running application object is a
        // YSBaseApplication.
        mApplication = (YSBaseApplication) this.getApplication();
        setContentView(hupu_base, layoutParamsFF);
        // For example, width 320 gives padding 30, 480 keeps 40 and 720 gives 50; widths of
        // exactly 400 and 700 keep 40.
        if (this.screenWidth < 400) {
            dialogPadding = 30;
        } else if (this.screenWidth > 700) {
            dialogPadding = 50;
        }

        // The hooks run only after the frame is in place, so initView can already call
        // setHupuContentView; the order is views, then listeners, then data.
        initView(savedInstanceState);
        initListener();
        initData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start: the first one right after onCreate and each later return to the
        // screen.
        refreshData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // extraBundle is saved only together with a non-null viewCache, inside one
        // PageExchangeModel.
        if (viewCache != null) {
            PageExchangeModel exchangeModel = new PageExchangeModel();
            exchangeModel.setViewCache(viewCache);
            exchangeModel.setExtraBundle(extraBundle);
            outState.putParcelable(KEY_PAGE_EXCHANGEMODEL, exchangeModel);
        }
    }

    public void showShortToast(String toast) {
        showToast(toast, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String toast) {
        showToast(toast, Toast.LENGTH_LONG);
    }

    public void showToast(String toast, int lengthShort) {
        // String concatenation turns a null argument into the text "null" instead of failing.
        Toast t = Toast.makeText(this, "" + toast, lengthShort);
        t.show();
    }

    public void showToast(int toast) {
        // The resource text is looked up on the calling thread; from other threads use
        // showToastInThread instead.
        Toast t = Toast.makeText(this, "" + getResources().getText(toast), Toast.LENGTH_SHORT);
        t.show();
    }

    public void showToastInThread(String toast) {
        // Posts message code 0 so the toast is shown on the handler's thread; this lets background
        // threads request a toast.
        Message msg = baseHandler.obtainMessage(0);
        Bundle bundle = new Bundle();
        bundle.putString("Msg", toast);
        msg.setData(bundle);
        baseHandler.sendMessage(msg);
    }

    public void showToastInThread(int toast) {
        Message msg = baseHandler.obtainMessage(0);
        Bundle bundle = new Bundle();
        // The resource is resolved on the calling thread; only the toast itself goes through the
        // handler.
        bundle.putString("Msg", getResources().getString(toast));
        msg.setData(bundle);
        baseHandler.sendMessage(msg);
    }

    /**
     * 包含findviewbyid initview
     */
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * 注册listener
     */
    public void initListener() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 刷新页面上的数据
     */
    protected void refreshData() {

    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String message) {
        // When YSStrUtil.isEmpty reports the message as empty, the stored text from an earlier
        // call is shown again.
        if (!YSStrUtil.isEmpty(message)) {
            mProgressMessage = message;
        }
        // The dialog object is built once and reused; only its message changes between calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(YSActivity.this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(mProgressMessage);
        // Managed id 0: the Activity asks onCreateDialog(0) for the dialog the first time and
        // reuses it until removeDialog(0).
        showDialog(0);
    }

    /**
     * show a message dialog eg: submit content
     * 
     * @param title
     * @param msg
     * @param mOkOnClickListener
     */
    public void showDialog(String title, String msg, OnClickListener mOkOnClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton("确认", mOkOnClickListener);
        // Cancel only dismisses the dialog; the caller's listener is attached to the confirm
        // button alone.
        builder.setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * show a inputview dialog; eg:like forum
     * 
     * @param title
     * @param view
     * @param mOkOnClickListener
     */
    public AlertDialog showDialog(String title, View view, OnClickListener mOkOnClickListener) {
        Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton("确认", mOkOnClickListener);
        builder.setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is returned so the caller can read the input view or dismiss the dialog
        // later.
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
        return mAlertDialog;
    }

    /**
     * show a message dialog eg: submit content
     * 
     * @param title
     * @param msg
     */
    public AlertDialog showDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.create();
        // No buttons are added; the returned instance lets the caller dismiss the dialog.
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
        return mAlertDialog;
    }

    /**
     * show a inputview dialog; eg:like forum
     * 
     * @param title
     * @param view
     */
    public AlertDialog showDialog(String title, View view) {
        Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(view);
        builder.create();
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
        return mAlertDialog;
    }

    /**
     * 显示底部Dailog，也就是没有正确确认取消按钮的Dialog，一般是底部弹出式列表
     * 
     * @param id Dialog的id，bottom_dialog_id=1，center_dialog_id=2，top_dialog_id=3,此处请使用常量表示
     * @param view Dialog
     */
    public void showDialog(int id, View view) {
        // Each id has its own slot: the Dialog is created and styled once, but its content view is
        // replaced on every call. The width is screenWidth minus dialogPadding, for example 480 -
        // 40 = 440 px.
        if (id == 1) {
            this.mBottomDialogView = view;
            if (mBottomDialog == null) {
                mBottomDialog = new Dialog(this);
                // Styling runs before setContentView below, because the no-title request inside it
                // must come before any content is set.
                setDialogLayoutParams(mBottomDialog, dialogPadding, Gravity.BOTTOM);
            }
            mBottomDialog.setContentView(mBottomDialogView, new LinearLayout.LayoutParams(
                this.screenWidth - dialogPadding, LayoutParams.WRAP_CONTENT));
            // Managed showDialog(int) then obtains this Dialog through onCreateDialog with the
            // same id.
            showDialog(id);
        } else if (id == 2) {
            this.mCenterDialogView = view;
            if (mCenterDialog == null) {
                mCenterDialog = new Dialog(this);
                setDialogLayoutParams(mCenterDialog, dialogPadding, Gravity.CENTER);
            }
            mCenterDialog.setContentView(mCenterDialogView, new LinearLayout.LayoutParams(
                this.screenWidth - dialogPadding, LayoutParams.WRAP_CONTENT));
            showDialog(id);
        } else if (id == 3) {
            this.mTopDialogView = view;
            if (mTopDialog == null) {
                mTopDialog = new Dialog(this);
                setDialogLayoutParams(mTopDialog, dialogPadding, Gravity.TOP);
            }
            mTopDialog.setContentView(mTopDialogView, new LinearLayout.LayoutParams(
                this.screenWidth - dialogPadding, LayoutParams.WRAP_CONTENT));
            showDialog(id);
        } else {
            // Any other id is only logged and nothing is shown.
            YSLog.e(TAG, "Dialog的ID传错了，请参考HPConstant类定义");
        }
    }

    /**
     * 设置dialog的布局参数
     * 
     * @param dialog
     * @param dialogPadding 边距
     * @param dialogGravity 位置，左中右{Gravity.LEFT, Gravity.CENTER_HORIZONTAL,Gravity.RIGHT}
     * 上中下{Gravity.TOP,Gravity.CENTER_VERTICAL,Gravity.BOTTOM}
     */
    protected void setDialogLayoutParams(Dialog dialog, int dialogPadding, int dialogGravity) {
        // Requesting no title works only before the dialog has content, so callers must style a
        // fresh Dialog before calling setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // The parameter hides the field of the same name; for example, a 720 px screen with
        // padding 50 gives a 670 px wide window.
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置显示位置
        window.setGravity(dialogGravity);
        // 设置宽度
        lp.width = this.screenWidth - dialogPadding;
        // 设置window属性
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        // 设置弹入弹出效果
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        // Touching outside closes the dialog, but the managed instance stays cached and the next
        // showDialog with that id reuses it.
        dialog.setCanceledOnTouchOutside(true);
    }

    public void removeProgressDialog() {
        // Dismisses the progress dialog and drops it from the Activity's managed set, so the next
        // showDialog(0) calls onCreateDialog again and gets the same mProgressDialog.
        removeDialog(0);
    }

    public void removeDialogInThread(int id) {

        // The id becomes the handler's message code unchanged, so pass 3, 4 or 5 to remove dialog
        // 1, 2 or 3; codes 1 and 2 show and remove the progress dialog.
        baseHandler.sendEmptyMessage(id);
    }

    /**
     * 对话框的四周边距
     * 
     * @param dialogPadding
     */
    public void setDialogPadding(int dialogPadding) {
        this.dialogPadding = dialogPadding;
    }

    public String getProgressMessage() {
        return mProgressMessage;
    }

    public void setProgressMessage(String mProgressMessage) {
        this.mProgressMessage = mProgressMessage;
    }

    public void setHupuContentView(View view) {
        // contentLayout is null until onCreate, so calls must come from initView or later; any
        // earlier content is removed first.
        contentLayout.removeAllViews();
        contentLayout.addView(view, layoutParamsFF);
    }

    public void setHupuContentView(int id) {
        // Inflated with no parent, so the root's XML layout params are dropped and layoutParamsFF
        // is applied instead.
        View view = mInflater.inflate(id, null);
        setHupuContentView(view);
    }

    @Override
    public Dialog onCreateDialog(int dialogID) {
        // Returns the dialog prepared by the matching show method. If it was never prepared, the
        // result is null and only a log line is written; unknown ids also return null.
        Dialog dialog = null;
        switch (dialogID) {
            case 0:
                if (mProgressDialog == null) {
                    Log.i(TAG, "Dialog方法调用错误,请调用showProgressDialog()!");
                }
                dialog = mProgressDialog;
                break;
            case 1:
                if (mBottomDialog == null) {
                    Log.i(TAG, "Dialog方法调用错误,请调用showDialog(int id,View view)!");
                }
                dialog = mBottomDialog;
                break;
            case 2:
                if (mCenterDialog == null) {
                    Log.i(TAG, "Dialog方法调用错误,请调用showDialog(int id,View view)!");
                }
                dialog = mCenterDialog;
                break;
            case 3:
                if (mTopDialog == null) {
                    Log.i(TAG, "Dialog方法调用错误,请调用showDialog(int id,View view)!");
                }
                dialog = mTopDialog;
                break;
            default:
                break;
        }
        return dialog;
    }

    public Dialog getBottomDialog() {
        return mBottomDialog;
    }

    public Dialog getCenterDialog() {
        return mCenterDialog;
    }

    public Dialog getTopDialog() {
        return mTopDialog;
    }

    /**
     * 设置TitleBar的布局方式，true：TitleBar置顶并覆盖在内容之上，false：TitleBar位于内容上方
     * 
     * @param flag
     */
    @SuppressWarnings("deprecation")
    public void setTitleBarAbove(boolean flag) {

        // Rebuilds the frame from scratch; both branches re-add the same three views with fresh
        // rules.
        hupu_base.removeAllViews();
        // With true, content starts at the top and the title bar, added after it, is drawn over it
        // because later children draw on top; false restores the stacking that onCreate builds.
        if (flag) {
            RelativeLayout.LayoutParams layoutParamsFB = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParamsFB.addRule(RelativeLayout.ABOVE, mBottomBar.getId());
            hupu_base.addView(contentLayout, layoutParamsFB);
            RelativeLayout.LayoutParams layoutParamsFW2 = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParamsFW2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            hupu_base.addView(mTitleBar, layoutParamsFW2);
            RelativeLayout.LayoutParams layoutParamsFW3 = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParamsFW3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            hupu_base.addView(mBottomBar, layoutParamsFW3);
        } else {
            hupu_base.addView(mTitleBar, layoutParamsFW);
            RelativeLayout.LayoutParams layoutParamsFW2 = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParamsFW2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            hupu_base.addView(mBottomBar, layoutParamsFW2);
            RelativeLayout.LayoutParams layoutParamsFB = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParamsFB.addRule(RelativeLayout.BELOW, mTitleBar.getId());
            layoutParamsFB.addRule(RelativeLayout.ABOVE, mBottomBar.getId());
            hupu_base.addView(contentLayout, layoutParamsFB);
        }
    }

    public View getTitleBar() {
        return mTitleBar;
    }

    public View getBottomBar() {
        return mBottomBar;
    }

    public void setCustomTitleBar(View titleBar) {
        // Only stores the view; it is placed in the frame when onCreate finds it already set or
        // when setTitleBarAbove rebuilds the layout.
        mTitleBar = titleBar;
    }

    public void setCustomBottomBar(View bottomBar) {
        // Same rule as setCustomTitleBar: the view is placed only by onCreate or by
        // setTitleBarAbove.
        mBottomBar = bottomBar;
    }

    public void showOrHideTitleBar(boolean flag) {
        // GONE takes the bar out of layout as well as hiding it.
        mTitleBar.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void showOrHideBottomBar(boolean flag) {
        mBottomBar.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /***
     * @Title: goNextActivityWithData
     * @Description: 驶向下一个界面，跳转到下一个界面的时候，同时携带数据
     * @param cache
     * @param extraBundle
     * @param nextPageName
     */
    public void goNextActivityWithData(ViewCache cache, Bundle extraBundle, String nextPageName) {
        // The bundle is created only when cache is non-null, so extraBundle on its own never
        // reaches the next screen.
        Bundle bundle = null;
        if (cache != null) {
            bundle = new Bundle();
            PageExchangeModel exchangeModel = new PageExchangeModel();
            exchangeModel.setViewCache(cache);
            exchangeModel.setExtraBundle(extraBundle);
            bundle.putParcelable(YSActivity.KEY_PAGE_EXCHANGEMODEL, exchangeModel);
        }

        // nextPageName must be a fully qualified class name for Class.forName. An unknown name is
        // logged and nothing opens, and an empty name does nothing.
        if (!YSStrUtil.isEmpty(nextPageName)) {
            Intent intent = null;
            try {
                intent = new Intent(this, Class.forName(nextPageName));
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                YSLog.e(TAG, "next activity class is not found!");
            }
        }
    }

}
