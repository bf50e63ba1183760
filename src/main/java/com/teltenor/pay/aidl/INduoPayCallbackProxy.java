/*
 * Forwards onCallback through an IBinder by writing an interface token, a null flag and the value
 * into a parcel, then sending it as a blocking transaction and checking the reply for a reported
 * exception.
 */
package com.teltenor.pay.aidl;

class INduoPayCallbackProxy implements com.teltenor.pay.aidl.INduoPayCallback {
    private android.os.IBinder mRemote;

    INduoPayCallbackProxy(android.os.IBinder remote) {
        mRemote = remote;
    }

    @Override
    public android.os.IBinder asBinder() {
        return mRemote;
    }

    @Override
    public void onCallback(com.teltenor.pay.aidl.NduoPayVo result) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            // Must equal Stub's DESCRIPTOR, or enforceInterface on the receiving side rejects the
            // call.
            _data.writeInterfaceToken("com.teltenor.pay.aidl.INduoPayCallback");
            if ((result != null)) {
                _data.writeInt(1);
                result.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Flags 0 make this a two-way call that waits for the reply.
            mRemote.transact(Stub.TRANSACTION_onCallback, _data, _reply, 0);
            // Rethrows here any exception the receiving side recorded in the reply.
            _reply.readException();
        } finally {
            // Runs even when transact throws, so both obtained parcels are always recycled.
            _reply.recycle();
            _data.recycle();
        }
    }
}
