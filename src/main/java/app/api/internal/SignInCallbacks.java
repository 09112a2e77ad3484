/*
 * Sign-in glue for one client. It holds the context, a handler, the client settings and the scopes
 * read from them, plus a sign-in client and ClientConnectionCallbacks that are assigned later.
 * Sign-in responses are posted to the handler as a CallbackRunnable with code 2. On connection
 * this object is passed to the sign-in client's f, a suspension calls that client's l, and a
 * connection failure goes to the connection callbacks' signInFailed.
 */
package app.api.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.signin.zae;

import java.util.Set;

import common.ConnectionResult;
import handler.ClientHandler;
import signin.SignInCallbackStub;
import signin.SignInResponse;
import signinclient.SignInApi;

public final class SignInCallbacks extends
        SignInCallbackStub
        implements
        GoogleApiClient$ConnectionCallbacks,
        GoogleApiClient$OnConnectionFailedListener
{
    /**
     * Static default shared by every instance, taken from the sign-in API's client builder when
     * the class loads.
     */
    public static final com.google.android.gms.internal.location.c_2 DEFAULT_ADAPTER;

    public final Context context;
    public final Handler handler;
    public final com.google.android.gms.internal.location.c_2 adapter;
    public final com.google.android.material.datepicker.d_2 clientSettings;
    public final Set scopes;
    /**
     * The constructor sets neither this field nor the next. Both must be assigned before
     * onConnected, onConnectionSuspended or onConnectionFailed, which dereference them.
     */
    public zae signInClient;
    public ClientConnectionCallbacks connectionCallbacks;

    // handled on the client's handler thread
    @Override
    public final void onSignInResponse(final SignInResponse signInResponse)
    {
        handler.post(new CallbackRunnable(this, 2, signInResponse));
    }

    static {
        DEFAULT_ADAPTER = SignInApi.clientBuilder;
    }

    public SignInCallbacks(final Context context,
                           final ClientHandler handler,
                           final com.google.android.material.datepicker.d_2 clientSettings)
    {
        this.context = context;
        this.handler = handler;
        this.clientSettings = clientSettings;
        // The scopes come from the settings' b field and are cast to Set once, at construction.
        this.scopes = (Set) clientSettings.b;
        this.adapter = SignInCallbacks.DEFAULT_ADAPTER;
    }

    @Override
    public final void onConnected(final Bundle bundle) {
        signInClient.f(this);
    }

    @Override
    public final void onConnectionFailed(final ConnectionResult connectionResult) {
        connectionCallbacks.signInFailed(connectionResult);
    }

    @Override
    public final void onConnectionSuspended(final int n) {
        signInClient.l();
    }
}
