/*
 * Runs a Runnable on the next animation frame on API 16 and later. On older versions it runs after
 * a 16 ms delay, about one frame at 60 fps.
 */
package com.selbelix.activity.com.photoview;

import android.os.Build;
import android.view.View;

public class Compat {
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            SDK16.postOnAnimation(view, runnable);
        } else {
            view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
        }
    }
}
