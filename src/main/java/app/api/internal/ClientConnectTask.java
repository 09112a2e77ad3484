/*
 * Performs one of two connection steps for a GoogleConnection, chosen by mode. The clients field
 * holds whichever collection that mode expects. Mode 0 takes a map from clients to their
 * ReportCallbacks and checks them with an availability helper. On a nonzero code it posts a
 * ResolveAccountTask with that code to the manager's handler. Otherwise it calls b on the sign-in
 * client when sign-in is enabled, then calls k with its callbacks on each client that passes a
 * second check. Any other mode takes a list of clients, computes the scope set from the
 * connection's scope holder and stores it in the manager's options. It then passes the account
 * accessor and those scopes to each client's e method.
 */
package app.api.internal;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.internal.BaseGmsClient$ConnectionProgressReportCallbacks;
import com.google.android.gms.signin.zae;
import common.ConnectionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ClientConnectTask extends androidx.work.impl.utils.d_2
{
    public final int mode;
    public final GoogleConnection connection;
    public final Object clients;

    /**
     * slice must be a HashMap from Api$Client to ReportCallbacks for mode 0, and an ArrayList of
     * Api$Client for any other mode. The casts in c throw ClassCastException otherwise.
     */
    public ClientConnectTask(GoogleConnection connection, Object slice, int mode) {
        super(connection);
        this.mode = mode;
        this.connection = connection;
        this.clients = slice;
    }

	@Override
	public final void c() {
		switch (this.mode) {
		case 0: {
			GoogleConnection googleConnection = this.connection;
			ApiClientManager apiClientManager = googleConnection.clientManager;
			Context context = googleConnection.context;
			com.google.gson.internal.k_2 availability = new com.google.gson.internal.k_2(googleConnection.availability);
			ArrayList<Api$Client> arrayList = new ArrayList<Api$Client>();
			ArrayList<Api$Client> arrayList2 = new ArrayList<Api$Client>();
			HashMap<Api$Client, ReportCallbacks> hashMap = (HashMap<Api$Client, ReportCallbacks>) this.clients;
			// Clients whose callbacks do not allow auto-connect go to arrayList, the others to
			// arrayList2.
			for (Api$Client api$Client : hashMap.keySet()) {
		          api$Client.getClass();
		          if (((ReportCallbacks)hashMap.get((Object)api$Client)).allowAutoConnect) {
		            arrayList2.add(api$Client);
		          } else {
		            arrayList.add(api$Client);
		          } 
		      } 
		      // If the map has no clients, neither loop sets i1, so it stays -1. The nonzero
		      // branch below then reports a ConnectionResult with code -1.
		      int i1 = -1;
		      int i = 0;
		      // Without such clients one available auto-connect client is enough; otherwise all of them must be available.
		      if (arrayList.isEmpty()) {
		          int j = arrayList2.size();
		          // Stops at the first auto-connect client whose check returns 0. Results [2, 0,
		          // 5] stop after the second client with i1 = 0. If none returns 0, i1 keeps the
		          // last client's code.
		          do {
		        	  if (i >= j) {
		        		  break;
		        	  }
		              i1 = availability.x(context, arrayList2.get(i));
			          i++;
		          } while (i1 != 0);
		      } else {
		          int j = arrayList.size();
		          // Stops at the first client with a nonzero code. [0, 3, 0] ends with i1 = 3, and
		          // all zeros leave i1 = 0.
		          while (i < j) {
		              i1 = availability.x(context, arrayList.get(i));
			          i++;
			          if (i1 != 0) {
			        	  break;
			          }
		          } 
		      } 
		      // The nonzero code becomes a ConnectionResult, and a mode-0 ResolveAccountTask sent
		      // as message 1 passes it to the connection's handleFailure when run.
		      if (i1 != 0) {
		        ConnectionResult connectionResult = new ConnectionResult(i1, null);
		        ResolveAccountTask resolveAccountTask = new ResolveAccountTask(this, googleConnection, connectionResult);

		        Handler handler = apiClientManager.handler;
		        handler.sendMessage(handler.obtainMessage(1, resolveAccountTask));
		      } else {
		        if (googleConnection.signInEnabled) {
		        	zae zae = googleConnection.signInClient;
		        	if (zae != null)
		        		  zae.b(); 
		        	} 
		          // The first pass may stop early, so every client, auto-connect or not, is
		          // checked again here. A client that fails gets a ConnectionFailureTask posted
		          // instead of the k call.
		          for (Api$Client client : hashMap.keySet()) {
		              BaseGmsClient$ConnectionProgressReportCallbacks callbacks = (BaseGmsClient$ConnectionProgressReportCallbacks) hashMap.get(client);
		              client.getClass();
		              if (availability.x(context, client) != 0) {
		                  ConnectionFailureTask connectionFailureTask = new ConnectionFailureTask(googleConnection, callbacks);
		                  Handler handler = apiClientManager.handler;
		                  handler.sendMessage(handler.obtainMessage(1, connectionFailureTask));
		                  continue;
		              } 
		              client.k(callbacks);
		          } 
		      } 
		      return;
		}
		 default: {
			 GoogleConnection googleConnection = this.connection;
			 ApiClientManager apiClientManager1 = googleConnection.clientManager;
		      ConnectionOptions connectionOptions = apiClientManager1.options;
		      com.google.android.material.datepicker.d_2 scopeHolder = googleConnection.scopeHolder;
		      Set set;
		      // Without a scope holder the set is empty. Otherwise it is a fresh HashSet copy of
		      // the holder's b set.
		      if (scopeHolder == null) {
		    	  set = Collections.EMPTY_SET;
		      } else {
		    	  HashSet requiredScopes = new HashSet<>((Set) scopeHolder.b);
		    	  Map optionalApis = (Map) scopeHolder.d;
		    	  for (com.google.android.gms.common.api.b_2 api : (Set<com.google.android.gms.common.api.b_2>) optionalApis.keySet()) {
		    		  if (!apiClientManager1.clients.containsKey(api.b)) {
		    			  optionalApis.get(api).getClass();
		    			  throw new ClassCastException();
		    		  }
		    	  }
		    	  set = requiredScopes;
		      }
		      // The set is stored in the shared options first, and each client then reads it back
		      // from there, so all clients get the same scopes.
		      connectionOptions.scopes = set;
		      ArrayList arrayList = (ArrayList)this.clients;
		      int size = arrayList.size();
		      for (int i2 = 0; i2 < size; i2++) {
		        Api$Client client = (Api$Client) arrayList.get(i2);
		        client.e(googleConnection.accountAccessor, apiClientManager1.options.scopes);
		      } 
		      return;
		 }
		}
	}
}
