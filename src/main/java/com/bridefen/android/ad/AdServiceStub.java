/*
 * Server-side base for the binder. It unpacks IAdService calls from a Parcel, sends them to the
 * abstract logEvent overloads and writes the int result back. AdServiceImpl supplies the logic.
 * The two transaction codes, and the order in which each case reads arguments, must match what the
 * calling side writes.
 */
package com.bridefen.android.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 广告服务通信桩。
 * 
 */
public abstract class AdServiceStub extends Binder implements IAdService{
    public AdServiceStub()
    {
        // Registering the descriptor lets queryLocalInterface return this object, so callers in
        // the same process skip parceling.
        this.attachInterface(this, DESCRIPTOR);
    }
    
    public IBinder asBinder() {
    	return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // INTERFACE_TRANSACTION is the standard query for the descriptor and needs no arguments.
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case TRANSACTION_logEventWithPosition: {
                // This fails the call if the caller wrote a different interface token first.
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                // Arguments come back in write order: adid, action, instanceId, execId,
                // actionTime, position, lat, lon. Reordering any read would shift every later
                // value.
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                java.lang.String _arg2;
                _arg2 = data.readString();
                long _arg3;
                _arg3 = data.readLong();
                long _arg4;
                _arg4 = data.readLong();
                int _arg5;
                _arg5 = data.readInt();
                java.lang.String _arg6;
                _arg6 = data.readString();
                java.lang.String _arg7;
                _arg7 = data.readString();
                int _result = this.logEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                // The no-exception header has to come before the result so that the caller's
                // exception check passes and it then reads the int.
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_logEvent: {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                java.lang.String _arg2;
                _arg2 = data.readString();
                long _arg3;
                _arg3 = data.readLong();
                long _arg4;
                _arg4 = data.readLong();
                java.lang.String _arg5;
                _arg5 = data.readString();
                java.lang.String _arg6;
                _arg6 = data.readString();
                int _result = this.logEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
        }
        // Unknown codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    private static final String DESCRIPTOR = "com.bridefen.android.ad.IAdService";
    /**
     * Offsets from FIRST_CALL_TRANSACTION: 0 is the overload without position and 1 the one with
     * it.
     */
    static final int TRANSACTION_logEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_logEventWithPosition = (IBinder.FIRST_CALL_TRANSACTION + 1);
}
