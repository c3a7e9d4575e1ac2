/*
 * Receives Api's parsed reply and HTTP status on the main thread.
 */
package net;

import com.alibaba.fastjson.JSONObject;

public interface ApiCallback {

    void onResponse(JSONObject response, int statusCode);
}
