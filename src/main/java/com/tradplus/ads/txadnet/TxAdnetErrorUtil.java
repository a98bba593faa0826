package com.tradplus.ads.txadnet;

import com.qq.e.comm.util.AdError;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

public class TxAdnetErrorUtil {
    private static final int NO_AD_ERROR_CODE = 5004;

    /**
     * A no-ad error becomes NETWORK_NO_FILL, any other UNSPECIFIED; either carries the error's
     * message.
     */
    public static TradPlusErrorCode getTradPlusErrorCode(AdError adError) {
        TradPlusErrorCode tradPlusErrorCode = adError.getErrorCode() == NO_AD_ERROR_CODE
                ? TradPlusErrorCode.NETWORK_NO_FILL : TradPlusErrorCode.UNSPECIFIED;
        // This sets the message on the shared constant, so the last error's message stays on it
        // for every later user of that code.
        tradPlusErrorCode.setErrormessage(adError.getErrorMsg());
        return tradPlusErrorCode;
    }
}
