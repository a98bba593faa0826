/*
 * Each send method builds a LoadRequest, fills in the unit id, the request id and, for the end
 * event, a code, then hands it to push. push serializes the event, logs it, and posts it from a
 * new thread per event. Neither the caller nor its thread waits on the network, and no result or
 * failure comes back to it.
 */
package com.tradplus.ads.pushcenter.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.pushcenter.reqeust.LoadRequest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts load events as JSON, off the main thread, to the push center whose address the system
 * property tradplus.pushcenter.url gives; with none set, it only logs them.
 */
public class SendMessageUtil {
    public static final String PUSH_CENTER_URL_PROPERTY = "tradplus.pushcenter.url";
    private static SendMessageUtil sInstance;

    public static synchronized SendMessageUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SendMessageUtil();
        }
        return sInstance;
    }

    public void sendLoadAdFailed(Context context, String unitId, String requestId) {
        LoadRequest loadRequest = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD_FAILED.getValue());
        loadRequest.setLuid(unitId);
        loadRequest.setRequestId(requestId);
        push(loadRequest);
    }

    public void sendAllLoadNetworkAdEnd(Context context, String unitId, String code, String requestId) {
        LoadRequest loadRequest = new LoadRequest(context, PushMessageUtils.PushStatus.EV_ALL_LOAD_NETWORK_AD_END.getValue());
        loadRequest.setLuid(unitId);
        loadRequest.setRequestId(requestId);
        loadRequest.setCode(code);
        push(loadRequest);
    }

    private void push(LoadRequest loadRequest) {
        final String event = loadRequest.toJson();
        // The property is read on every call, so setting it later, as Example does, takes effect
        // from the next event on.
        final String url = System.getProperty(PUSH_CENTER_URL_PROPERTY);
        LogUtil.ownShow("push center event: " + event);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setDoOutput(true);
                    // Closing the stream before getResponseCode sends the body in full;
                    // getResponseCode then waits for the reply's status.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(event.getBytes(StandardCharsets.UTF_8));
                    }
                    LogUtil.ownShow("push center answered " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
