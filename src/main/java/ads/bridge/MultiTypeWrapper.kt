/*
 * Wraps one untyped value whose meaning depends on kind, and each method casts value to the type
 * it expects, so calling a method on an instance built around another type throws
 * ClassCastException. The companion lazily keeps one kind-2 instance holding UMP
 * ConsentInformation. onConsentGathered reads the splash activity's consent manager, starts a
 * one-time background thread when ads may be requested, then may open the main screen.
 */
package ads.bridge

import android.content.Context
import android.util.Log
import app.core4.Callback
import app.core4.LanguageSettings
import app.listeners.PurchaseStatusRunnable
import app.listeners.SplashRunnable
import app.tts.TtsUtils
import app.ui.DialogActionListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.evvofen.snap_translate.domain.main.activitys.MainActivity
import com.evvofen.snap_translate.domain.main.activitys.SplashActivity

/**
 * The app's roles of this merged class (the rest is in MultiTypeWrapperLibraryParts): the shared
 * consent manager (kind 2, value = UMP ConsentInformation), the splash consent callbacks (value =
 * SplashActivity), the billing presenter (value = MainActivity) and the TTS voice-picker callback
 * (value = DialogActionListener).
 */
class MultiTypeWrapper : Callback {
    @JvmField
    var value: Any? = null
    /** Discriminator for [value]; each instance is single-capability */
    @JvmField
    val kind: Int

    constructor(context: Context, type: Int) {
        this.kind = type
        // Kind 3 keeps the application context, not the passed one; every other kind, including 2,
        // fetches UMP consent information.
        this.value = when (type) {
            3 -> context.applicationContext
            else -> UserMessagingPlatform.getConsentInformation(context)
        }
    }

    companion object {
        var sharedInstance: MultiTypeWrapper? = null

        @JvmStatic
        fun getInstance(context: Context): MultiTypeWrapper? {
            // Only the first call's context is used; later calls return the same instance whatever
            // context they pass.
            if (sharedInstance == null) {
                sharedInstance = MultiTypeWrapper(context, 2)
            }
            return sharedInstance
        }
    }

    /**
     * Stores value with no type check, so a mismatch only surfaces when a method casts it.
     */
    constructor(value: Any?,type: Int) {
        this.kind=type
        this.value =  value
    }

    override fun onComplete() {
        // Null labels are skipped, and each label shows the currently selected source or target
        // voice.
        val listener = (value as DialogActionListener)
        val bind = listener.dialog
        val sourceTextView = bind.sourceLabel
        sourceTextView?.setText(TtsUtils.getSelectedVoiceLabel(LanguageSettings
            .getSourceVoice()))
        val targetTextView = bind.targetLabel
        targetTextView?.setText(TtsUtils.getSelectedVoiceLabel(LanguageSettings.getTargetVoice()))
    }

    fun onUpdateUI() {
        Log.e("handlebilling", "onUpdateUI")
        (value as MainActivity)
            .runOnUiThread(PurchaseStatusRunnable(this, 0))
    }

    fun onConsentGathered(error: FormError?) {
        Log.e("testConsent", "consentGatheringComplete")
        val splashActivity = (value as SplashActivity)
        // Set before the checks below, so the navigation test at the end sees the flow as started
        // even when consent returned an error.
        splashActivity.hasStartedFlow = true
        if (error != null) {
            Log.e("testConsent", "consentError "  + error.errorCode + ": " + error.message)
        }
        val remoteConfigManager = splashActivity.consentManager
        val canRequestAds = (remoteConfigManager.value as ConsentInformation).canRequestAds()
        if (canRequestAds) {
            Log.e("testConsent", "consentGatheringComplete initializeMobileAdsSdk")
            // getAndSet starts the thread at most once: the first call flips false to true, later
            // callbacks see true.
            if (!splashActivity.threadStarted.getAndSet(true)) {
                Thread(SplashRunnable(splashActivity, 1)).start()
            }
        }

        // Opens the main screen only if navigation is already flagged, and mainStarted prevents a
        // second start.
        if(splashActivity.hasNavigated){
            Log.e("testConsent", "consentGatheringComplete && isSplashTimeout:...tryStartMainAfterSplash")
            if (splashActivity.hasStartedFlow && !splashActivity.mainStarted) {
                splashActivity.startMainActivity()
            }
        }
    }
}
