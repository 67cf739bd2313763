/*
 * Shared base for the app's activities: onCreate prepares the window, shared screen sizes, the
 * database helper and a progress dialog before inflating the layout. Subclasses supply the layout
 * id, initView and whether to use EventBus, and onCreate calls them in that order. Lifecycle
 * overrides pair EventBus registration and analytics calls, force portrait on resume, and cancel
 * network requests on destroy or when the progress dialog is cancelled.
 */
package com.lorsano.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.database.DBHelper;
import com.lorsano.utils.AlamoAcitivityManger;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AppUtils;
import com.lorsano.utils.Constants;
import com.lorsano.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * 应用的所有Activity都有的属性和方法，视情况需要是否使用EventBus
 * <p/>
 * <p>
 * Activity的基类，把一些通用的操作放在这里，方便公用
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Key under which the support FragmentActivity saves fragment state in the Bundle.
     */
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    public DBHelper dbHelper;
    private ProgressDialog progressDialog;
    private Bundle savedInstanceState;

    /**
     * 加载图片专用
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 当前Activity的上下文
     */
    public Context context = this;
    /**
     * 当前类名，作为log的tag
     */
    public String TAG = context.getClass().getName();

    /**
     * 初始化布局控件
     */
    abstract void initView();

    abstract int getLayoutId();

    /**
     * 是否注册eventbus
     *
     * @return true 时在onCreate中注册、onDestroy中注销EventBus
     */
    abstract boolean hasEventBus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before the fragment entry is cleared, so getSavedInstanceState returns this same
        // Bundle with that entry set to null.
        this.savedInstanceState = savedInstanceState;
        // Clearing must happen before super.onCreate, which reads the Bundle to restore fragments.
        if (savedInstanceState !=null)   {
            //丢弃保存的碎片状态，不让系统恢复旧的Fragment
            savedInstanceState.putParcelable(FRAGMENTS_TAG, null);

        }
        // Screen sizes are computed once into static Constants and reused by later activities; for
        // a 1080 px width, carPicWidth = (int)(1080 / 4.6) = 234 and carPicHeight = (int)(270 *
        // 0.85) = 229.
        if (Constants.screenWidth <= 0)
        {

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            Constants.screenWidth = dm.widthPixels;
            Constants.screenHeight = dm.heightPixels;
            Constants.carPicWidth = (int) (Constants.screenWidth / 4.6);
            Constants.carPicHeight = (int) ((Constants.screenWidth / 4) * 0.85);

        }
        if (TextUtils.isEmpty(Constants.VERSIONNAME)) {
            Constants.VERSIONNAME = AppUtils.getVerName(BaseActivity.this);
        }
        // Window features must be requested before setContentView, which is why these come ahead
        // of super.onCreate and the layout.
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Returns true by default, so the title bar is removed unless a subclass overrides it.
        if (ishideSystemActionBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (hasEventBus()) {
            EventBus.getDefault().register(this);
        }
        dbHelper = DBHelper.getInstance(getApplicationContext());
        progressDialog = new ProgressDialog(this, R.style.MyDialogStyle);
        progressDialog.setCanceledOnTouchOutside(false);

        // Cancelling the dialog also cancels the network requests tied to this activity.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //取消网络请求
                AlamoClient.cancelRequest(context);

            }
        });
        super.onCreate(savedInstanceState);
        // initView runs right after the layout is set, so subclasses can look up views in it.
        setContentView(getLayoutId());
        initView();
        AlamoAcitivityManger.getInstance().addActivity(this);
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean ishideSystemActionBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if hasEventBus still returns the value it returned at registration.
        if (hasEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        AlamoClient.cancelRequest(this);
    }

    /**
     * 使用该方法获取初始化状态数据
     *
     * @return onCreate时传入的Bundle，可能为null
     */
    public Bundle getSavedInstanceState() {

        return this.savedInstanceState;
    }

    /**
     * 关闭键盘
     *
     * @param editText 当前activity的EditText
     */
    protected void closeKeyBoard(TextView editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                //取消editText的焦点
                editText.clearFocus();

            }
        }
    }

    protected void showProgressDialog(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * A value of -1 is ignored and no dialog is shown.
     */
    public void showProgressDialog(int res) {
        if (res != -1) {
            String tip = getString(res);
            progressDialog.setMessage(tip);
            progressDialog.show();
        }
    }


    @Override
    protected void onResume() {
        // Forces portrait whenever the screen resumes, overriding any other requested orientation.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        MobclickAgent.onResume(this);
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending toast so it does not show over the next screen.
        ToastUtils.cancelShowMsg();
    }

    public void hideProgressDialog() {
        Log.i(TAG, "dialog is hide");
        progressDialog.dismiss();
    }
}
