/*
 * Background worker that collects push tokens and registers the device for push. It fetches a
 * token for the sender_id resource and stores it on the application. It then reads a Firebase
 * token and stores it only when non-empty, and finally sends the user id and a device value to
 * PushRegistrationClient.
 */
package com.esri.arcgis.android.idt.EPA.HL.push;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import c.j.a.b.e.t.g_2;
import c.j.a.b.h.a_2;
import c.j.b.r.a0;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.network.push.PushRegistrationClient;
import com.google.firebase.iid.FirebaseInstanceId;

public class GCMRegisterIntentService extends IntentService {
    public GCMRegisterIntentService(){
        super("GCM register");
    }

    @Override
    public void onHandleIntent(Intent intent){
        try{
            a_2 instanceID = a_2.a(this, null);
            String token = instanceID.a(getString(R.string.sender_id), "GCM", null);
            HLApplication app = (HLApplication)getApplication();
            app.gcmToken = token;
            // deviceTokens may not exist yet, so the token is always kept on the application
            // itself as well.
            if (app.deviceTokens != null) {
                app.deviceTokens.gcmToken = token;
            }

            FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.i();
            FirebaseInstanceId.a(firebaseInstanceId.b);
            a0 a0Object = firebaseInstanceId.b();
            boolean update = firebaseInstanceId.a(a0Object);
            if(update) firebaseInstanceId.f();

            String fireToken = a0.a(a0Object);
            if(!fireToken.equals("")){
                app.firebaseToken = fireToken;
                if (app.deviceTokens != null) {
                    app.deviceTokens.firebaseToken = fireToken;
                }
            }

            String device_e = g_2.b(this);

            PushRegistrationClient se = new PushRegistrationClient(this);
            HLApplication hlApplication = (HLApplication)this.getApplication();
            // The two 0.0 arguments are passed as fixed values. The device value comes from g_2.b.
            se.registerDevice(hlApplication.getUserId(), 0.0, 0.0, device_e);
        }
        catch(Exception e)
        {
            // Every exception in the chain lands here and is only logged. A failure at any step
            // skips all later steps, including registration.
            Log.e("HL", "can`t fetch gcm instance token", e);
        }
    }
}
