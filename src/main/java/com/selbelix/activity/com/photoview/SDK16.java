/*
 * Keeps the API 16 View.postOnAnimation call in its own class, reached only from Compat's version
 * check.
 */
package com.selbelix.activity.com.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
