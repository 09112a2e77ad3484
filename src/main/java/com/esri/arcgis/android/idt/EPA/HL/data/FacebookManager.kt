package com.esri.arcgis.android.idt.EPA.HL.data

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.Profile
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog

class FacebookManager private constructor() {

    private var perms: List<String>? = null
    private var loginManager: LoginManager
    private var callbackManager: CallbackManager
    private var callback: Callback? = null
    private lateinit var shareDialog: ShareDialog
    /**
     * Each result handler dereferences callback, so fbLogin must run before any result arrives, or
     * these throw.
     */
    private var facebookCallback: FacebookCallback<LoginResult> =
        object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                callback!!.onCancel()
            }

            override fun onError(error: FacebookException) {
                callback!!.onError(error)
            }

            override fun onSuccess(result: LoginResult) {
                callback!!.onSuccess(result)
            }
        }

    init {
        // Enable access token logging; debug info also requires debug warnings
        FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS)
        callbackManager = CallbackManager.Factory.create()
        loginManager = LoginManager.getInstance()
    }

    fun setPermission(perms: List<String>) {
        this.perms = perms
    }

    /**
     * Results registered in callbackManager by fbLogin and postPhoto arrive only through this
     * forwarding.
     */
    fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    fun fbLogin(activity: Activity, callback: Callback) {
        this.callback = callback
        // An existing token makes this call log out instead of logging in, and callback gets no
        // result on that path.
        if (hasToken() != null) {
            logout()
        } else {
            loginManager.setDefaultAudience(DefaultAudience.EVERYONE)
            // perms stays null unless setPermission ran first.
            loginManager.logInWithReadPermissions(activity, perms)
            // Route login results from the callback manager to facebookCallback, keyed by the
            // login request code, so setOnActivityResult reaches it.
            loginManager.registerCallback(callbackManager, facebookCallback)
        }
    }

    fun hasProfile(): Profile? {
        return Profile.getCurrentProfile()
    }

    fun hasToken(): AccessToken? {
        return AccessToken.getCurrentAccessToken()
    }

    fun logout() {
        // Clear the current session state and disable express login, so the next login does
        // not reuse the previous session silently.
        loginManager.logOut()
    }

    fun postPhoto(activity: Activity, bitmap: Bitmap, callback: FacebookCallback<Sharer.Result>) {
        shareDialog = ShareDialog(activity)

        // Build the photo content from the bitmap
        val photo = SharePhoto.Builder().setBitmap(bitmap).build()
        val content = SharePhotoContent.Builder().addPhoto(photo).build()

        // Register the share result callback
        shareDialog.registerCallback(callbackManager, callback)

        // Show the content with the first mode handler able to present it
        shareDialog.show(content)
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
        fun onSuccess(result: LoginResult)
        fun onError(error: FacebookException)
        fun onCancel()
    }
}
