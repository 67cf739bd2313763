/*
 * Builds the shared top bar for screens that include the actionbar layout, on top of
 * BaseActivity's startup. BaseActivity.onCreate sets the content view and then calls initView,
 * which binds the bar's views and sends clicks on the four item containers through one listener to
 * overridable hooks. By default the left button closes the screen and the right button opens a
 * drop-down menu, whose three entries call their own hooks and then dismiss it. The setActionBar_*
 * methods change the bar afterwards, and a value of -1 or empty text hides the item.
 */
package com.lorsano.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.utils.Constants;
import com.lorsano.utils.DisplayUtils;
import com.lorsano.utils.RegUtils;

abstract class BaseActionBarActivity extends BaseActivity {
    public View mActionbar;
    public ImageView mActionbar_iv_leftBtn;
    public TextView mActionbar_tv_title;
    public TextView mActionbar_tv_leftText;

    public ImageView mActionbar_iv_rightBtn;
    public TextView mActionbar_tv_rightText;
    public LinearLayout mActionbar_ll_leftBtn, mActionbar_ll_rightBtn, mActionbar_ll_leftText, mActionbar_ll_rightText;
    public PopupWindow popupWindow;

    @Override
    void initView() {
        // Throws at once if the layout has no actionbar view, so a wrong layout fails here rather
        // than later as a null pointer in the casts below.
        mActionbar = findViewById(R.id.actionbar);
        if (mActionbar == null) {
            throw new RuntimeException("if you want to use BaseActionbarActivity," +
                    "must include layout activity_headview_actionbar and use it after super.onCreate(bundle)");

        }
        mActionbar_ll_leftBtn = (LinearLayout) findViewById(R.id.actionbar_ll_leftBtn);
        mActionbar_iv_leftBtn = (ImageView) findViewById(R.id.actionbar_iv_leftBtn);

        mActionbar_tv_title = (TextView) findViewById(R.id.actionbar_tv_title);

        mActionbar_ll_leftText = (LinearLayout) findViewById(R.id.actionbar_ll_leftText);
        mActionbar_tv_leftText = (TextView) findViewById(R.id.actionbar_tv_leftText);

        mActionbar_ll_rightBtn = (LinearLayout) findViewById(R.id.actionbar_ll_rightBtn);
        mActionbar_iv_rightBtn = (ImageView) findViewById(R.id.actionbar_iv_rightBtn);

        mActionbar_ll_rightText = (LinearLayout) findViewById(R.id.actionbar_ll_rightText);
        mActionbar_tv_rightText = (TextView) findViewById(R.id.actionbar_tv_rightText);

        // Default state: both text items hidden, title and both icon buttons shown, until a
        // subclass calls the setters.
        mActionbar_ll_leftText.setVisibility(View.GONE);
        mActionbar_ll_rightText.setVisibility(View.GONE);

        mActionbar_tv_title.setVisibility(View.VISIBLE);
        mActionbar_ll_leftBtn.setVisibility(View.VISIBLE);
        mActionbar_ll_rightBtn.setVisibility(View.VISIBLE);

        // Listeners go on the LinearLayout containers, not the inner icon or text, so the
        // dispatcher's switch keys on container ids.
        mActionbar_ll_leftBtn.setOnClickListener(onActionBarItemClickListener);
        mActionbar_ll_leftText.setOnClickListener(onActionBarItemClickListener);
        mActionbar_ll_rightBtn.setOnClickListener(onActionBarItemClickListener);
        mActionbar_ll_rightText.setOnClickListener(onActionBarItemClickListener);

    }

    /**
     * Hooks for the text items; they do nothing unless a subclass overrides them.
     */
    protected void onActionbar_LeftText_Click(View v) {

    }

    protected void onActionbar_RightText_Click(View v) {

    }

