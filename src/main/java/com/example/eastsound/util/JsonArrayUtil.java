package com.example.eastsound.util;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayUtil {

    /**
     * A new array holding the items of the first then the second; a null side counts as empty.
     */
    public static JSONArray joinJSONArray(JSONArray mData, JSONArray array) {
        JSONArray result = new JSONArray();
        try {
            if (mData != null) {
                for (int i = 0; i < mData.length(); i++) {
                    result.put(mData.get(i));
                }
            }
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.put(array.get(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
