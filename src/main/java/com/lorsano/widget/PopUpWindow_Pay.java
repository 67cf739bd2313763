/*
 * A popup payment panel with two states. The detail state shows the account and price with a next
 * button. The password state shows an input field and a confirm text. The header icon and next
 * button move between the states through gotoInputPwdMethod and gotoDetailMethod, which record the
 * current state in type. Confirming hands the entered password to the PayOpt listener with the
 * balance pay type. Construction dims the host activity. Dismissal hides the keyboard, restores
 * the activity and notifies PayOpt, so setPayOpt must be called before the popup can be dismissed
 * or confirmed.
 */
package com.lorsano.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.utils.Constants;
import com.lorsano.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ClickableViewAccessibility")
public class PopUpWindow_Pay extends PopupWindow implements View.OnClickListener {
    /**商品支付方式*/
    public final String TypePay_balance="0";
    public final String TypePay_quick="1";

    public static final int Method_PayOrder=0;
    /**
     * Values for type, which decides what the header icon and next button do in onClick.
     */
    private final int Type_detail=0;
    private final int Type_input_pwd=1;
    public interface PayOpt
    {
        void isHideWindow();
        void try2payWithPwd(String pwd,String method);
    }

    private TextView mTv_title;

    private RelativeLayout mRl_title;

    private LinearLayout mll_content;


    private PayOpt payOpt;

    private ImageView mIv_op;

    /**
     * Starts as Type_detail. Only gotoInputPwdMethod and gotoDetailMethod change it.
     */
    private int type=0;

    Activity context;
    private RelativeLayout mRl_pwd;
    private EditText mEd_pwd;
    private TextView mTv_try2pay;
    private ImageView mIv_del;
    private RelativeLayout mRl_account;
    private RelativeLayout mRl_pay_method;
    private TextView mTv_account;
    private TextView mTv_price;
    private TextView mTv_pay_method;
    private ImageView mIv_label;
    private Button mBtn_next;

