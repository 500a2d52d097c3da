// Stand-in for Umeng push (service SDK, nothing leaves the machine): alias callback holder.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
