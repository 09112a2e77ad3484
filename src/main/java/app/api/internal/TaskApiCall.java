/*
 * Runs one of two listener calls against a connection and completes a task source with the
 * outcome. The PendingResultEntry constructor (kind 0, base value 3) invokes an Acceptor from the
 * entry's result cache. It then records the entry in the connection's pendingEntries under the
 * holder's key. The ClientKey constructor (kind 1, base value 4) removes the entry for its key and
 * invokes the acceptor reached through that entry's listener. If no entry exists, it passes false
 * to the task source. All errors are reported on the task source, and a DeadObjectException is
 * also rethrown.
 */
package app.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.Status;
import api.StatusResult;
import common.Feature;
import remote.Acceptor;

public final class TaskApiCall extends ApiCall
{
    public final com.google.android.gms.tasks.d_2 taskSource;
    /**
     * kind picks the branch in doExecute, isFeatureSupported and getRequiredFeatures. key is a
     * PendingResultEntry for kind 0 and a ClientKey for any other kind.
     */
    public int kind;
    public Object key;

    public TaskApiCall(final int n, final com.google.android.gms.tasks.d_2 taskSource) {
        super(n);
        this.taskSource = taskSource;
    }

    public TaskApiCall(final ClientKey clientKey, final com.google.android.gms.tasks.d_2 taskSource) {
        this(4, taskSource);
        this.kind = 1;
        this.key = clientKey;
    }

    public TaskApiCall(final PendingResultEntry pendingResultEntry, final com.google.android.gms.tasks.d_2 taskSource) {
        this(3, taskSource);
        this.kind = 0;
        this.key = pendingResultEntry;
    }
    
    @Override
    public final void reportFailure(Status status) {
        StatusResult statusResult = new StatusResult(status);
        this.taskSource.c(statusResult);
    }
    @Override
    public final void reportException(Exception e) {
        this.taskSource.c(e);
    }

    @Override
    public final void runCall(ApiConnection apiConnection) throws DeadObjectException {
        try {
			doExecute(apiConnection);
		} catch (DeadObjectException e) {
			// A dead binder fails the task source and is then rethrown. Other remote errors only
			// fail it, and runtime exceptions fail it with the exception itself.
			reportFailure(ApiCallBase.toStatus(e));
			throw e;
		} catch (RemoteException e) {
			reportFailure(ApiCallBase.toStatus(e));
		} catch (RuntimeException e) {
			this.taskSource.c(e);
		}
	}
    
    public final void doExecute(ApiConnection apiConnection) throws RemoteException {
    	com.google.android.gms.tasks.d_2 taskSource = this.taskSource;
    	switch (this.kind) {
		case 0: {
			ApiTaskTracker resultCache = ((PendingResultEntry) this.key).resultCache;
			Api$Client client = apiConnection.client;
			((Acceptor) ((com.google.android.gms.cloudmessaging.k_2) resultCache.callbacks).b).accept(client, taskSource);
			
			// The entry is recorded only when its holder has a key. Without one, a later kind 1
			// call cannot find the entry and passes false instead.
			ClientKey clientKey = ((ListenerHolder) resultCache.entries).listenerKey;
			if(clientKey != null) {
				apiConnection.pendingEntries.put(clientKey, (PendingResultEntry) this.key);
			}
			return;
		}
		default: {
			// remove both looks up and unregisters the entry, so a second kind 1 call with the
			// same key finds nothing.
			PendingResultEntry entry = (PendingResultEntry) (apiConnection.pendingEntries).remove((ClientKey) this.key);		      
		      if (entry != null) {
		              androidx.appcompat.view.menu.i_2 listener = entry.listener;
		              Api$Client client1 = apiConnection.client;
		              ((com.bumptech.glide.manager.i_2) ((com.google.android.gms.cloudmessaging.k_2) listener.q).c).accept(client1, taskSource);
		        // The holder's listener and key are cleared only after the acceptor ran without
		        // throwing.
		        ListenerHolder holder3 = (ListenerHolder) entry.resultCache.entries;
		        holder3.listener = null;
		        holder3.listenerKey = null;
		      } else {
		        // With no entry under the key, no acceptor runs, and Boolean.FALSE goes to the
		        // task source's d.
		        taskSource.d(Boolean.FALSE);
		      } 
		      return;
		}
		}
    }
    
    @Override
    public final boolean isFeatureSupported(ApiConnection apiConnection) {
    	// Kind 0 reports support unless the entry has no result cache, in which case getClass
    	// throws. Any other kind reports support only while pendingEntries still holds its key.
    	switch(this.kind) {
    	case 0:
			((PendingResultEntry) this.key).resultCache.getClass();
			return true;
		default:
			PendingResultEntry tmp = ((PendingResultEntry) apiConnection.pendingEntries.get((ClientKey)this.key)); 
			return (tmp) != null;
    	}
	}

	@Override
	public final Feature[] getRequiredFeatures(ApiConnection apiConnection) {
		switch(this.kind) {
    	case 0:
    		((PendingResultEntry) this.key).resultCache.getClass();
			break;
    	default:
			PendingResultEntry tmp = ((PendingResultEntry) apiConnection.pendingEntries.get((ClientKey)this.key)); 
			break;
    }
    	return null;
    }

    @Override
    public final void trackResult(ApiTaskTracker apiTaskTracker, boolean b) {
 	   	switch(this.kind) {
    	case 0:
    		return;
    	}
         return;
    }

    private void onAbandoned(ApiTaskTracker apiTaskTracker, boolean b) {
        return;
    }

    private void onRemoved(ApiTaskTracker apiTaskTracker, boolean b) {
        return;
    }
}
