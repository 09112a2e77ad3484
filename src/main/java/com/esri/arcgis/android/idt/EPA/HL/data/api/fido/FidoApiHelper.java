package com.esri.arcgis.android.idt.EPA.HL.data.api.fido;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.esri.arcgis.android.idt.EPA.HL.data.api.BaseApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.utility.SimpleCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sign-in with TW FidO (the mobile citizen certificate app) through the app's web API, in the
 * order the login screen calls it: an access token, an SP ticket for the user's ROC ID (the FIDO
 * app signs it and returns to the app with its ticket), the SP ticket id of that returned ticket,
 * and the eID the signature verified. Each request runs on OkHttp's threads; every callback comes
 * on the main thread.
 */
public class FidoApiHelper extends BaseApiHelper {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String accessToken = "";

    /** The server answered with an error; its code or message is shown to the user. */
    public static class ServerErrorException extends Exception {
        private final String errorCode;

        public ServerErrorException(String errorCode) {
            super(errorCode);
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }

    /** The ROC ID is not one capital letter followed by nine digits. */
    public static class ROCIdFormatErrorException extends Exception {
    }

    /** The ticket has not been signed in the FIDO app (yet). */
    public static class NotVerifyException extends Exception {
    }

    private interface ResultReader {
        String read(String result) throws Exception;
    }

    public FidoApiHelper(Context context) {
        super(context);
    }

    public void createAccessToken(SimpleCallback<String> callback) {
        post("v4/Fido/AccessToken", new JSONObject(), result -> accessToken = result, callback);
    }

    public void createSpTicket(String rocId, SimpleCallback<String> callback) {
        if (rocId == null || !rocId.matches("[A-Z][0-9]{9}")) {
            mainHandler.post(() -> callback.onError(new ROCIdFormatErrorException()));
            return;
        }
        try {
            JSONObject body = new JSONObject().put("accessToken", accessToken).put("rocId", rocId);
            post("v4/Fido/SpTicket", body, result -> result, callback);
        } catch (JSONException e) {
            mainHandler.post(() -> callback.onError(e));
        }
    }

    public void querySpTicketId(String spTicket, SimpleCallback<String> callback) {
        try {
            post("v4/Fido/SpTicketId", new JSONObject().put("spTicket", spTicket), result -> result, callback);
        } catch (JSONException e) {
            mainHandler.post(() -> callback.onError(e));
        }
    }

    /**
     * Answers the eID once the ticket is signed; a ticket not signed yet gives NotVerifyException.
     */
    public void checkTicketSuccessAndGetEId(String spTicketId, SimpleCallback<String> callback) {
        try {
            post("v4/Fido/VerifyResult", new JSONObject().put("spTicketId", spTicketId), result -> {
                JSONObject verify = new JSONObject(result);
                if (!verify.optBoolean("IsVerified", false)) {
                    throw new NotVerifyException();
                }
                return verify.getString("EId");
            }, callback);
        } catch (JSONException e) {
            mainHandler.post(() -> callback.onError(e));
        }
    }

    /**
     * Posts the JSON body and reads the { StatusCode, Result, Error } envelope: a StatusCode of 200
     * hands Result to reader, anything else is a ServerErrorException with Error.Message (or the
     * HTTP code when there is none).
     */
    private void post(String path, JSONObject body, ResultReader reader, SimpleCallback<String> callback) {
        Request request = new Request.Builder()
                .url(WebHost.getHostMainUrl() + path)
                .post(RequestBody.create(body.toString(), JSON))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response closing = response) {
                    String text = response.body().string();
                    JSONObject envelope = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                    if (!response.isSuccessful() || envelope.optInt("StatusCode") != 200) {
                        JSONObject error = envelope.optJSONObject("Error");
                        String message = error != null ? error.optString("Message") : "";
                        throw new ServerErrorException(message.isEmpty() ? String.valueOf(response.code()) : message);
                    }
                    String value = reader.read(envelope.getString("Result"));
                    mainHandler.post(() -> callback.onSuccess(value));
                } catch (Exception e) {
                    mainHandler.post(() -> callback.onError(e));
                }
            }
        });
    }
}
