/*
 * The first back press shows a toast and sets a flag. A delayed runnable on the main looper clears
 * the flag after 2 s. A second press while the flag is set cancels the pending runnable and the
 * toast, then finishes the activity.
 */
package com.lorvilia.ylwjpersonal.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 双击返回键退出：第一次按返回键提示，2秒内再按一次关闭页面
 */
public class DoubleClickExitHelper {
    private static final long INTERVAL = 2000;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True only between a first press and the timeout or the second press.
     */
    private boolean isOnKeyBacking;
    private Toast mBackToast;

    /**
     * Also cancels the toast, so it never outlives the 2 s window.
     */
    private final Runnable onBackTimeRunnable = new Runnable() {
        @Override
        public void run() {
            isOnKeyBacking = false;
            if (mBackToast != null) {
                mBackToast.cancel();
            }
        }
    };

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Other keys return false so the caller can pass them on to its default handling.
            return false;
        }
        if (isOnKeyBacking) {
            // Removing the pending reset stops it from running after finish.
            mHandler.removeCallbacks(onBackTimeRunnable);
            if (mBackToast != null) {
                mBackToast.cancel();
            }
            mActivity.finish();
        } else {
            isOnKeyBacking = true;
            mBackToast = Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT);
            mBackToast.show();
            mHandler.postDelayed(onBackTimeRunnable, INTERVAL);
        }
        // Every back press is reported as consumed, so the default back action never runs through
        // this path.
        return true;
    }
}
