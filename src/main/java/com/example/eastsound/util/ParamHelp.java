package com.example.eastsound.util;

import android.text.TextUtils;

import com.example.eastsound.bean.LoginUserBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Common request parameters. Callers send only their own fields; the signed-in user's id is added
 * as user_id unless the caller already set it. The caller's map is left unchanged.
 */
public class ParamHelp {

    public static Map<String, String> doParams(Map<String, String> map) {
        Map<String, String> params = new HashMap<>(map);
        // 添加当前登录用户id
        if (!params.containsKey("user_id")) {
            String userStr = SharedPreferencesUtil.getInstance().getString("user");
            if (!TextUtils.isEmpty(userStr)) {
                LoginUserBean user = new Gson().fromJson(userStr, LoginUserBean.class);
                if (user != null && !TextUtils.isEmpty(user.getUser_id())) {
                    params.put("user_id", user.getUser_id());
                }
            }
        }
        return params;
    }
}
