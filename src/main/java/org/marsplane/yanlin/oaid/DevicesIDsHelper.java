/*
 * getIds starts the MSA SDK with this object as its listener. The SDK answers through OnSupport,
 * which forwards the supplier's OAID to the IdsListener given to the constructor. It forwards the
 * OAID whatever isSupport says.
 */
package org.marsplane.yanlin.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

// Asks the MSA OAID SDK for the device's ids and hands the OAID to its listener
public class DevicesIDsHelper implements IIdentifierListener {

    private final IdsListener mListener;

    public DevicesIDsHelper(IdsListener listener) {
        mListener = listener;
    }

    public void getIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        // The return code is only logged; the ids themselves arrive through OnSupport.
        Log.d("DevicesIDsHelper", "InitSdk: " + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        mListener.OnIdsAvalid(supplier.getOAID());
    }

    public interface IdsListener {
        void OnIdsAvalid(String oaid);
    }
}
