/*
 * Turns a binder into an IReceiverService for callers.
 */
package welmelio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.facebook.ppml.receiver.IReceiverService;

public abstract class ReceiverServiceStub extends Binder implements IReceiverService {
  public static final int NO_ERROR = 0;

  /**
   * Returns null for a null binder, and the local object itself when the binder lives in this
   * process and implements the interface. Otherwise it returns a new ReceiverServiceProxy around
   * the binder, so each such call builds a fresh proxy.
   */
  public static IReceiverService asInterface(IBinder paramIBinder) {
    if (paramIBinder == null)
      return null; 
    IInterface iInterface = paramIBinder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
    if (iInterface instanceof IReceiverService)
      return (IReceiverService)iInterface;
    ReceiverServiceProxy proxy = new ReceiverServiceProxy();
    proxy.remote = paramIBinder;
    return proxy;
  }
}
