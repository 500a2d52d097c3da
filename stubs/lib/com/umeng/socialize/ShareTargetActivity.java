// Stand-in for the Umeng share SDK (service SDK, nothing leaves the machine): the app a share goes
// to (WeChat). It comes over the sharing screen, takes the share and goes back at once.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Bundle;

public class ShareTargetActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareAction.deliver();
        finish();
    }
}
