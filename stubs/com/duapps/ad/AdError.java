// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): why an ad did not load.
package com.duapps.ad;

public class AdError {

    public static final AdError NO_FILL_ERROR = new AdError(1001, "No Fill");

    final int errorCode;
    final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

}
