/*
 * Shows long-duration toasts for a text, a string resource or the network-error resource. Each one
 * is stored in the shared static toast field, so cancelShowMsg cancels only the most recent toast.
 */
package com.lorsano.utils;

import android.content.Context;
import android.widget.Toast;

import com.achillesl.lorsano.R;

public class ToastUtils {
    /**
     * Holds the last toast created by any method here. It stays null until the first one is shown.
     */
    static Toast toast;

    public static void showMsg(Context context, String msg)
    {
        // Nothing is shown when the context is null or RegUtils.isEmpty reports the message empty.
        if ((context!=null) && (!RegUtils.isEmpty(msg)))
        {
            toast=Toast.makeText(context, msg, Toast.LENGTH_LONG);
            toast.show();
        }
    }




    public static void showMsg(Context context, int res)
    {
        if (context!=null)
        {
			toast=Toast.makeText(context, res,Toast.LENGTH_LONG);
            toast.show();
        }
    }
	
	/**
     * 取消弹窗
     */
    public static void cancelShowMsg()
    {
        // Calling this before any toast has been shown does nothing.
        if (toast!=null)
        {
			toast.cancel();
        }
    }
	
	/**
	 * show network error message
	 * 
	 * @param context
	 */
	public static void showNetWorkError(Context context) {
		toast=Toast.makeText(context, R.string.string_network_error,Toast.LENGTH_LONG);
		toast.show();
	}
}
