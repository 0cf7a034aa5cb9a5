/*
 * Binder interface with one call, process, which sends a Bundle to a service and gets an int back.
 * asInterface returns the object itself when the binder is local to this process, and otherwise
 * wraps it in Proxy2, which marshals the call into Parcels.
 */
package ppml;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReceiverService
        extends IInterface {

    public abstract int process(Bundle bundle)
            throws RemoteException;

    public abstract class Stub
            extends Binder
            implements IReceiverService {

        public static IReceiverService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface whom = binder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            if (whom != null && whom instanceof IReceiverService) {
                return (IReceiverService) whom;
            } else {
                return new Proxy2(binder);
            }
        }

        public static IReceiverService getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        public static class Proxy2 implements IReceiverService {
            public IBinder remote;
            /**
             * Consulted only when the remote transaction reports that it did not run; it is
             * static, so one fallback serves every proxy.
             */
            public static IReceiverService defaultImpl;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public int process(Bundle bundle)
                    throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // A 1 or 0 flag tells the receiver whether a bundle follows, so a null bundle
                    // still produces a well-formed request.
                    if (bundle != null) {
                        dataIn.writeInt(1);
                        bundle.writeToParcel(dataIn, 0);
                    } else {
                        dataIn.writeInt(0);
                    }
                    // Transaction code 1 selects process; a false return with a registered default
                    // hands the call to that default instead of reading the reply.
                    boolean _result = this.remote.transact(1, dataIn, dataOut, 0);
                    if (!_result && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().process(bundle);
                    } else {
                        // Rethrows any exception the remote side wrote into the reply before the
                        // int result is read.
                        dataOut.readException();
                        return dataOut.readInt();
                    }
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
