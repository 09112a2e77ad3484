/*
 * Signs a user in through Facebook, Google or a FIDO identity app, registers that social identity
 * with the settings server, and saves the returned user GUID and access token in
 * AppSettingsPreference. All three provider paths end in loginEnvInfo. Facebook gets there through
 * fbCallback and a Graph "me" request, Google through onActivityResult and
 * handleGoogleSignInResult. FIDO gets there through an ID-number dialog, an sp ticket handed to
 * the external app, and a returning deep link passed to handleIntent. After registration,
 * first-time users are asked whether to use cloud settings, while returning users have their
 * favorites replaced from the server; either way loadPreferences then refreshes the preference
 * object. Subclasses supply showLoading and can register an OnResultActionListener to learn when
 * login finishes.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.FacebookManager;
import com.esri.arcgis.android.idt.EPA.HL.data.api.DownloadHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultListener;
import com.esri.arcgis.android.idt.EPA.HL.data.api.fido.FidoApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.object.PreferenceClass;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.BundleUtil;
import com.esri.arcgis.android.idt.EPA.HL.utility.AlertDialogUtil;
import com.esri.arcgis.android.idt.EPA.HL.utility.IntentUtil;
import com.esri.arcgis.android.idt.EPA.HL.utility.SimpleCallback;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

@AndroidEntryPoint
public abstract class LoginFragmentActivity extends Hilt_LoginFragmentActivity {
    private static final String TAG = LoginFragmentActivity.class.getSimpleName();

    /**
     * Passed to startActivityForResult in LogInGoogle and matched in onActivityResult, which sends
     * that result to Google sign-in handling.
     */
    public static final int RC_SIGN_IN = 3025;
    /**
     * Action of the local broadcast that notifyLoginStatusChanged sends after a successful server
     * registration.
     */
    public static final String ACTION_LOGIN_STATUS_CHANGED = "ACTION_LOGIN_STATUS_CHANGED";

    /**
     * Created in onCreate. It both starts Facebook login and receives the activity results
     * forwarded from onActivityResult.
     */
    private FacebookManager mFacebookManager; //FB登入
    /**
     * Copied from the application's geoComponent in onCreate.
     */
    public GoogleApiClient mGoogleApiClient;//Google登入

    /**
     * Optional host callback set through setmOnResultActionListener; every use checks it for null
     * first.
     */
    private OnResultActionListener mOnResultActionListener;
    /**
     * Cached in onCreate. It provides loading dialogs, the background executor, the device id and
     * the shared preference object.
     */
    public HLApplication mApplication;

    /**
     * Holds the login results (social type, GUID, access token, FCM token), the Base64 preference
     * setting and the encoded prime social data.
     */
    @Inject
    AppSettingsPreference settings;

    /**
     * Handles registration, settings initialisation and loading of preferences and favorites.
     * Calls from loginEnvInfo, loadPreferences and askForAynsLocationData run off the main thread.
     */
    @Inject
    public SettingsApiHelper mSettingsApiHelper;

    /**
     * Used only by downloadPersonalPhoto, which runs on the application executor.
     */
    @Inject
    public DownloadHelper downloadHelper;

    /**
     * Receives the outcome of fbLogin. On success it shows a loading dialog and sends an
     * asynchronous Graph "me" request. The request's completion passes id, name, email, a profile
     * picture URL and the access token to loginEnvInfo.
     */
    private FacebookManager.Callback fbCallback = new FacebookManager.Callback() {
        @Override
        public void onSuccess(final LoginResult result) {
            // Captured as final so the nested Graph callback can pass its token string to
            // loginEnvInfo as tokenId.
            final AccessToken accessToken = result.getAccessToken();
            mApplication.showLoadingDialog(LoginFragmentActivity.this,
                    getString(R.string.airphto_Data_processing_Text));
            GraphRequest.GraphJSONObjectCallback graphCallback = new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    // A Graph error shows a toast with the server message and closes the loading
                    // dialog, which ends this login attempt.
                    FacebookRequestError error = response.getError();
                    if (error != null) {
                        String errorMessage = "登入失敗, " + error.getErrorMessage();
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                        mApplication.dismissProgressDialog();
                        return;
                    }
                    // optString returns an empty string for a missing field, for example when
                    // email is not granted, so registration still gets a non-null mail.
                    String socialMail = object.optString("email");
                    String socialID = object.optString("id");
                    String socialName = object.optString("name");
                    // The current Profile supplies only the picture URI; when it is null, the
                    // callback returns without registering.
                    Profile profile = Profile.getCurrentProfile();
                    if (profile == null) {
                        return;
                    }
                    // Requests a 400 by 400 pixel profile picture.
                    String userImageURL = profile.getProfilePictureUri(400, 400).toString();//設定圖像的URL

                    loginEnvInfo("facebook", socialID, socialMail, socialName, userImageURL, accessToken.getToken());
                }
            };
            GraphRequest meRequest = GraphRequest.newMeRequest(accessToken, graphCallback);
            // Limits the response to exactly the three fields read in onCompleted.
            meRequest.setParameters(BundleUtil.bundleOf("fields", "id,name,email"));
            meRequest.executeAsync();
        }

        @Override
        public void onCancel() {
            // Cancelling only closes the loading dialog; any exception thrown while doing so is
            // printed and ignored.
            try {
                Log.d("LoginFacebook", "onCancel");
                mApplication.dismissProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(FacebookException error) {
            // Logs the error and closes the dialog; the user gets no message on this path.
            Log.d("LoginFacebook", "onError");
            mApplication.dismissProgressDialog();

            error.printStackTrace();
        }
    };
    /**
     * Used after registration to check and request OneStop binding.
     */
    @Inject
    OneStopApiHelper oneStopApiHelper;
    /**
     * Holds the favorites table that askForAynsLocationData clears and refills.
     */
    @Inject
    HLSQLHelper mHLSQLHelper;
    /**
     * Created lazily; always read it through getFidoApiHelper.
     */
    private FidoApiHelper fidoApiHelper;

    /**
     * Caches the application and creates the Facebook manager. Every login entry point
     * dereferences these two fields, so onCreate must run before any of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //取得自定義的Application物件
        mApplication = (HLApplication) this.getApplication();

        //登入相關變數初始
        mFacebookManager = FacebookManager.Companion.newInstance();
        mGoogleApiClient = mApplication.geoComponent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // The loading dialog opened here is closed later by handleGoogleSignInResult on
            // failure, or by the registration flow.
            mApplication.showLoadingDialog(this, getString(R.string.airphto_Data_processing_Text));
            // 從回傳的Intent取出Google登入結果
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else if (requestCode == 64206) {
            mFacebookManager.setOnActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 64207) {
            mFacebookManager.setOnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Last FIDO step: asks the helper whether the ticket was verified. On success, registers with
     * type "TWFido", the returned eid as social ID, empty mail, name and photo, and "--" as the
     * token.
     */
    private void checkSpTickIdSuccess(String spTicketId) {
        getFidoApiHelper().checkTicketSuccessAndGetEId(spTicketId, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String eid) {
                showLoading(false);
                loginEnvInfo("TWFido", eid, "", "", "", "--");
            }

            @Override
            public void onError(Exception e) {
                // NotVerifyException returns without showing any dialog; every other error goes
                // through handleFidoRelateException.
                if (e instanceof FidoApiHelper.NotVerifyException) {
                    return;
                }
                handleFidoRelateException(e);
            }
        });
    }

    /**
     * The first call creates the helper with the application context; later calls return the same
     * instance, so every FIDO step shares it.
     */
    private FidoApiHelper getFidoApiHelper() {
        if (fidoApiHelper == null) {
            fidoApiHelper = new FidoApiHelper(getApplicationContext());
        }
        return fidoApiHelper;
    }

    /**
     * Called on the UI thread by loginEnvInfo through runOnUiThread; it shows the toast before
     * notifying the host.
     */
    private void showLoginSuccess() {
        Toast.makeText(LoginFragmentActivity.this, getString(R.string.LoginActivity_login_success_Text), Toast.LENGTH_LONG).show();
        if (mOnResultActionListener != null) {
            mOnResultActionListener.OnResultAction();
        }
    }

    /**
     * Wrapped in runOnUiThread because loginEnvInfo calls it from an executor thread.
     */
    private void showLoginFault() {
        runOnUiThread(() -> {
            mApplication.dismissProgressDialog();
            Toast.makeText(LoginFragmentActivity.this, getString(R.string.LoginActivity_login_fault_Text), Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Hides loading, then picks a dialog by exception type: an ID-format error, a server error
     * showing its code, or otherwise an unknown-error dialog after logging the exception and
     * recording it in Crashlytics.
     */
    private void handleFidoRelateException(Exception e) {
        showLoading(false);
        if (e instanceof FidoApiHelper.ROCIdFormatErrorException) {
            showROCIDFormatErrorDialog();
        }
        else if (e instanceof FidoApiHelper.ServerErrorException) {
            showServerErrorDialog((FidoApiHelper.ServerErrorException) e);
        }
        else{
            Log.e("fido","exception",e);
            FirebaseCrashlytics.getInstance().recordException(e);
            showUnknownErrorDialog(e);
        }
    }

    /**
     * getResult(ApiException.class) rethrows a failed sign-in as ApiException. On success, the
     * photo download runs on the executor alongside registration, and a null photo URI is sent to
     * loginEnvInfo as an empty string.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount googleSignInAccount = completedTask.getResult(ApiException.class);

            String socialMail = googleSignInAccount.getEmail();
            String socialId = googleSignInAccount.getId();
            String socialName = googleSignInAccount.getDisplayName();
            // The ID token exists because LogInGoogle calls requestIdToken; it is sent to the
            // server as tokenId.
            String accessToken = googleSignInAccount.getIdToken();
            Uri userImageUrl = googleSignInAccount.getPhotoUrl();
            // Runs on the executor so the network download does not block the UI thread.
            mApplication.executor.execute(() -> downloadPersonalPhoto(userImageUrl));

            loginEnvInfo("google", socialId, socialMail,
                    socialName, userImageUrl == null ? "" : userImageUrl.toString(), accessToken);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.e(TAG, "handleGoogleSignInResult: ", e);
            // On failure, records the exception, shows the login-fault toast and closes the dialog
            // opened in onActivityResult.
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(LoginFragmentActivity.this, getString(R.string.LoginActivity_login_fault_Text), Toast.LENGTH_LONG).show();
            mApplication.dismissProgressDialog();
        }
    }

    /**
     * Saves the photo as personalPhoto.jpg under the app's info directory. A null URI becomes an
     * empty URL string, and any exception is only logged.
     */
    private void downloadPersonalPhoto(Uri userImageUrl) {
        String downloadUrl = userImageUrl == null ? "" : userImageUrl.toString();
        try {
            downloadHelper.downloadFile(downloadUrl, new File(mApplication.getInfoDir(), "personalPhoto.jpg").getAbsolutePath(), true, false);
        } catch (Exception e) {
            Log.e(TAG, "handleGoogleSignInResult: ", e);
        }
    }

    /**
     * 若FirstLogin是true 代表首次登入，需跳訊息詢問使否使用雲端設定
     */
    private void promptLocationData(Boolean firstLogin) {
        mApplication.dismissProgressDialog();
        askForAynsLocationData(firstLogin);
    }

    /**
     * The item index matches the order set in showNotInstallFidoDialog: 0 opens the store page for
     * the FIDO app, 1 opens the teaching page, and any other index dismisses the dialog.
     */
    private void onNotInstallFidoClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                IntentUtil.openGooglePlay(this, "tw.gov.moi.tfido");
                break;
            case 1:
                IntentUtil.openWebPage(this, getString(R.string.url_fido_teaching));
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Builds a deep link carrying the sp ticket and a Base64-encoded return link, so the
     * verification result comes back through handleIntent. If no installed app handles the intent,
     * startActivity throws, and the install dialog is shown instead.
     */
    private void launchFidoAPP(String spTicket) {
        String scheme = "mobilemoica";
        String url = scheme + "://" + "moica.moi.gov.tw" + "/w2a/verifySign?token=&sp_ticket=" + spTicket + "&rtn_url=" + Base64.encodeToString("epa://fido".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showNotInstallFidoDialog();
        }
    }

    /**
     * Runs on worker threads only. It gets the device id, initialises the preference object,
     * clears the stored setting, fetches the user's preferences from the server and saves them. If
     * any step throws, the fetch is retried and the result assigned without saving; if the retry
     * also fails, the error is swallowed and preferenceClass stays as it was.
     */
    private void loadPreferences() {
        PreferenceClass tempPreferenceClass;
        try {
            String deviceId = mApplication.getBuildSerial();
            Log.i("TAG", "Build_SERIAL = " + deviceId);
            mApplication.initPreferenceClass(deviceId);
            settings.clearPreferenceSetting();
            tempPreferenceClass = mSettingsApiHelper.loadUserPreferences(mApplication.deviceId);
            mApplication.preferenceClass = tempPreferenceClass;

            // 將取得的setting以base64儲存至SharedPreferences
            String preferenceSetting = Base64.encodeToString(tempPreferenceClass.toJSONString().getBytes(), Base64.DEFAULT);
            settings.setPreferenceSetting(preferenceSetting);
        } catch (Exception e) {
            try {
                tempPreferenceClass = mSettingsApiHelper.loadUserPreferences(mApplication.deviceId);
                mApplication.preferenceClass = tempPreferenceClass;
            } catch (Exception e1) {
            }
        }
    }

    /**
     * 儲存社群登入資訊，取得FCM token後向伺服器註冊社群帳號並儲存登入結果。
     */
    private void loginEnvInfo(String socialType, String socialID, String socialMail, String socialName, String imgPath, String tokenId) {

        // Keys and values are paired by index. They are encoded and saved before the network call,
        // so they are kept even when registration fails.
        String[] keys = {"NOW_LOGIN_SOCIAL_NAME",
                "NOW_LOGIN_SOCIAL_ID",
                "USER_SOCIAL_PHOTO_URL"};
        String[] values = {socialName,
                socialID,
                imgPath};
        String primeSocialData = mApplication.encodeParamsToBase64(keys, values);
        settings.setPrimeSocialData(primeSocialData);

        // 取得FCM token
        Task<String> token = FirebaseMessaging.getInstance().getToken();
        // fcmToken 有可能會拿不到，因此設一個預設值
        String _fcmToken = "--";

        token.addOnCompleteListener(mApplication.executor,task->{
            // A failed token task falls back to "--", so registration always gets a non-null
            // token.
            String fcmToken = task.isSuccessful() ? task.getResult() : _fcmToken;

            // clearSharedPrefs runs whatever the result, wiping the Facebook and Google SDK token
            // stores after each registration attempt.
            JSONObject result = mSettingsApiHelper.registerSocialMail(socialType, socialID, socialMail, socialName, mApplication.getPreferenceClass().getDeviceId(), fcmToken, tokenId);
            clearSharedPrefs();
            // A null response closes the dialog with no message.
            if (result == null) {
                mApplication.dismissProgressDialog();
                return;
            }
            // Success needs a "Result" object holding UserGUID and AccessToken. A missing "Result"
            // shows the login-fault toast, and a missing key throws JSONException, which leads to
            // the same toast.
            if (result.has("Result")) {
                try {
                    JSONObject resultObject = result.getJSONObject("Result");
                    String UserGUID = resultObject.getString("UserGUID");
                    String AccessToken = resultObject.getString("AccessToken");

                    // Login state is saved before any UI callback is posted, so the host sees the
                    // user as logged in when notified.
                    settings.setLoginSocialType(socialType);
                    settings.setLoginSocialGuid(UserGUID);
                    settings.setLoginSocialToken(AccessToken);
                    settings.setFcmToken(fcmToken);
                    // Saves the OneStop certificate, keyed by social type, mail and ID.
                    OneStopApiHelper.saveOneStopAPICertificate(this, socialType, socialMail, socialID);

                    // When the response has FirstLogin, the cloud-settings flow runs: a dialog if
                    // it is true, a favorites sync if it is false. Otherwise a plain success toast
                    // is shown. For example, a Result with FirstLogin true asks the user whether
                    // to use cloud settings.
                    if (resultObject.has("FirstLogin")) {
                        Boolean firstLogin = resultObject.getBoolean("FirstLogin");
                        runOnUiThread(() -> {
                            promptLocationData(firstLogin);
                        });
                    } else {
                        runOnUiThread(() -> {
                            showLoginSuccess();
                        });
                    }
                    // bindOneStop is called only when isBindOneStop reports true; the results and
                    // errors of both calls are ignored.
                    oneStopApiHelper.isBindOneStop(new ResultListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isBind) {
                            if (!isBind) {
                                return;
                            }
                            oneStopApiHelper.bindOneStop(new ResultListener<Boolean>() {
                                @Override
                                public void onSuccess(Boolean data) {

                                }

                                @Override
                                public void onError(Exception error) {

                                }
                            });
                        }

                        @Override
                        public void onError(Exception error) {

                        }
                    });
                    // The broadcast goes out right after the OneStop check starts; it does not
                    // wait for that check or for the UI steps posted above.
                    notifyLoginStatusChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoginFault();
                }
            } else {
                showLoginFault();
            }
        });
    }

    /**
     * LocalBroadcastManager delivers the broadcast only to receivers registered inside this app
     * process.
     */
    private void notifyLoginStatusChanged() {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent(ACTION_LOGIN_STATUS_CHANGED));
    }

    /**
     * First step after returning from the FIDO app: trades the deep link's ticket id for an sp
     * ticket id, then checks that ticket.
     */
    private void querySpTicketId(String tId) {
        getFidoApiHelper().querySpTicketId(tId, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String spTicketId) {
                checkSpTickIdSuccess(spTicketId);
            }

            @Override
            public void onError(Exception e) {
                handleFidoRelateException(e);
            }
        });
    }

    /**
     * Shows the error code Base64-encoded as the dialog message.
     */
    private void showFidoErrorDialog(String errorCode) {
        String showErrorCode = Base64.encodeToString(errorCode.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT);
        new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(showErrorCode)
                .setPositiveButton(R.string.OKText,null)
                .show();
    }

    /**
     * Asks for the ID number in a single text field. OK passes only input of exactly 10 characters
     * to the callback; any other length shows the format-error dialog. Cancel closes the dialog
     * without calling the callback.
     */
    private void showInputROCIdDialog(SimpleCallback<String> callback) {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHint(R.string.rocid);
        // Asks the keyboard for ASCII input.
        editText.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII);
        View customTitle = AlertDialogUtil.createCustomTitle(this, R.string.please_input_roc_id,R.string.please_input_roc_id_note);
        new AlertDialog.Builder(this)
                .setCustomTitle(customTitle)
                .setView(editText)
                .setPositiveButton(R.string.OKText,(dialog,which)->{
                    String input = editText.getEditableText().toString();
                    if (input.length() != 10) {
                        showROCIDFormatErrorDialog();
                        dialog.dismiss();
                        return;
                    }
                    callback.onSuccess(input);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.CancelText,null)
                .show();
    }

    /**
     * The three items are ordered to match indexes 0, 1 and 2 in onNotInstallFidoClick.
     */
    private void showNotInstallFidoDialog() {
        String[] items = new String[]{getString(R.string.go_download),getString(R.string.read_teching),getString(R.string.CancelText)};
        View customTitle = AlertDialogUtil.createCustomTitle(this, R.string.install_fido_please, R.string.install_fido_note);
        new AlertDialog.Builder(this)
                .setCustomTitle(customTitle)
                .setItems(items,this::onNotInstallFidoClick)
                .create()
                .show();
    }

    private void showROCIDFormatErrorDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.roc_id_format_note)
                .setPositiveButton(R.string.OKText,null)
                .show();
    }

    /**
     * Shows the server's error code as the message.
     */
    private void showServerErrorDialog(FidoApiHelper.ServerErrorException e) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.server_error)
                .setMessage(e.getErrorCode())
                .setPositiveButton(R.string.OKText,null)
                .show();
    }

    private void showUnknownErrorDialog(Exception e) {
        // String.valueOf turns a null message into "null", so getBytes is never called on null.
        String errorMsg = Base64.encodeToString(String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8),Base64.DEFAULT);
        new AlertDialog.Builder(this)
                .setTitle(R.string.unknown_error)
                .setMessage(errorMsg)
                .setPositiveButton(R.string.OKText,null)
                .show();
    }

    /**
     * Starts the FIDO chain: shows loading, creates an access token, then creates an sp ticket for
     * the ID number and opens the FIDO app with it. A failure at either step goes to
     * handleFidoRelateException.
     */
    private void startVerify(String rocId) {
        showLoading(true);
        getFidoApiHelper().createAccessToken(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                getFidoApiHelper().createSpTicket(rocId,new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String spTicket) {
                        launchFidoAPP(spTicket);
                    }

                    @Override
                    public void onError(Exception e) {
                        handleFidoRelateException(e);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                handleFidoRelateException(e);
            }
        });
    }

    /**
     * Clears the GPS-dialog flag first. For a first login, the dialog lets the user either drop
     * local favorites or take the server settings, and each choice reloads preferences on a new
     * thread. For a returning user, local favorites are replaced by the server's list in order.
     */
    public void askForAynsLocationData(Boolean firstLogin) {
        settings.clearNeedShowGpsDialog();
        if (firstLogin) {
            AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
            alertdialog.setTitle(R.string.app_name);
            alertdialog.setMessage(getString(R.string.LoginActivity_login_SettingAsyn_Text));
            alertdialog.setNegativeButton(getString(R.string.LoginActivity_login_SettingAsyn_Dont_Text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            //刪除我的最愛區域清單
                            mHLSQLHelper.deleteALLFavorite();
                            // The helper is closed before loadPreferences, and this thread does no
                            // more database work afterwards.
                            mHLSQLHelper.close();
                            loadPreferences();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mApplication.dismissProgressDialog();
                                    Toast.makeText(LoginFragmentActivity.this, getString(R.string.LoginActivity_login_successBind_Text), Toast.LENGTH_LONG)
                                            .show();
                                    if (mOnResultActionListener != null) {
                                        mOnResultActionListener.OnResultAction();
                                    }
                                }
                            });
                        }
                    }).start();
                    // finish runs as soon as the thread starts, not after it completes; the
                    // thread's UI step is posted afterwards.
                    finish();
                }
            });
            alertdialog.setPositiveButton(getString(R.string.LoginActivity_login_SettingAsyn_Sure_Text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Initialises server settings for this device, passing firstLogin,
                            // which is true on this path, before reloading preferences.
                            mSettingsApiHelper.initSettings(mApplication.getPreferenceClass().getDeviceId(), firstLogin);
                            loadPreferences();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mApplication.dismissProgressDialog();
                                    Toast.makeText(LoginFragmentActivity.this, getString(R.string.LoginActivity_login_successBind_Text), Toast.LENGTH_LONG)
                                            .show();
                                    if (mOnResultActionListener != null) {
                                        mOnResultActionListener.OnResultAction();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });
            alertdialog.show();
        } else {
            //取得要儲存的我的最愛資訊
            new Thread(new Runnable() {
                @Override
                public void run() {

                    //刪除我的最愛區域清單
                    mHLSQLHelper.deleteALLFavorite();
                    // Each returned Hashtable holds its location under "TownLocation". A null or
                    // empty list adds nothing, so the table stays empty after the delete above.
                    List<Hashtable<String, Object>> favoriteList = mSettingsApiHelper.loadFavoriteLocation(mApplication.getPreferenceClass(), mApplication.isNotChineseLocale());
                    ArrayList<TownLocation> serverFavoriteLocations = new ArrayList<>();
                    if (favoriteList != null && favoriteList.size() > 0) {
                        for (int i = 0; i < favoriteList.size(); i++) {
                            serverFavoriteLocations.add((TownLocation) favoriteList.get(i).get("TownLocation"));
                        }
                    }
                    for (int i = 0; i < serverFavoriteLocations.size(); i++) {
                        // Positions are 1-based and follow the server order: the first location
                        // gets 1, the third gets 3.
                        mHLSQLHelper.insertFavoriteLocation(serverFavoriteLocations.get(i), (i + 1));
                    }
                    mHLSQLHelper.close();
                    loadPreferences();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mApplication.dismissProgressDialog();
                            Toast.makeText(LoginFragmentActivity.this, getString(R.string.LoginActivity_login_success_Text), Toast.LENGTH_LONG)
                                    .show();
                            if (mOnResultActionListener != null) {
                                mOnResultActionListener.OnResultAction();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Requests an ID token for the server client id, plus the email address. The result comes back
     * to onActivityResult with RC_SIGN_IN.
     */
    public void LogInGoogle() {
        //設定參數，當中需要透過res>values>strings.xml內的String值設定，並且透過getString(R.string.項目)來取得該值。
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();

        // 建立Google登入用戶端
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, options);

        // 依登入實作方式取得登入Intent
        Intent signInIntent = signInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Looks up the Facebook app's package first. If it is missing, shows a dialog whose positive
     * button only cancels and whose negative button opens the store page; otherwise starts login
     * with three permissions and fbCallback.
     */
    public void LogInFacebook() {
        // check FB is installed or not
        PackageManager mPackageManager = mApplication.getPackageManager();
        try {
            mPackageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.airphto_AlertTitle))
                    .setMessage(getString(R.string.airphto_FacebookInstalled_AlertText))
                    .setPositiveButton(getString(R.string.CancelText),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                    .setNegativeButton(getString(R.string.airphto_GoAndInstall_AlertText),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    IntentUtil.openGooglePlay(LoginFragmentActivity.this, "com.facebook.katana");
                                }
                            }).show();
            return;
        }

        ArrayList<String> permission = new ArrayList<>();
        permission.add("public_profile");
        // The email permission lets the Graph request in fbCallback return the "email" field.
        permission.add("email");
        permission.add("user_photos");
        mFacebookManager.setPermission(permission);
        mFacebookManager.fbLogin(this, fbCallback);
    }

    @SuppressLint("ApplySharedPref")
    public void clearSharedPrefs() {
        try {
            getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .commit();
            getSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences", Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .commit();
            // 清除Google登入的sharedpreference資料
            getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .commit();
            // On API levels above 24, the preference files themselves are also deleted after being
            // cleared.
            if (Build.VERSION.SDK_INT > 24) {
                deleteSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences");
                deleteSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences");
                CompatUtils.deleteGoogleSignInPrefs(this);
            }

        } catch (Exception e) {
            // Failures are passed to Crashlytics and swallowed, so login continues.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Accepts either the production or the UAT FIDO package. The install dialog is shown only when
     * neither is found; otherwise the user is asked for an ID number, and startVerify runs with
     * it.
     */
    public void logInFido() {
        PackageManager mPackageManager = mApplication.getPackageManager();
        try {
            mPackageManager.getPackageInfo("tw.gov.moi.tfido", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            PackageManager uatPackageManager = mApplication.getPackageManager();
            try {
                uatPackageManager.getPackageInfo("tw.gov.moi.tfido.UAT", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e1) {
                showNotInstallFidoDialog();
                return;
            }
        }
        showInputROCIdDialog(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String rocId) {
                startVerify(rocId);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Entry point for the FIDO return deep link. Data that is empty or does not start with "epa"
     * is ignored. With error_code=0 and sp_ticket=T, querySpTicketId(T) runs; any other code hides
     * loading and shows it, and a missing code shows as "null".
     */
    public void handleIntent(Intent intent) {
        String appLinkDataString = intent.getDataString();
        if (TextUtils.isEmpty(appLinkDataString) || !appLinkDataString.startsWith("epa")) {
            return;
        }
        Uri uri = Uri.parse(appLinkDataString);
        String tId = uri.getQueryParameter("sp_ticket");
        String errorCode = uri.getQueryParameter("error_code");
        if ("0".equalsIgnoreCase(errorCode)) {
            querySpTicketId(tId);
        } else {
            showLoading(false);
            showFidoErrorDialog(String.valueOf(errorCode));
        }
    }

    /**
     * Subclasses show or hide their own loading indicator; only the FIDO flow calls this.
     */
    public abstract void showLoading(boolean isShow);

    /**
     * The listener is called after a plain login success or when a cloud-settings or favorites
     * sync finishes.
     */
    public void setmOnResultActionListener(OnResultActionListener mOnResultActionListener) {
        this.mOnResultActionListener = mOnResultActionListener;
    }

    /**
     * Hosts implement this to react once login, and any settings sync that follows it, has
     * completed.
     */
    public interface OnResultActionListener {
        void OnResultAction();
    }
}
