/*
 * Error kinds handed to ad listeners, each carrying a message text.
 */
package com.tradplus.ads.mobileads;

public enum TradPlusErrorCode {
    NO_FILL("No ad fill."),
    NETWORK_NO_FILL("Third-party network failed to provide an ad."),
    NOTHING("No ad network is configured for this ad unit."),
    UNSPECIFIED("Unspecified error.");

    private String errormessage;

    TradPlusErrorCode(String errormessage) {
        this.errormessage = errormessage;
    }

    public String getErrormessage() {
        return errormessage;
    }

    /**
     * The message lives on the shared enum constant, so a change here shows for every later use of
     * that code.
     */
    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }
}
