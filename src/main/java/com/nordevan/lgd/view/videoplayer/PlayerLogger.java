/*
 * Turns player UI events into a flat string map of log parameters and sends each one through the
 * SessionModule singleton's sendLog with the byte code 3. Both methods end the same way: a null or
 * empty extra is sent as an empty list, and any other value as a one-item list. logEvent leaves
 * out blank values, while logSpeedChange always puts every key.
 */
package com.nordevan.lgd.view.videoplayer;

import android.text.TextUtils;

import com.nordevan.lgd.net.socket.SessionModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PlayerLogger {

    public static void logEvent(String type, String id, String sourceType, String status, String extra) {

        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        // status is sent only for the "tv" source type, and only when it is not blank. source_type
        // is sent whenever it is not blank.
        if (StringUtils.isNotBlank(status) && "tv".equals(sourceType)) {
            params.put("status", status);
        }
        if (StringUtils.isNotBlank(sourceType)) {
            params.put("source_type", sourceType);
        }


        if (TextUtils.isEmpty(extra)) {
            SessionModule.instance().sendLog(params, (byte) 3, new ArrayList<String>());
        } else {
            SessionModule.instance().sendLog(params, (byte) 3, Collections.singletonList(extra));
        }
    }

    public static void logSpeedChange(float newSpeed, String videoId, String sourceType, String extra) {

        Map<String, String> params = new HashMap<>();
        params.put("type", "倍速选择");
        // String.valueOf on a null videoId stores the text "null" rather than leaving the key out.
        params.put("id", String.valueOf(videoId));
        // Speed is sent as a whole percentage, truncated by the int cast: 1.5f gives 150 and 0.75f
        // gives 75.
        params.put("status", String.valueOf((int) (newSpeed * 100)));
        params.put("source_type", sourceType);


        if (TextUtils.isEmpty(extra)) {
            SessionModule.instance().sendLog(params, (byte) 3, new ArrayList<String>());
        } else {
            SessionModule.instance().sendLog(params, (byte) 3, Collections.singletonList(extra));
        }
    }
}
