/*
 * Client-side proxy for the receiver service. sendEvents writes the interface token, a 1 flag and
 * the Bundle, makes transaction 1, and returns the int the service replies with. remote must be
 * set first, which ReceiverServiceStub.asInterface does.
 */
package welmelio;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.facebook.ppml.receiver.IReceiverService;

public final class ReceiverServiceProxy implements IReceiverService {
  public IBinder remote;

  @Override
  public IBinder asBinder() {
    return this.remote;
  }
  
  @Override
  public int sendEvents(Bundle param1Bundle) throws RemoteException {
    Parcel parcel = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    
    try {
      parcel.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
      parcel.writeInt(1);
      param1Bundle.writeToParcel(parcel, 0);
      if (!this.remote.transact(1, parcel, reply, 0)) {
        int i = ReceiverServiceStub.NO_ERROR;
      }
      // A remote exception recorded in the reply is rethrown here before the int is read; the
      // parcels are recycled in finally either way.
      reply.readException();
      return reply.readInt();
    } finally {
      reply.recycle();
      parcel.recycle();
    } 
  }
}
