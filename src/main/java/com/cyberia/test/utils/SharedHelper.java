package com.cyberia.test.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.test.bean.JokeContentBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected jokes, kept on the phone as one JSON list in the app's preferences.
 */
public class SharedHelper {
    private static final String KEY_JOKES = "collect_jokes";
    private static final Gson gson = new Gson();

    /**
     * The whole stored list, oldest first. Empty when nothing is stored or the stored text is
     * unreadable.
     */
    public static List<JokeContentBean> getJokes(Context context) {
        String json = SharepreferenceUtils.getInfo(KEY_JOKES, context);
        List<JokeContentBean> jokes = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                jokes = gson.fromJson(json, new TypeToken<List<JokeContentBean>>() {
                }.getType());
            } catch (JsonParseException e) {
                jokes = null;
            }
        }
        return jokes != null ? jokes : new ArrayList<JokeContentBean>();
    }

    /**
     * Replaces the stored list with this one.
     */
    public static void setJokes(Context context, List<JokeContentBean> jokes) {
        SharepreferenceUtils.putInfo(context, KEY_JOKES, gson.toJson(jokes != null ? jokes : new ArrayList<JokeContentBean>()));
    }
}
