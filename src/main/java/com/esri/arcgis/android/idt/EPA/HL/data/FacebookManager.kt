package com.esri.arcgis.android.idt.EPA.HL.data

import aa.r_2
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.fragment.app.a1_2
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.b_2
import com.facebook.g
import com.facebook.internal.h_2
import com.facebook.internal.i_2
import com.facebook.internal.k_2
import com.facebook.internal.n0_2
import com.facebook.j0_2
import com.facebook.k0_2
import com.facebook.q_2
import com.facebook.x_2
import i3.b0_2
import i3.d0_2
import i3.e_2
import i3.y_2
import k3.a_2
import maps.parcel.m_2
import maps.parcel.n_2
import maps.parcel.o_2
import m3.d_2
import t2.l_2

class FacebookManager private constructor() {

    private var perms: List<String>? = null
    private var loginManager: b0_2
    private var callbackManager: CallbackManager
    private var callback: Callback? = null
    private lateinit var shareDialog: d_2
    /**
     * Each result handler dereferences callback, so fbLogin must run before any result arrives, or
     * these throw.
     */
    private var facebookCallback: FacebookCallback<d0_2> =
        object : FacebookCallback<d0_2> {
            override fun onCancel() {
                callback!!.onCancel()
            }

            override fun onError(error: q_2) {
                callback!!.onError(error)
            }

            override fun onSuccess(result: d0_2) {
                callback!!.onSuccess(result)
            }
        }

    init {
        // Enable access token logging; debug info also requires debug warnings
        val loggingBehaviors = x_2.b
        // The check-and-add runs under the set's lock, so GRAPH_API_DEBUG_WARNING is only ever
        // added alongside GRAPH_API_DEBUG_INFO.
        synchronized(loggingBehaviors) {
            loggingBehaviors.add(j0_2.INCLUDE_ACCESS_TOKENS)
            if (loggingBehaviors.contains(j0_2.GRAPH_API_DEBUG_INFO)) {
                val debugWarning = j0_2.GRAPH_API_DEBUG_WARNING
                if (!loggingBehaviors.contains(debugWarning)) {
                    loggingBehaviors.add(debugWarning)
                }
            }
        }
        callbackManager = i_2()
        loginManager = b0_2.a()
    }

    fun setPermission(perms: List<String>) {
        this.perms = perms
    }

