package com.example.eastsound.util;

import android.content.Context;

import com.example.eastsound.bean.LoginUserBean;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * Removes the stored user's push aliases (all three member types MainNewActivity may have added),
 * so a signed-out device gets no pushes for that account. Call before "user" is cleared.
 */
public class DeletePushUtil {
    private static final String[] ALIAS_TYPES = {"nonmember", "student", "vip"};

    public static void deletePush(Context context) {
        LoginUserBean userBean = UserUtils.getUserBean();
        if (userBean == null || userBean.getUser_id() == null) {
            return;
        }
        PushAgent pushAgent = PushAgent.getInstance(context);
        for (String type : ALIAS_TYPES) {
            pushAgent.deleteAlias(userBean.getUser_id(), type, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                }
            });
        }
    }
}
