/*
 * Helpers for marking official accounts. isOfficial looks up a uid in a JSON string array stored
 * under the preference key officialList and returns 1 or 0, so an empty or missing list means 0.
 * The two setters show the official badge and colour the nick, one from colour strings and one
 * from skin colour resources.
 */
package com.nordevan.lgd.quan.official;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class OfficialUtils {

    public static int isOfficial(String uid){
        boolean res = false;
        String officialStr = SpHelper.getInstance().getString("officialList","");
        if(StringUtils.isNotEmpty(officialStr)){
            // The stored string must be a JSON array of uid strings, for example ["u1","u2"],
            // where u2 gives 1 and u3 gives 0.
            List<String> officialList = JSON.parseArray(officialStr,String.class);
            if(officialList.contains(uid)){
                res = true;
            }

        }
        return res ? 1:0;
    }

    public static void setOfficialTextColor(boolean isOfficial, ImageView ivOfficial, TextView tvNick, String defaultColor,String officialColor){
        ivOfficial.setVisibility(isOfficial ? View.VISIBLE : View.GONE);
        if(isOfficial){
            // Both colour arguments must be strings that Color.parseColor accepts, such as
            // "#RRGGBB".
            tvNick.setTextColor(Color.parseColor(officialColor));
        }else {
            tvNick.setTextColor(Color.parseColor(defaultColor));
        }

    }

    public static void setOfficialTextColorRes(boolean isOfficial, ImageView ivOfficial, SkinTextView tvNick, int defaultResId, int officialResId){
        ivOfficial.setVisibility(isOfficial ? View.VISIBLE : View.GONE);

        if(isOfficial){
            // Setting a resource id through SkinTextView lets the colour follow skin changes.
            tvNick.setTextColorResource(officialResId);
        }else {
            tvNick.setTextColorResource(defaultResId);
        }
    }
}
