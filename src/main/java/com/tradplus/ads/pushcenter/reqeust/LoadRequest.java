/*
 * Collects one event's status, the app's package name, unit id, request id and code, and renders
 * them as a JSON object for SendMessageUtil.
 */
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One load event for the push center.
 */
public class LoadRequest {
    private final String status;
    private final String packageName;
    private String luid;
    private String requestId;
    private String code;

    public LoadRequest(Context context, String status) {
        this.status = status;
        this.packageName = context.getPackageName();
    }

    public void setLuid(String luid) {
        this.luid = luid;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String toJson() {
        try {
            // A null value makes put leave its key out, so an event without a code, such as
            // load_ad_failed, has no code key.
            return new JSONObject().put("status", status).put("package", packageName).put("luid", luid)
                    .put("request_id", requestId).put("code", code).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