    /**
     * Results registered in callbackManager by fbLogin and postPhoto arrive only through this
     * forwarding.
     */
    fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.a(requestCode, resultCode, data)
    }

    fun fbLogin(activity: Activity, callback: Callback) {
        this.callback = callback
        // An existing token makes this call log out instead of logging in, and callback gets no
        // result on that path.
        if (hasToken() != null) {
            logout()
        } else {
            loginManager.a = e_2.EVERYONE
            // perms stays null unless setPermission ran first.
            loginManager.c(activity, perms)
            // Route login results from the callback manager to facebookCallback
            val callbackManager = this.callbackManager
            // Handlers can only be registered on the i_2 type, so other CallbackManager types are
            // rejected.
            if (callbackManager !is i_2) {
                throw q_2("Unexpected CallbackManager, please use the provided Factory.")
            }
            val requestCode = h_2.Login.a()
            val loginHandler = y_2(loginManager, facebookCallback)
            // Keying by the login request code lets setOnActivityResult route the login result to
            // facebookCallback.
            callbackManager.a.put(requestCode, loginHandler)
        }
    }

    fun hasProfile(): k0_2? {
        return com.facebook.l_2.f.m().c as k0_2?
    }

    fun hasToken(): b_2? {
        return com.facebook.b0_2.j()
    }

    fun logout() {
        // Clear the current session state and disable express login
        g.f.l().c(null, true)
        l_2.o(null)
        com.facebook.l_2.f.m().a(null, true)
        val editor = loginManager.b.edit()
        // The flag is cleared so the next login does not reuse the previous session silently.
        editor.putBoolean("express_login_allowed", false)
        editor.apply()
    }

    fun postPhoto(activity: Activity, bitmap: Bitmap, callback: FacebookCallback<a_2>) {
        val defaultRequestCode = d_2.g
        val newDialog = d_2(activity, defaultRequestCode)
        newDialog.f = true
        i_2.b.x(defaultRequestCode, com.facebook.share.internal.h_2(defaultRequestCode))
        shareDialog = newDialog

        // Build the photo content from the bitmap
        val emptyParams = Bundle()
        // Each bundle copies an empty Bundle, so the photo carries no extra parameters besides the
        // bitmap.
        val contentParams = Bundle(emptyParams)
        val contentBuilder = f2.b_2(1)
        val photoBuilder = m_2(1)
        val photoParams = Bundle(contentParams)
        (photoBuilder.i as Bundle).putAll(photoParams)
        photoBuilder.q = bitmap
        photoBuilder.r = null
        photoBuilder.s = false
        photoBuilder.t = null
        val photo = n_2(photoBuilder)
        contentBuilder.i.add(photo)
        val content = o_2(contentBuilder)

        // Register the share result callback
        val dialogBase: com.facebook.internal.l_2 = shareDialog
        val callbackManager = this.callbackManager
        if (callbackManager !is i_2) {
            throw q_2("Unexpected CallbackManager, please use the provided Factory.")
        }
        val registeredManager = dialogBase.d
        // Only the first manager set on a dialog is kept; a different one later only logs a
        // warning.
        if (registeredManager == null) {
            dialogBase.d = callbackManager
        } else if (registeredManager !== callbackManager) {
            Log.w(
                "FacebookDialog",
                "You're registering a callback on a Facebook dialog with two different callback managers. It's almost wrong and may cause unexpected results. Only the first callback manager will be used for handling activity result with androidx."
            )
        }
        val dialogRequestCode = dialogBase.c
        // The share callback is keyed by the dialog's own request code, which is the code its
        // result comes back under.
        callbackManager.a.put(dialogRequestCode, com.facebook.share.internal.g(dialogRequestCode, callback))

        // Show the content with the first mode handler able to present it
        val dialog = shareDialog
        dialog.f = true
        // The handler list is built once per dialog, and its order sets priority: modes 2, 1, 4,
        // 0, 3.
        if (dialog.b == null) {
            dialog.b = arrayListOf(
                m3.b_2(dialog, 2),
                m3.b_2(dialog, 1),
                m3.b_2(dialog, 4),
                m3.b_2(dialog, 0),
                m3.b_2(dialog, 3),
            )
        }
        val modeHandlers = dialog.b!!
        var appCall: com.facebook.internal.a_2? = null
        for (item in modeHandlers) {
            val handler = item as m3.b_2
            // Modes 0, 1 and 3 never present here. Mode 2 needs a supported feature for the
            // content class, and other modes accept o_2 content only when b0_2.n() holds.
            val canShow = when (handler.b) {
                0, 1, 3 -> false
                2 -> {
                    val feature = d_2.c(content.javaClass)
                    feature != null && n0_2.b(feature)
                }
                else -> {
                    val contentClass = content.javaClass
                    if (l3.g::class.java.isAssignableFrom(contentClass) ||
                        l3.l_2::class.java.isAssignableFrom(contentClass)
                    ) {
                        true
                    } else {
                        o_2::class.java.isAssignableFrom(contentClass) && com.facebook.b0_2.n()
                    }
                }
            }
            if (!canShow) {
                continue
            }
            // Only the first capable handler is tried. If it throws, the result becomes an error
            // call and no other handler is tried.
            appCall = try {
                handler.a(content)
            } catch (e: q_2) {
                val baseCall = dialog.b()
                n0_2.V(baseCall, e)
                baseCall
            }
            break
        }
        // When no handler can show the content, an error call is produced instead of launching
        // anything.
        if (appCall == null) {
            appCall = dialog.b()
            n0_2.V(
                appCall,
                q_2("Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14.")
            )
        }
        val callRequestCode = appCall!!.a
        val hostActivity = dialog.a
        var intent: Intent? = null
        var resultRequestCode = 0
        if (hostActivity is ActivityResultRegistryOwner) {
            val registry = hostActivity.activityResultRegistry
            val registeredCallbackManager = dialog.d
            if (!f3.a_2.b(appCall)) {
                try {
                    intent = appCall.c
                } catch (e: Throwable) {
                    f3.a_2.a(e, appCall)
                }
            }
            if (intent != null) {
                if (!f3.a_2.b(appCall)) {
                    resultRequestCode = callRequestCode
                }
                val launcherRef = r_2()
                val launcher = registry.d(
                    "facebook-dialog-request-$resultRequestCode",
                    a1_2(1),
                    k_2(registeredCallbackManager, resultRequestCode, launcherRef),
                )
                // launcherRef is filled after registration, so the result handler can reach the
                // launcher before launch.
                launcherRef.i = launcher
                launcher.a(intent)
                appCall.b()
            }
            appCall.b()
        } else if (hostActivity != null) {
            if (!f3.a_2.b(appCall)) {
                try {
                    intent = appCall.c
                } catch (e: Throwable) {
                    f3.a_2.a(e, appCall)
                }
            }
            hostActivity.startActivityForResult(
                intent,
                if (!f3.a_2.b(appCall)) callRequestCode else resultRequestCode
            )
            appCall.b()
        }
    }

    companion object {
        private var facebookManager: FacebookManager? = null

        /**
         * Every call after the first returns the same instance.
         */
        fun newInstance(): FacebookManager {
            if (facebookManager == null) {
                facebookManager = FacebookManager()
            }
            return facebookManager!!
        }
    }

    interface Callback {
        fun onSuccess(result: d0_2)
        fun onError(error: q_2)
        fun onCancel()
    }
}
