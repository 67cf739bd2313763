/*
 * Builds a shared action bar for fragments whose layout includes a view with id actionbar.
 * initView binds its left button, left text, title, right text and right button, sets their
 * default visibility and routes their clicks to overridable hooks. By default the left button
 * finishes the host activity, and the right button inflates a three-item popup menu whose entries
 * call further hooks and then dismiss it. The setActionBar_* methods change text, icons and
 * visibility after initView has run, and treat -1 as a request to hide.
 */
package com.lorsano.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.utils.Constants;
import com.lorsano.utils.DisplayUtils;
import com.lorsano.utils.RegUtils;

public abstract class BaseActionBarFragment extends BaseFragment {

    /**
     * Holds the most recently shown menu; each right-button tap replaces it with a new
     * PopupWindow, and the menu listener dismisses whichever one this field holds.
     */
    public PopupWindow popupWindow;


    public View mActionbar;
    public LinearLayout mActionbar_ll_leftBtn;
    public LinearLayout mActionbar_ll_leftText;
    public TextView mActionbar_tv_title;
    public LinearLayout mActionbar_ll_rightText;
    public LinearLayout mActionbar_ll_rightBtn;
    public TextView mActionbar_tv_leftText;
    public TextView mActionbar_tv_rightText;
    public ImageView mActionbar_iv_rightBtn;
    public ImageView mActionbar_iv_leftBtn;

    /**
     * Runs from BaseFragment.onCreateView after the root view is inflated; a subclass that
     * overrides it must call super.initView first, since the setters and click routing below use
     * the fields bound here.
     */
    @Override
    void initView(View rootView) {

        mActionbar = rootView.findViewById(R.id.actionbar);
        // Stops at once when the layout lacks the action bar, rather than failing later on the
        // first setter call.
        if (mActionbar == null) {
            throw new RuntimeException("if you want to use BaseActionbarActivity,must include layout activity_headview_actionbar and use it after super.onCreate(bundle)");
        }
        mActionbar_ll_leftBtn = (LinearLayout) rootView.findViewById(R.id.actionbar_ll_leftBtn);
        mActionbar_iv_leftBtn = (ImageView) rootView.findViewById(R.id.actionbar_iv_leftBtn);

        mActionbar_tv_title = (TextView) rootView.findViewById(R.id.actionbar_tv_title);

        mActionbar_ll_leftText = (LinearLayout) rootView.findViewById(R.id.actionbar_ll_leftText);
        mActionbar_tv_leftText = (TextView) rootView.findViewById(R.id.actionbar_tv_leftText);

        mActionbar_ll_rightBtn = (LinearLayout) rootView.findViewById(R.id.actionbar_ll_rightBtn);
        mActionbar_iv_rightBtn = (ImageView) rootView.findViewById(R.id.actionbar_iv_rightBtn);


        mActionbar_ll_rightText = (LinearLayout) rootView.findViewById(R.id.actionbar_ll_rightText);
        mActionbar_tv_rightText = (TextView) rootView.findViewById(R.id.actionbar_tv_rightText);


        // Defaults: both text slots hidden, title and both icon buttons shown, until a setter
        // changes them.
        mActionbar_ll_leftText.setVisibility(View.GONE);
        mActionbar_ll_rightText.setVisibility(View.GONE);
        mActionbar_tv_title.setVisibility(View.VISIBLE);
        mActionbar_ll_leftBtn.setVisibility(View.VISIBLE);
        mActionbar_ll_rightBtn.setVisibility(View.VISIBLE);


        // Listeners go on the LinearLayout containers, not the inner TextView or ImageView, so the
        // switch below matches the container ids.
        mActionbar_ll_leftBtn.setOnClickListener(onActionBarItemClickListener);
        mActionbar_ll_leftText.setOnClickListener(onActionBarItemClickListener);
        mActionbar_ll_rightBtn.setOnClickListener(onActionBarItemClickListener);
        mActionbar_ll_rightText.setOnClickListener(onActionBarItemClickListener);
    }


