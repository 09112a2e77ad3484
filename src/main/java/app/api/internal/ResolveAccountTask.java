/*
 * Runs one of two steps, chosen by which constructor built it. Mode 0 passes a ConnectionResult
 * from a ClientConnectTask to the connection's handleFailure. Mode 1 processes a SignInResponse
 * for a GoogleConnection. On full success it stores an account accessor, scopes and a save flag on
 * the connection, then calls connect. On failure it either calls handleFailure or, under the
 * auto-connect rule, resets the clients and reconnects. target and result change meaning with the
 * mode, so the casts in run must match the constructor used.
 */
package app.api.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.google.android.gms.common.api.internal.zabf;
import com.google.android.gms.common.internal.IAccountAccessor;
import common.ConnectionResult;
import commoninternal.AccountAccessorProxy;
import commoninternal.GmsVersion;
import commoninternal.Preconditions;
import commoninternal.ResolveAccountResponse;
import signin.SignInResponse;

public final class ResolveAccountTask extends DispatchTask {
    public final int mode;
    public final Object target;
    public final Object result;

    /**
     * In mode 0, target is the task whose connection receives the failure, and result is that
     * failure.
     */
    public ResolveAccountTask(ClientConnectTask target, zabf zabf, ConnectionResult result) {
        super(zabf);
        this.mode = 0;
        this.target = target;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((ClientConnectTask) this.target).connection.handleFailure((ConnectionResult) this.result);
                return;
            default:
                // In mode 1, result holds the second GoogleConnection argument and target holds
                // the SignInResponse.
                final GoogleConnection connection = (GoogleConnection)this.result;
                final SignInResponse signInResponse = (SignInResponse)this.target;
                ResolveAccountResponse resolveAccount;
                IAccountAccessor interfaceAsAccountAccessor;
                // Nothing happens unless isCurrentRequest(0) returns true for the connection.
                if (connection.isCurrentRequest(0)) {
                    ConnectionResult connectionResult = signInResponse.connectionResult;
                    // Both the sign-in result and the nested resolve-account result must succeed.
                    // checkNotNull requires the nested response once sign-in succeeded.
                    if (connectionResult.isSuccess()) {
                        resolveAccount = signInResponse.resolveAccount;
                        Preconditions.checkNotNull(resolveAccount);
                        connectionResult = resolveAccount.connectionResult;
                        if (connectionResult.isSuccess()) {
                            // resolveCompleted is set before the binder is examined, so a later
                            // checkNotNull failure still leaves it true.
                            connection.resolveCompleted = true;
                            final IBinder binder = resolveAccount.accountAccessorBinder;
                            // A null binder leaves the accessor null, which the checkNotNull below
                            // rejects.
                            if (binder == null) {
                                interfaceAsAccountAccessor = null;
                            }
                            else {
                                int versionToInt = GmsVersion.VERSION;
                                // queryLocalInterface returns the object itself when the binder is
                                // local to this process. Otherwise a proxy wraps the remote binder
                                // under the same descriptor.
                                final IInterface interface1 = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                                if (interface1 instanceof IAccountAccessor) {
                                    interfaceAsAccountAccessor = (IAccountAccessor)interface1;
                                }
                                else {
                                    interfaceAsAccountAccessor = new AccountAccessorProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 4);
                                }
                            }
                            Preconditions.checkNotNull(interfaceAsAccountAccessor);
                            connection.accountAccessor = interfaceAsAccountAccessor;
                            connection.scopes = resolveAccount.scopes;
                            connection.saveDefaultAccount = resolveAccount.saveDefaultAccount;
                            connection.connect();
                            return;
                        }
                        // A successful sign-in with a failed resolve-account result is logged
                        // through wtf, with a new Exception for the stack trace. That nested
                        // result is then handed to handleFailure.
                        final String value = String.valueOf(connectionResult);
                        final StringBuilder sb = new StringBuilder("Sign-in succeeded with resolve account failure: ");
                        sb.append(value);
                        Log.wtf("GACConnecting", sb.toString(), (Throwable)new Exception());
                        connection.handleFailure(connectionResult);
                        return;
                    }
                    else {
                        // This is the same rule as ConnectionListener.onConnectionFailed: only an
                        // auto-connect connection whose result has no resolution is reset and
                        // reconnected.
                        if (!connection.autoConnect || connectionResult.hasResolution()) {
                            connection.handleFailure(connectionResult);
                            return;
                        }
                        connection.resetClients();
                        connection.connect();
                        return;
                    }
                }
                return;
        }
    }

    public ResolveAccountTask(GoogleConnection result, GoogleConnection target, SignInResponse connection) {
        super(result);
        this.mode = 1;
        this.result = target;
        this.target = connection;
    }
}
