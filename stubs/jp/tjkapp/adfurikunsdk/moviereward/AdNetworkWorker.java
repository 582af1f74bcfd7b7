package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ad-mediation SDK's base of its ad-network workers (an ad service, not rebuilt
 * here). The mediator hands a worker what it needs through setUp(); the worker's reports reach the
 * mediator's Listener as events: "loaded", "load failed", "load error KEY CODE MESSAGE",
 * "started", "finished", "closed", "play failed CODE MESSAGE".
 */
public abstract class AdNetworkWorker {
    /** The mediator's side. */
    public interface Listener {
        void onEvent(String event);
    }

    protected boolean mIsTestMode;
    private Activity activity;
    private Bundle options;
    private boolean rewarded;
    private Listener listener;
    private boolean loading;
    private boolean playing;
    private boolean finishReported;

    /** The mediator's entry: the activity, the options, rewarded video or interstitial, test mode. */
    public void setUp(Activity activity, Bundle options, boolean rewarded, boolean testMode, Listener listener) {
        this.activity = activity;
        this.options = options;
        this.rewarded = rewarded;
        this.mIsTestMode = testMode;
        this.listener = listener;
    }

    public abstract void initWorker();

    public abstract void preload();

    public abstract boolean isPrepared();

    public abstract void destroy();

    public abstract boolean isEnable();

    public abstract String getAdNetworkKey();

    public abstract String getAdNetworkName();

    public abstract boolean isProvideTestMode();

    /** Starts a new play: its finish is not reported yet. */
    public void play() {
        finishReported = false;
    }

    /** Whether the class of that ad network's SDK loads. */
    public boolean isEnable(String adNetworkKey, String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            LogUtil.debug_e("adfurikun", adNetworkKey + ": " + className + " is not found");
            return false;
        }
    }

    protected Activity h() {
        return activity;
    }

    protected Bundle p() {
        return options;
    }

    protected boolean u() {
        return rewarded;
    }

    protected String x() {
        return getAdNetworkName();
    }

    protected void a(boolean isLoading) {
        loading = isLoading;
    }

    protected boolean m() {
        return loading;
    }

    protected void b(boolean isPlaying) {
        playing = isPlaying;
    }

    protected boolean n() {
        return playing;
    }

    protected void c(boolean isFinishReported) {
        finishReported = isFinishReported;
    }

    protected boolean o() {
        return finishReported;
    }

    protected void a() {
        listener.onEvent("loaded");
    }

    protected void b() {
        listener.onEvent("load failed");
    }

    protected void a(String adNetworkKey, int errorCode, String errorMessage) {
        listener.onEvent("load error " + adNetworkKey + " " + errorCode + " " + errorMessage);
    }

    protected void c() {
        listener.onEvent("started");
    }

    protected void d() {
        listener.onEvent("finished");
    }

    protected void e() {
        listener.onEvent("closed");
    }

    protected void a(int errorCode, String errorMessage) {
        listener.onEvent("play failed " + errorCode + " " + errorMessage);
    }

    /** The play has ended. */
    protected void g() {
        playing = false;
    }
}
