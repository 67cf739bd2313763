package com.lorsano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lorsano.database.DBHelper;

import de.greenrobot.event.EventBus;

/**
 * all fragment with extend it
 */
public abstract class BaseFragment extends Fragment {
    public Context context;
    public DBHelper dbHelper;
    public String TAG;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context, TAG and dbHelper are set here, so subclasses can rely on them in initView but
        // not before onCreateView.
        context = getActivity();
        TAG = context.getClass().getName();
        dbHelper = DBHelper.getInstance(getActivity());
        // rootView is assigned before initView because subclasses read the field as well as the
        // argument.
        rootView = inflater.inflate(getLayoutId(), null);
        initView(rootView);
        // Registration comes after initView, so events arrive only once views are bound;
        // onDestroyView undoes it.
        if (hasEventBus()) EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (hasEventBus()) EventBus.getDefault().unregister(this);
    }

    View rootView = null;

    /**
     * get layout xml id
     *
     * @return
     */
    abstract int getLayoutId();


    /**
     * init  sub view,get data and other view
     * oprarate
     *
     * @param rootView
     */
    abstract void initView(View rootView);

    /**
     * return true if this fragment registers with EventBus
     *
     * @return
     */
    abstract boolean hasEventBus();


    /**
     * close the soft keyboard for the given text view and clear its focus
     *
     * @param editText
     */
    protected void closeKeyBoard(TextView editText) {
        // A null view is ignored; focus is cleared only when the input method service is
        // available.
        if (editText != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editText.clearFocus();
            }
        }
    }
}
