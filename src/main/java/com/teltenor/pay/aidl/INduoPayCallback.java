/*
 * Delivers an NduoPayVo result to a callback object across a binder, possibly to another process.
 * asInterface hands back the local object when it lives in this process, and otherwise a proxy
 * that packs each call into a parcel. Stub.onTransact unpacks those parcels and calls onCallback.
 * Both sides must agree on the descriptor string, the transaction code and the parcel layout: an
 * int flag, then the object if the flag is nonzero.
 */
package com.teltenor.pay.aidl;

public interface INduoPayCallback extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.teltenor.pay.aidl.INduoPayCallback {
        private static final java.lang.String DESCRIPTOR = "com.teltenor.pay.aidl.INduoPayCallback";

        /**
         * The proxy sends this same code, so changing it makes existing callers' transactions go
         * unhandled.
         */
        static final int TRANSACTION_onCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.teltenor.pay.aidl.INduoPayCallback interface,
         * generating a proxy if needed.
         */
        public static com.teltenor.pay.aidl.INduoPayCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder is local, so same-process
            // callers skip parceling entirely.
            android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.teltenor.pay.aidl.INduoPayCallback))) {
                return ((com.teltenor.pay.aidl.INduoPayCallback)iin);
            }
            // Any other binder, such as one from another process, is wrapped so that calls on it
            // are marshalled.
            return new INduoPayCallbackProxy(obj);
        }

        @Override public android.os.IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onCallback: {
                // Throws if the caller's interface token differs from DESCRIPTOR, so mismatched
                // parcels are never read.
                data.enforceInterface(DESCRIPTOR);
                com.teltenor.pay.aidl.NduoPayVo _arg0;
                // A leading 0 means the caller passed null; any other value means an NduoPayVo
                // follows in the parcel.
                if ((0 != data.readInt())) {
                    _arg0 = com.teltenor.pay.aidl.NduoPayVo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onCallback(_arg0);
                // Writes the success header that the proxy's readException consumes.
                reply.writeNoException();
                return true;
            }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    public void onCallback(com.teltenor.pay.aidl.NduoPayVo result) throws android.os.RemoteException;
}