    View.OnClickListener onClickListener;
    /**
     * Height is 65% of Constants.screenHeight; for example, 2000 px gives (int)1300.0 = 1300 px.
     * The activity is dimmed here, at construction rather than when the popup is shown, and the
     * dismiss listener undoes it.
     */
    public PopUpWindow_Pay(Activity context) {
        super(context);
        this.context=context;
        View  view= LayoutInflater.from(context).inflate(R.layout.item_popupwindow_pay,null);
        bindViews(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int)(Constants.screenHeight*0.65));
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setAnimationStyle(R.style.popwin_anim_style);
        setBackgroundGray(context);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                closeKeyBoard(mEd_pwd);
                clearBackgroundGray(context);
                // payOpt is used without a null check, so a listener must be set before the first
                // dismissal.
                payOpt.isHideWindow();
            }
        });
        update();
    }


    /**
     * Looks up every child view and registers this popup as the click listener for the header
     * icon, next button, delete icon and confirm text. It also asks for focus on the password
     * field.
     */
    private void bindViews(View view) {
        mRl_pwd=(RelativeLayout)view.findViewById(R.id.rl_pwd);
        mTv_try2pay=(TextView)view.findViewById(R.id.tv_try2pay);
        mIv_del=(ImageView)view.findViewById(R.id.iv_del);
        mTv_title=(TextView)view.findViewById(R.id.tv_title);
        mTv_price=(TextView)view.findViewById(R.id.tv_price);
        mll_content=(LinearLayout)view.findViewById(R.id.ll_content);
        mRl_title=(RelativeLayout)view.findViewById(R.id.rl_title);
        mEd_pwd=(EditText)view.findViewById(R.id.ed_pwd);
        mRl_account=(RelativeLayout)view.findViewById(R.id.rl_account);
        mTv_account=(TextView)view.findViewById(R.id.tv_account);
        mRl_pay_method=(RelativeLayout)view.findViewById(R.id.rl_pay_method);
        mIv_label=(ImageView)view.findViewById(R.id.iv_label);
        mTv_pay_method=(TextView)view.findViewById(R.id.tv_pay_method);
        mBtn_next=(Button)view.findViewById(R.id.btn_next);
        mIv_op=(ImageView)view.findViewById(R.id.iv_op);
        mIv_op.setOnClickListener(this);
        mBtn_next.setOnClickListener(this);
        mIv_del.setOnClickListener(this);
        mTv_try2pay.setOnClickListener(this);
        mEd_pwd.setFocusable(true);
        mEd_pwd.setFocusableInTouchMode(true);
        mEd_pwd.requestFocus();
        mEd_pwd.requestFocusFromTouch();
    }

    public void setPayOpt(PayOpt payOpt)
    {
        this.payOpt=payOpt;
    }


    /**设置灰色背景*/
    public void setBackgroundGray(Activity activity)
    {
        // Alpha 0.7 makes the whole activity window 70% opaque. FLAG_DIM_BEHIND is added alongside
        // it, and clearBackgroundGray reverses both.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    /**清除灰色背景*/
    public void clearBackgroundGray(Activity activity)
    {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    /**
     * Switches to the password state. The keyboard request is scheduled 120 ms ahead, so it runs
     * after the field has been cleared and shown. The next button becomes INVISIBLE rather than
     * GONE, so it still takes up its space.
     */
    private void gotoInputPwdMethod()
    {
        openKeyBoard(mEd_pwd);
        mEd_pwd.setText("");
        mTv_title.setText(context.getString(R.string.string_pay_pwd));
        mll_content.setVisibility(View.GONE);
        mRl_pwd.setVisibility(View.VISIBLE);
        mBtn_next.setVisibility(Button.INVISIBLE);
        type=Type_input_pwd;
        mIv_op.setImageResource(R.drawable.icon_arrowleft);
        mTv_try2pay.setText(context.getString(R.string.string_pay_btn_confirm));
    }

    /**
     * Returns to the detail state and puts back the close icon and next label. The password text
     * is kept here and is cleared only when the password state is entered again.
     */
    private void gotoDetailMethod()
    {
        mTv_title.setText(context.getString(R.string.string_pay_detail));
        mll_content.setVisibility(View.VISIBLE);
        mRl_pwd.setVisibility(View.GONE);
        type=Type_detail;
        mIv_op.setImageResource(R.drawable.icon_close);
        mBtn_next.setVisibility(View.VISIBLE);
        mBtn_next.setText(context.getString(R.string.string_pay_next));
        closeKeyBoard(mEd_pwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_del:
                mEd_pwd.setText("");
                break;
            // In the detail state the header icon closes the popup. In the password state it acts
            // as a back arrow.
            case R.id.iv_op:
                if (type==Type_detail)
                {
                    dismiss();
                }else if (type==Type_input_pwd)
                {
                    gotoDetailMethod();
                }
                break;
            // An empty password shows a hint toast and leaves the popup open. Otherwise the
            // password is sent with TypePay_balance ("0"), and the popup stays open, leaving the
            // listener to decide what comes next.
            case R.id.tv_try2pay:
                closeKeyBoard(mEd_pwd);
                String pwd=mEd_pwd.getText().toString();
                if (TextUtils.isEmpty(pwd))
                {
                    ToastUtils.showMsg(context,R.string.string_order_detail_please_input_pay_pwd);
                }else
                {
                    payOpt.try2payWithPwd(pwd,TypePay_balance);
                }
                break;
            case R.id.btn_next:
                // Next only advances from the detail state. In the password state it is invisible
                // and this check ignores it.
                if (type==Type_detail)
                {
                    gotoInputPwdMethod();
                }

                break;
        }
    }

    /**
     * The currency and price fill the string_pay_total format's arguments in that order. For
     * example, "¥" and "12.50" are substituted as its first and second arguments.
     */
    public void setInitValue(String account,String pay_currency,String pay_price) {
        mTv_account.setText(account);
        mTv_price.setText(String.format(context.getString(R.string.string_pay_total),pay_currency,pay_price));

    }

    /**
     * 关键盘
     *
     * @param editText
     */
    @SuppressWarnings("unused")
    protected void closeKeyBoard(final TextView editText) {
        // Does nothing when the field is null or the input service is unavailable. Otherwise it
        // hides the keyboard for the field's window and drops focus from it.
        if (editText!=null)
        {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editText.clearFocus();
            }
        }

    }

    /**
     * 开键盘
     *
     * @param editText
     */
    protected void openKeyBoard(final TextView editText) {
        // The 120 ms delay gives the window time to attach and focus before the keyboard is
        // requested. The task runs on the Timer's own thread, and each call creates a new Timer,
        // which the task cancels so that its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                if (editText!=null)
                {
                    InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // Any keyboard already open for the window is hidden first, then showing
                        // is requested for this field.
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        imm.showSoftInput(editText,0);
                    }
                }
            }
        }, 120);
    }
}
