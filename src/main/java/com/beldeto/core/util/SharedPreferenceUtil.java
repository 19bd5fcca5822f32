package com.beldeto.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.beldeto.core.json.JSONException;
import com.beldeto.core.util.reflect.ReflectException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one preference store. The static members read and write plain values; the instance
 * members keep objects and lists as JSON. Making the first instance opens the store for both.
 */
public class SharedPreferenceUtil {

    private static final String PREFS_NAME = "zouyizou";
    private static SharedPreferences prefs;

    public SharedPreferenceUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void setString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void setInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    /** The object stored under key, as the template's class; the template when nothing is stored. */
    @SuppressWarnings("unchecked")
    public <E> E getObject(String key, E template) throws SharedPreferenceException {
        String json = prefs.getString(key, null);
        if (json == null) {
            return template;
        }
        try {
            return (E) JSON.parseObject(json, template.getClass());
        } catch (RuntimeException e) {
            throw new SharedPreferenceException("cannot read " + key, e);
        }
    }

    public void putObject(String key, Object value) throws SharedPreferenceException {
        try {
            prefs.edit().putString(key, JSON.toJSONString(value)).commit();
        } catch (RuntimeException e) {
            throw new SharedPreferenceException("cannot store " + key, e);
        }
    }

    /** The list stored under key, oldest first, each item rebuilt as the template's class. */
    @SuppressWarnings("unchecked")
    public <E> List<E> getListWithCast(E template, String key) throws ReflectException, JSONException {
        JSONArray array;
        try {
            array = JSON.parseArray(prefs.getString(key, "[]"));
        } catch (RuntimeException e) {
            throw new JSONException("cannot read " + key, e);
        }
        List<E> list = new ArrayList<E>();
        for (int i = 0; i < array.size(); i++) {
            try {
                list.add((E) array.getObject(i, template.getClass()));
            } catch (RuntimeException e) {
                throw new ReflectException("cannot rebuild item " + i + " of " + key, e);
            }
        }
        return list;
    }

    /** Items are compared by their JSON form, so an equal new object matches a stored one. */
    public boolean hasListItem(String key, Object item) {
        return rawList(key).contains(JSON.toJSON(item));
    }

    public void addListItem(String key, Object item) {
        JSONArray array = rawList(key);
        array.add(JSON.toJSON(item));
        prefs.edit().putString(key, array.toJSONString()).commit();
    }

    public void removeListItem(String key, Object item) {
        JSONArray array = rawList(key);
        array.remove(JSON.toJSON(item));
        prefs.edit().putString(key, array.toJSONString()).commit();
    }

    public void clean(String key) {
        prefs.edit().remove(key).commit();
    }

    private JSONArray rawList(String key) {
        try {
            return JSON.parseArray(prefs.getString(key, "[]"));
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }
}