    OnClickListener onActionBarItemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any other view id falls to the default branch and is ignored.
            switch (v.getId()) {
                case R.id.actionbar_ll_leftBtn:
                    onActionbar_LeftBtn_Click(v);
                    break;
                case R.id.actionbar_ll_leftText:
                    onActionbar_LeftText_Click(v);
                    break;
                case R.id.actionbar_ll_rightText:
                    onActionbar_RightText_Click(v);
                    break;
                case R.id.actionbar_ll_rightBtn:
                    onActionbar_RightBtn_Click(v);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Default left action closes the current screen; override it to change back behaviour.
     */
    protected void onActionbar_LeftBtn_Click(View v) {
        finish();
    }

    /**
     * Default right action shows the user menu; override it to give the right button another use.
     */
    protected void onActionbar_RightBtn_Click(View v) {
        generateMenuItem();
    }
    /**
     * Inflates the menu and creates a fresh PopupWindow on each call, replacing the popupWindow
     * field that the menu listener later dismisses.
     */
    private void generateMenuItem() {
        View menuItem = LayoutInflater.from(this).inflate(R.layout.item_userinfo_menu, null);

        TextView tv_userinfo = (TextView) menuItem.findViewById(R.id.tv_userinfo);
        TextView tv_rentCarOrder = (TextView) menuItem.findViewById(R.id.tv_orderinfo);
        TextView tv_quit = (TextView) menuItem.findViewById(R.id.tv_logout);

        tv_userinfo.setOnClickListener(menu_click_listener);
        tv_rentCarOrder.setOnClickListener(menu_click_listener);
        tv_quit.setOnClickListener(menu_click_listener);

        //创建一个popwindow浮层，wrap_content
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(menuItem);
        // Focusable lets the popup take touches and the back key, so it can be dismissed without
        // picking an entry.
        popupWindow.setFocusable(true);
        //设置宽度约为屏幕宽度的1/3

        popupWindow.setWidth((int) (Constants.screenWidth / 3.42));

        // The popup's background comes from the icon_popupmenu drawable.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_popupmenu));

        //在actionbar下方靠右显示
        popupWindow.showAsDropDown(mActionbar, Constants.screenWidth, -DisplayUtils.dip2px(context, 7.3f));

    }

    /**
     * popupMenu event listener
     */
    OnClickListener menu_click_listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each entry runs its hook before dismissing the popup, so a hook still runs while the
            // menu is showing.
            switch (v.getId()) {

                case R.id.tv_userinfo:
                    click_menu_userinfo(v);
                    popupWindow.dismiss();
                    break;

                case R.id.tv_orderinfo:
                    click_menu_rentCarOrder(v);
                    popupWindow.dismiss();
                    break;
                case R.id.tv_logout:
                    click_menu_quit(v);
                    popupWindow.dismiss();
                    break;
                default:
                    break;

            }

        }
    };

    /**
     * Menu hooks are empty by default; subclasses supply the user info, order and logout actions.
     */
    protected void click_menu_userinfo(View view)
    {

    }
    protected void click_menu_rentCarOrder(View view)
    {

    }
    protected void click_menu_quit(View view)
    {

    }
    /**
     * Passing -1 hides the title instead of setting text.
     */
    protected void setActionBar_Title(int res) {
        if (res != -1) {
            mActionbar_tv_title.setText(res);
            mActionbar_tv_title.setVisibility(View.VISIBLE);
        } else {
            mActionbar_tv_title.setVisibility(View.GONE);
        }
    }

    protected void setActionBar_Title(String msg) {
        // When RegUtils.isEmpty reports the text empty, the title is hidden instead of showing a
        // blank.
        if (!RegUtils.isEmpty(msg)) {
            mActionbar_tv_title.setText(msg);
            mActionbar_tv_title.setVisibility(View.VISIBLE);
        } else {
            mActionbar_tv_title.setVisibility(View.GONE);
        }
    }

    /**
     * Text goes on the TextView while visibility goes on its container, so the tap area hides with
     * the text.
     */
    protected void setActionBar_leftText(int res) {
        if (res != -1) {
            mActionbar_tv_leftText.setText(res);
            mActionbar_ll_leftText.setVisibility(View.VISIBLE);
        } else {
            mActionbar_ll_leftText.setVisibility(View.GONE);
        }
    }

    protected void setActionBar_RightText(int res) {
        if (res != -1) {
            mActionbar_tv_rightText.setText(res);
            mActionbar_ll_rightText.setVisibility(View.VISIBLE);
        } else {
            mActionbar_ll_rightText.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding with -1 hides the whole button container, which also removes its default click
     * action.
     */
    protected void setActionBar_RightDrawable(int res) {
        if (res != -1) {
            mActionbar_iv_rightBtn.setImageResource(res);
            mActionbar_ll_rightBtn.setVisibility(View.VISIBLE);
        } else {
            mActionbar_ll_rightBtn.setVisibility(View.GONE);
        }
    }

    protected void setActionBar_LeftDrawable(int res) {
        if (res != -1) {
            mActionbar_iv_leftBtn.setImageResource(res);
            mActionbar_ll_leftBtn.setVisibility(View.VISIBLE);
        } else {
            mActionbar_ll_leftBtn.setVisibility(View.GONE);
        }
    }
}
