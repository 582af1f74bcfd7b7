/*
 * Connects Unity Ads to the game's C++ code in a Cocos2d-x app. setMainActivity must run before
 * init, because the stored activity is passed to initialize and show and is used to post
 * callbacks. init and both show methods queue their SDK calls onto the GL surface view's event
 * queue, but checkShowMovie asks about readiness directly on the calling thread. One shared
 * listener receives SDK events and, for the video placement only, passes ready and finish results
 * to three native methods on the GL thread.
 */
package com.tornevel.UnityAdsModule;

import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class UnityAdsModule {
        /** staticメンバ */
	public static Cocos2dxActivity _main;

        /** インタースティシャルのプレースID(Unity ADS サイトから取得する) */
	private static String _PlaceIDInst = "Interstitial";

        /** 動画のプレースID(Unity ADS サイトから取得する) */
	private static String _PlaceIDMovie = "video";

        /**
         * メインActivityをセットする
         * @param act メインActivity
         */
	public static void setMainActivity(Cocos2dxActivity act) {
		_main = act;
	}

	/**
	 * ゲームIDをセットして、Unity ADS を初期化する
         * @param gameID ゲームID
	 */
	public static void init(String gameID){
                Log.d("UnityAdsModule","init ID=" + gameID);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

			public void run() {
				UnityAds.initialize(_main,gameID,AdListener);

			};

		});

	};

	/**
	 * Video表示
	 */
	public static void showMovie(){

		Log.d("UnityAdsModule","showMovie");

		// Readiness is checked later, on the GL thread, so a video that is not ready then is
		// dropped after a log line, and the caller is not told.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

			public void run() {

                                //Video準備OKの場合
				if(UnityAds.isReady(_PlaceIDMovie)){

                                //Videoを表示する
					UnityAds.show(_main, _PlaceIDMovie);

                                //Video準備OKじゃない場合
				}else {

                                //なにもしない

					Log.d("UnityAdsModule","don't canShow");

				}

			};

		});

	};

        /**
         * Video準備OKかどうかのチェック
         * @return Video準備OKはtrue そうでなければfalse
         */
	public static boolean checkShowMovie(){

		Log.d("UnityAdsModule","checkShowMovie");

		// Unlike the show methods, this runs on the caller's thread, so the answer can change
		// before a later queued showMovie checks again.
		boolean canShow = false;

                //Video準備OKの場合
		if(UnityAds.isReady(_PlaceIDMovie)){

			Log.d("UnityAdsModule","can Show！！");

                        canShow = true;

                //Video準備OKじゃない場合
		}else {

			Log.d("UnityAdsModule","don't canShow");

                        canShow = false;

		}

                //結果を返す
		return canShow;

	};

	/**
	 * インタースティシャル表示
	 */
	public static void showInterstitial(){

		Log.d("UnityAdsModule","showInterstitial");

		// Same pattern as showMovie: an interstitial that is not ready when the queued task runs
		// is skipped, and nothing is reported to C++.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

			public void run() {

                                //表示準備OKの場合
				if(UnityAds.isReady(_PlaceIDInst)){

                                //インタースティシャルを表示する
					UnityAds.show(_main, _PlaceIDInst);

                                //表示準備OKじゃない場合
				}else {

                                //なにもしない

					Log.d("UnityAdsModule","don't canShow");

				}

			};

		});

	};


	//C++のメソッドを準備
	//JNIを活用し、C++のメソッドを呼び出す

	//Video広告ロード完了
	public static native void onVideoLoaded();

	//Video広告の再生完了
	public static native void onVideoCompletedSuccess();

	//Video広告の再生キャンセル
	public static native void onVideoCancel();


	//Unity ADS のリスナーオブジェクト
	//　リスナークラスの動きを感知して、C++のメソッドを呼び出す
	private static IUnityAdsListener AdListener = new IUnityAdsListener() {

		// Errors are only logged, so the C++ side gets no callback for them.
		@Override
                //エラー
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

			Log.d("UnityAdsModule", "onUnityAdsError[java側]=" + message);

		};

		// Only the video placement is mapped: COMPLETED calls onVideoCompletedSuccess, while
		// SKIPPED and every other state call onVideoCancel. An interstitial that finishes with
		// COMPLETED only produces the log line.
		@Override
                //ADSの再生終了
		public void onUnityAdsFinish(String placementId, UnityAds.FinishState finish) {

			Log.d("UnityAdsModule", "onUnityAdsFinish[java側] PlaceID=" + placementId);


                        //Video終了
			if(placementId.equals(_PlaceIDMovie)){

			//正常終了（スキップせずに終わった場合）
			if (finish == UnityAds.FinishState.COMPLETED) {

				// Each native call is posted with runOnGLThread, so the C++ handlers run on the GL
				// thread rather than on the thread delivering this callback.
				Log.d("UnityAdsModule","onUnityAdsFinish[java側] COMPLETE");

                                //C++のメソッドを呼び出す(Video完了)
				_main.runOnGLThread(new Runnable() {
					@Override
					public void run() {

						//広告再生完了を呼び出し
						onVideoCompletedSuccess();

					}
				});

			}else if (finish == UnityAds.FinishState.SKIPPED) {

			//スキップ終了の場合

				Log.d("UnityAdsModule","onUnityAdsFinish[java側] SKIPPED");

                                //C++のメソッドを呼び出す(Videoスキップ)
				_main.runOnGLThread(new Runnable() {
					@Override
					public void run() {

						//広告再生キャンセルを呼び出し
						onVideoCancel();

					}
				});

			}else {

			//エラー終了

				Log.d("UnityAdsModule","onUnityAdsFinish[java側] ERROR");

                                //C++のメソッドを呼び出す(Video ERROR)
				_main.runOnGLThread(new Runnable() {
					@Override
					public void run() {

						//広告再生キャンセルを呼び出し
						onVideoCancel();

					}
				});

			}

			}

		};

		@Override
                //再生準備完了
		public void onUnityAdsReady(String placementId) {

			// This fires for every placement that becomes ready; only the video reaches C++.
			Log.d("UnityAdsModule", "onUnityAdsReady[java側] PlaceID=" + placementId);

                        //C++のメソッドを呼び出す(Video読み込み完了)
			if(placementId.equals(_PlaceIDMovie)){
			_main.runOnGLThread(new Runnable() {
				@Override
				public void run() {

					//広告ロード完了を呼び出し
					onVideoLoaded();

				}
			});
			}

		};

		// Start events are logged for every placement and are not forwarded to C++.
		@Override
                //再生開始
		public void onUnityAdsStart(String placementId) {
                        Log.d("UnityAdsModule", "onUnityAdsStart[java側] PlaceID=" + placementId);
		};

	};

};
