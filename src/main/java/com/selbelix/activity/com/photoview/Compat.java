package com.selbelix.activity.com.photoview;

import android.view.View;

public class Compat {
    /**
     * Integer division makes one frame at sixty per second 16 ms.
     */
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
    }
}
