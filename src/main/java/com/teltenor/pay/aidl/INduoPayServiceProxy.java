package com.teltenor.pay.aidl;

class INduoPayServiceProxy implements com.teltenor.pay.aidl.INduoPayService {
    private android.os.IBinder mRemote;

    INduoPayServiceProxy(android.os.IBinder remote) {
        mRemote = remote;
    }

    @Override
    public android.os.IBinder asBinder() {
        return mRemote;
    }

    public java.lang.String getInterfaceDescriptor() {
        return "com.teltenor.pay.aidl.INduoPayService";
    }

    @Override
    public void process(com.teltenor.pay.aidl.NduoPayVo vo, com.teltenor.pay.aidl.INduoPayCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.teltenor.pay.aidl.INduoPayService");
            // Writes 1 followed by the fields, or 0 for null, which is the layout Stub.onTransact
            // reads.
            if ((vo != null)) {
                _data.writeInt(1);
                vo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
            mRemote.transact(Stub.TRANSACTION_process, _data, _reply, 0);
            _reply.readException();
        } finally {
            // The parcels come from a pool and are returned even when the call throws.
            _reply.recycle();
            _data.recycle();
        }
    }
}
