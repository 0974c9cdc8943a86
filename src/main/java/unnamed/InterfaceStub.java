/*
 * Binder that registers itself as the local interface for the given descriptor. Incoming
 * transactions with user codes must carry that descriptor and then go to dispatchTransaction,
 * which subclasses override and which returns false here. Codes above the user range are offered
 * to Binder's default handling first.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceStub extends Binder implements IInterface
{

	public InterfaceStub(String descriptor)
	{
		attachInterface(this, descriptor);
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		boolean hr = false;
		// 16777215 is 0x00FFFFFF, the last user transaction code; higher codes are Binder's own
		// system transactions.
		if(code > 16777215){
			hr = hr || super.onTransact(code, data, reply, flags);
		}else{
			// Throws SecurityException when the caller wrote a different interface token.
			data.enforceInterface(getInterfaceDescriptor());
		}
		if(hr)
		{
			return true;
		}
		// Also reached when the superclass declines a system code, so subclasses can see codes
		// above the user range that had no interface check.
		return dispatchTransaction(code, data, reply, flags);
	}

	/**
	 * 用於派發 {@link android.os.IBinder#transact} 呼叫。<br>
	 * 如以此方法處理成功，應回傳true。<br>
	 */
	public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		return false;
	}
}
