package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cocos2d-x engine's GL view (no renderer here): the main looper stands in for
 * the GL thread, so a queued task runs later, when that looper runs.
 */
public class Cocos2dxGLSurfaceView {
    private static Cocos2dxGLSurfaceView sInstance;
    private final Handler mGLThread = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView() {
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void queueEvent(Runnable runnable) {
        mGLThread.post(runnable);
    }
}
