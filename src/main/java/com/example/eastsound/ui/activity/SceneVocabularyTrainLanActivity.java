/*
 * Landscape form of the scene word screen: it supplies the landscape layout, answers true to
 * isLan(), asks for landscape orientation on each resume, and has AutoSize scale by a 375 dp
 * screen height instead of by width.
 */
package com.example.eastsound.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;

import com.example.eastsound.R;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Landscape word screen of a scene card, for SceneTrainLanActivity; the same job as
 * SceneVocabularyTrainActivity, adapted to a 375 dp screen height.
 */
public class SceneVocabularyTrainLanActivity extends SceneVocabularyTrainActivity implements CustomAdapt {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_vocabulary_train_lan;
    }

    @Override
    protected boolean isLan() {
        return true;
    }

    @Override
    protected void onResume() {
        // 强制横屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    public Resources getResources() {
        // This runs on every call, not only the first, so each resource lookup uses the
        // height-based density. The CustomAdapt methods below report the same 375 dp, non-width
        // values.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375f, false);//以高为基准进行适配
        return super.getResources();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }
}
