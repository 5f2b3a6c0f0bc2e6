/*
 * Static helpers that open a URL in a viewing activity and that check values for null or
 * emptiness. isEmpty uses a separate empty marker for each supported type: the empty string, the
 * epoch date, the minimum Long or Integer, and size zero for collections, maps and JSON objects.
 */
package com.fensarel.safeguard.app.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fensarel.safeguard.R;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class CommonUtils {

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets the call work when the context is not an activity, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, for example no app that can handle the URI, is caught and shown as a
            // short toast instead of crashing.
            e.printStackTrace();
            // 补偿
            Toast.makeText(context, R.string.fb, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否为空
     */
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * 是否不为空
     */
    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }


    /**
     * 判断object,String,date,list,set,map等空
     */
    public static boolean isEmpty(Object obj) {
        boolean isEmpty = false;
        if (!isNull(obj)) {
            String str;
            if (obj instanceof String) {
                str = String
                        .valueOf(obj);
            } else if (obj instanceof Date) {
                // Only a date at epoch millisecond 0 counts as empty, so new Date(0) gives true
                // and new Date(1) gives false.
                isEmpty = new Date(0).getTime() == ((Date) obj)
                        .getTime();
                return isEmpty;
            } else if (obj instanceof Long) {
                // Long.MIN_VALUE is the empty marker, so 0L is not empty; Integer below works the
                // same way.
                isEmpty = Long.MIN_VALUE == ((Long) obj).longValue();
                return isEmpty;
            } else if (obj instanceof Integer) {
                isEmpty = Integer.MIN_VALUE == ((Integer) obj).intValue();
                return isEmpty;
            } else if (obj instanceof Collection<?>) {
                isEmpty = 0 == ((Collection<?>) obj).size();
                return isEmpty;
            } else if (obj instanceof Map<?, ?>) {
                isEmpty = 0 == ((Map<?, ?>) obj).size();
                return isEmpty;
            } else if (obj instanceof JSONObject) {
                JSONObject json = (JSONObject) obj;
                return !json.keys().hasNext();
            } else {
                // Other types fall back to their string form, so they are empty only if toString
                // yields an empty string.
                str = String
                        .valueOf(obj);
            }
            // The comparison is exact, so a string of spaces is not empty.
            isEmpty = str.equals("");
        } else {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * 是否不为空
     */
    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