    View.OnClickListener onActionBarItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the container id to one hook each; any other id is ignored.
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
            }
        }
    };

    /**
     * if you want to handler event upon LeftText,
     * override this method in your Fragment
     *
     * @param v
     */
    protected void onActionbar_LeftText_Click(View v) {

    }

    /**
     * if you want to handler event upon RightText,
     * override this method in your Fragment
     *
     * @param v
     */
    protected void onActionbar_RightText_Click(View v) {

    }

    /**
     * if you want to handler event upon
     * LeftBtn,override this method
     *
     * @param v
     */
    protected void onActionbar_LeftBtn_Click(View v) {
        getActivity().finish();
    }

    /**
     * if you want to handler event upon
     * RightBtn,override this method
     *
     * @param v
     */
    protected void onActionbar_RightBtn_Click(View v) {
        // Default: builds and shows the user menu popup anew on every tap.
        generateMenuItem();
    }

    /**
     * Menu hooks, empty by default; the menu listener calls them before dismissing the popup.
     */
    protected void click_menu_userinfo(View view) {

    }

    protected void click_menu_rentCarOrder(View view) {

    }

    protected void click_menu_quit(View view) {

    }

    /**
     * Calls the matching hook first, then dismisses popupWindow; ids other than the three menu
     * entries do nothing and leave the popup open.
     */
    View.OnClickListener menu_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
            }
        }
    };

    private void generateMenuItem() {
        View menuItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_userinfo_menu, null);

        TextView tv_userinfo = (TextView) menuItem.findViewById(R.id.tv_userinfo);
        TextView tv_rentCarOrder = (TextView) menuItem.findViewById(R.id.tv_orderinfo);
        TextView tv_quit = (TextView) menuItem.findViewById(R.id.tv_logout);

        tv_userinfo.setOnClickListener(menu_click_listener);
        tv_rentCarOrder.setOnClickListener(menu_click_listener);
        tv_quit.setOnClickListener(menu_click_listener);

        // Starts as wrap-content in both directions; the width is replaced below.
        popupWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams
                .WRAP_CONTENT);
        popupWindow.setContentView(menuItem);
        popupWindow.setFocusable(true);

        // Width is a fixed share of the screen: with Constants.screenWidth at 1080 px, 1080 / 3.42
        // = 315.8, truncated to 315 px.
        popupWindow.setWidth((int) (Constants.screenWidth / 3.42));
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_popupmenu));
        // Anchored below the action bar, shifted right by the full screen width and raised by 7.3
        // dp converted to pixels through DisplayUtils.dip2px.
        popupWindow.showAsDropDown(mActionbar, Constants.screenWidth, -DisplayUtils.dip2px(context, 7.3f));

    }


    /**
     * -1 hides the title; any other value is looked up as a string resource and shown.
     */
    protected void setActionBar_Title(int res) {
        if (res != -1) {
            mActionbar_tv_title.setText(res);
            mActionbar_tv_title.setVisibility(View.VISIBLE);
        } else {
            mActionbar_tv_title.setVisibility(View.GONE);
        }
    }

    /**
     * String variant: a value that RegUtils.isEmpty reports as empty hides the title instead of
     * showing blank text.
     */
    protected void setActionBar_Title(String msg) {
        if (!RegUtils.isEmpty(msg)) {
            mActionbar_tv_title.setText(msg);
            mActionbar_tv_title.setVisibility(View.VISIBLE);
        } else {
            mActionbar_tv_title.setVisibility(View.GONE);
        }
    }


    /**
     * Same -1 rule, but visibility is toggled on the clickable container, so the tap target
     * appears and disappears with the text.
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
     * Hiding with -1 also removes the right button's tap target, so the menu popup can no longer
     * be opened from it.
     */
    protected void setActionBar_RightDrawable(int res) {
        if (res != -1) {
            mActionbar_iv_rightBtn.setImageResource(res);
            mActionbar_ll_rightBtn.setVisibility(View.VISIBLE);
        } else {
            mActionbar_ll_rightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * With -1 the left button and its default finish action are hidden.
     */
    protected void setActionBar_LeftDrawable(int res) {
        if (res != -1) {
            mActionbar_iv_leftBtn.setImageResource(res);
            mActionbar_ll_leftBtn.setVisibility(View.VISIBLE);
        } else {
            mActionbar_ll_leftBtn.setVisibility(View.GONE);
        }
    }

}
