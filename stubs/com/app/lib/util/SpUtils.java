/*
 * Replacement of the MVP library's preference helper (not served). All keys live in one prefs
 * file. Boolean, String, Integer, Long and Float are stored natively; any other Serializable
 * object is stored as the Base64 text of its Java serialization and comes back from getObject.
 */
package com.app.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SpUtils {

    private static final String FILE_NAME = "app_sp";

    /** Base64 of the Java serialization stream header (0xACED0005). */
    private static final String SERIAL_PREFIX = "rO0AB";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Serializable) {
            editor.putString(key, serialize((Serializable) value));
        } else {
            throw new IllegalArgumentException("Cannot store " + value.getClass().getName());
        }
        editor.apply();
    }

    /**
     * Returns the stored value (a serialized object comes back as the object), or null if absent.
     */
    public static Object getObject(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof String && ((String) value).startsWith(SERIAL_PREFIX)) {
            Object object = deserialize((String) value);
            return object != null ? object : value;
        }
        return value;
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    private static String serialize(Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot serialize " + value.getClass().getName(), e);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Returns null when the text is not a readable serialized object (e.g. a class that changed).
     */
    private static Object deserialize(String text) {
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            LogUtils.log(e);
            return null;
        }
    }
}
