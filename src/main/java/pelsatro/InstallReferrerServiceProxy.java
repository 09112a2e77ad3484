/*
 * Client-side proxy that sends a Bundle to the install referrer service over binder and returns
 * the Bundle it replies with. The remote field must be assigned before c is called.
 */
package pelsatro;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public final class InstallReferrerServiceProxy implements IGetInstallReferrerService {
  public IBinder remote;
 
  @Override
  public IBinder asBinder() {
    return this.remote;
  }
 
  @Override
  public Bundle c(Bundle param1Bundle) throws RemoteException {
    Parcel parcel1 = Parcel.obtain();
    Parcel parcel2 = Parcel.obtain();
    
    try {
      parcel1.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
      // The 1 flags a non-null Bundle ahead of its contents; a null argument fails at
      // writeToParcel instead.
      parcel1.writeInt(1);
      param1Bundle.writeToParcel(parcel1, 0);
      this.remote.transact(1, parcel1, parcel2, 0);
      // readException rethrows any exception the service wrote into the reply, before the result
      // is read.
      parcel2.readException();
      // A zero flag in the reply means the service sent no Bundle, which gives null.
      param1Bundle = (parcel2.readInt() != 0) ? Bundle.CREATOR.createFromParcel(parcel2) : null;
      return param1Bundle;
    } finally {
      // Both parcels are recycled even when transact or reading throws.
      parcel2.recycle();
      parcel1.recycle();
    } 
  }
}
