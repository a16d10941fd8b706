// Stand-in for Google Mobile Ads: ResponseInfo; a local ad has no response id.
package com.google.android.gms.ads;

public final class ResponseInfo {

    public String getResponseId() {
        return null;
    }
}
