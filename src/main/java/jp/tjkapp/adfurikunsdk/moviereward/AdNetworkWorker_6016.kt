/*
 * Wraps the Audience Network SDK as an ad-network worker that loads and shows either a rewarded
 * video or an interstitial for one placement, picking the path by u(). initWorker reads
 * placement_id from p() and sets global AdSettings. preload then builds a new ad object, attaches
 * a listener and starts loadAd. Only the listener's onAdLoaded stores the ad in rewardedAd or
 * interstitialAd, which isPrepared and play then read, and the listeners report progress through
 * the inherited single-letter calls. initWorker must run first, since preload returns at once
 * while placementId is null or blank.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.S2SRewardedVideoAdListener

open class AdNetworkWorker_6016: AdNetworkWorker() {
    /**
     * Set only by the load listener once an ad with the matching placement ID arrives; the ad that
     * preload builds is not stored here until then, and destroy clears it.
     */
    private var rewardedAd: RewardedVideoAd? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * Stays null when h() is null or placement_id is missing, and preload then does nothing.
     */
    private var placementId: String? = null
    /**
     * When true, isPrepared checks n() instead of asking the rewarded ad whether it is
     * invalidated.
     */
    private var fbLowerVersion: Boolean = false

    override fun initWorker() {
        // With no h() value nothing is set up, so placementId stays null and later preload calls
        // return early.
        if (h() == null) {
            return
        }

        val extras = p()
        placementId = extras?.getString("placement_id")
        // isNullOrBlank rejects a null extras bundle, a missing key and a whitespace-only value
        // alike.
        if (placementId.isNullOrBlank()) {
            LogUtil.debug_e("adfurikun", "${x()}: init is failed. placement_id is empty")
            return
        }

        // 自動再生を許可
        AdSettings.setVideoAutoplay(true)
        AdSettings.setVideoAutoplayOnMobile(true)

        // テストモード設定
        if (AdfurikunSdk.isAdNetworkTestMode() || mIsTestMode) {
            // Test settings are applied only when a test device key exists; with a null key they
            // are left untouched even when test mode is requested.
            TestModeInfo.testDeviceKey?.let {
                AdSettings.setTestMode(true)
                AdSettings.addTestDevice(it)
                LogUtil.debug("adfurikun", "${x()} Test Mode:[true] DeviceId:[${it}]")
                // AudienceNetworkが動画の種類を変更してテストする場合に使う
                AdSettings.setTestAdType(AdSettings.TestAdType.VIDEO_HD_16_9_46S_APP_INSTALL)
            }
        }

        // Read after the early returns, so it stays false if init stops early.
        fbLowerVersion = Util.isFBLowerVersion()
    }

    override fun preload() {
        // Local copy lets the mutable field be smart-cast to String for the calls below.
        val placementId = placementId
        if (placementId.isNullOrBlank()) {
            return
        }

        if (u()) {
            // リワード広告をロード (no new ad while a load runs)
            val rewardedAd = if (m()) null else loadRewardedAd(placementId)
            // a(true) is called right before loadAd, and both listeners call a(false) first in
            // onAdLoaded and onError, so the pair brackets one load.
            if (null != rewardedAd && !rewardedAd.isAdLoaded) {
                // ロード済みでない場合はロード
                if (!m()) {
                    a(true)
                    rewardedAd.loadAd()
                }
            }
        } else {
            // インタースティシャル広告をロード
            val interstitialAd = if (m()) null else loadInterstitialAd(placementId)
            if (null != interstitialAd && !interstitialAd.isAdLoaded) {
                // ロード済みでない場合はロード
                if (!m()) {
                    a(true)
                    interstitialAd.loadAd()
                }
            }
        }
    }

    override fun isPrepared(): Boolean {
        // Example for the rewarded path: an ad is held and loaded but invalidated, so the result
        // is false. The interstitial path returns !n() once any interstitial is held, without
        // asking the SDK whether it is loaded.
        val isPrepared = when {
            u() -> {
                // ロードされているかチェック
                val invalidated =
                    if (fbLowerVersion) n() else rewardedAd?.isAdInvalidated ?: false
                // Elvis binds tighter than &&, so this reads as held, and (isAdLoaded or false),
                // and not invalidated; a null ad yields false through the first check.
                rewardedAd != null && rewardedAd?.isAdLoaded ?: false && !invalidated
            }
            interstitialAd != null -> {
                !n()
            }
            else -> {
                false
            }
        }
        LogUtil.debug("adfurikun", "${x()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun play() {
        // super.play() runs first, and b(true) is called even when the held ad is null and nothing
        // is shown.
        super.play()

        // 再生
        if (u()) {
            rewardedAd?.show()
        } else {
            interstitialAd?.show()
        }
        b(true)
    }

    private fun loadRewardedAd(placementId: String): RewardedVideoAd? {
        h()?.let {
            // Built with the application context rather than the h() value itself.
            val ad = RewardedVideoAd(it.applicationContext, placementId)
            ad.setAdListener(object : S2SRewardedVideoAdListener() {
                override fun onAdLoaded(ad: Ad?) {
                    a(false)
                    ad?.let {
                        // An ad carrying another placement ID is reported as a load failure via
                        // b() and is never stored.
                        if (it.placementId == placementId) {
                            // リワード広告がロードされたときに呼ぶ (the ad it replaces is destroyed)
                            rewardedAd?.destroy()
                            // The cast assumes this listener only receives RewardedVideoAd
                            // instances.
                            rewardedAd = it as RewardedVideoAd
                            // ロード成功をコールバック
                            a()
                        } else {
                            LogUtil.debug_e(
                                "adfurikun",
                                "${x()}: Listener.onAdLoaded placementId unmatched"
                            )
                            // ロード失敗をコールバック
                            b()
                        }
                    }
                    // Logged in every case; when ad is null, neither a() nor b() is called.
                    LogUtil.debug(
                        "adfurikun",
                        "${x()}: Listener.onAdLoaded placementId=$placementId"
                    )
                }

                override fun onLoggingImpression(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${x()}: Listener.onLoggingImpression")
                    // When o() is true, the impression is logged but not reported.
                    if (o()) {
                        return
                    }
                    // 表示
                    c()
                }

                override fun onRewardedVideoCompleted() {
                    LogUtil.debug("adfurikun", "${x()}: Listener.onRewardedVideoCompleted")
                    if (o()) {
                        return
                    }
                    // 動画完了
                    d()
                    // On the rewarded path, c(true) is reached only here, after the video
                    // completes.
                    c(true)
                }

                override fun onRewardedVideoClosed() {
                    // A close calls e() then g() without d(), which runs only on completion.
                    LogUtil.debug("adfurikun", "${x()}: Listener.onRewardedVideoClosed")
                    // クローズ
                    e()
                    // 終了
                    g()
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    // A null error is reported as code 0 with an empty message; only the n()
                    // branch also calls g().
                    a(false)
                    // When n() is false the load failed: it is reported with the network key.
                    if (n()) {
                        val errorCode = error?.errorCode ?: 0
                        val errorMessage = error?.errorMessage ?: ""
                        LogUtil.debug(
                            "adfurikun",
                            "${x()}: Listener.onError errorCode=$errorCode, errorMessage=$errorMessage"
                        )
                        a(errorCode, errorMessage)
                        g()
                    } else {
                        a(
                            this@AdNetworkWorker_6016.getAdNetworkKey(),
                            error?.errorCode ?: 0,
                            error?.errorMessage ?: ""
                        )
                    }
                }

                override fun onAdClicked(ad: Ad?) {
                    LogUtil.debug(
                        "adfurikun",
                        "${x()}: Listener.onAdClicked placementId=$placementId"
                    )
                }

                // Server-to-server reward outcomes are only logged and do not change any reported
                // state.
                override fun onRewardServerSuccess() {
                    LogUtil.debug(
                        "adfurikun",
                        "${x()}: [Server to Server] Listener.onRewardServerSuccess placementId=$placementId"
                    )
                }

                override fun onRewardServerFailed() {
                    LogUtil.debug(
                        "adfurikun",
                        "${x()}: [Server to Server] Listener.onRewardServerFailed placementId=$placementId"
                    )
                }
            })
            // Returned before any load; preload decides whether to call loadAd.
            return ad
        }

        // Null when h() is null, so preload skips loading.
        return null
    }

    private fun loadInterstitialAd(placementId: String): InterstitialAd? {
        h()?.let {
            val ad = InterstitialAd(it.applicationContext, placementId)
            ad.setAdListener(object: InterstitialAdListener {
                override fun onAdLoaded(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${x()}: Listener.onAdLoaded")
                    a(false)
                    ad?.let {
                        if (it.placementId == placementId) {
                            // インタースティシャル広告がロードされたときに呼ぶ
                            interstitialAd?.destroy()
                            interstitialAd = it as InterstitialAd
                            // ロード成功をコールバック
                            a()
                        } else {
                            LogUtil.debug_e(
                                "adfurikun",
                                "${x()}: Listener.onAdLoaded placementId unmatched"
                            )
                            // ロード失敗をコールバック
                            b()
                        }
                    }
                    LogUtil.debug(
                        "adfurikun",
                        "${x()}: Listener.onAdLoaded placementId=$placementId"
                    )
                }

                override fun onLoggingImpression(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${x()}: Listener.onLoggingImpression")
                    if (o()) {
                        return
                    }
                    // 表示
                    c()
                    // Unlike the rewarded listener, which calls c(true) only in
                    // onRewardedVideoCompleted, this path calls it at impression.
                    c(true)
                }

                override fun onInterstitialDismissed(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${x()}: Listener.onInterstitialDismissed")
                    // d() runs before e() and g() here, so every dismissal reports d(), unlike a
                    // rewarded close.
                    d()
                    // クローズ
                    e()
                    // 終了
                    g()
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    val errorCode = error?.errorCode ?: 0
                    val errorMessage = error?.errorMessage ?: ""
                    // Logged before a(false) in both branches, whereas the rewarded onError logs
                    // only in the n() branch.
                    LogUtil.debug("adfurikun", "${x()} : Listener.onError $errorCode $errorMessage")
                    a(false)
                    if (n()) {
                        a(errorCode, errorMessage)
                        g()
                    } else {
                        a(
                            this@AdNetworkWorker_6016.getAdNetworkKey(),
                            errorCode,
                            errorMessage
                        )
                    }
                }

                // Only logged; reporting happens in onLoggingImpression.
                override fun onInterstitialDisplayed(ad: Ad?) {
                    LogUtil.debug("adfurikun", "${x()}: Listener.onInterstitialDisplayed")
                }

                override fun onAdClicked(ad: Ad?) {
                    LogUtil.debug(
                        "adfurikun",
                        "${x()}: Listener.onAdClicked placementId=$placementId"
                    )
                }
            })
            return ad
         }

        return null
    }

    override fun isEnable(): Boolean {
        // Passes this worker's key and the AdSettings class name to the base isEnable.
        return isEnable(getAdNetworkKey(), "com.facebook.ads.AdSettings")
    }

    override fun destroy() {
        // Destroying and clearing both ads makes isPrepared return false afterwards on either
        // path.
        rewardedAd?.destroy()
        interstitialAd?.destroy()
        rewardedAd = null
        interstitialAd = null
    }

    override fun getAdNetworkKey(): String {
        return "6016"
    }

    override fun getAdNetworkName(): String {
        return "Facebook Audience Networks"
    }

    override fun isProvideTestMode(): Boolean {
        return true
    }
}
