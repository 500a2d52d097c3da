/*
 * Feeds a ViewPager with a list of SceneAnswerQuestionFragment pages supplied ready-made by the
 * caller. The page count and the fragment for each index both come from that one stored list.
 */
package com.example.eastsound.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.eastsound.ui.activity.SceneAnswerQuestionFragment;

import java.util.List;

public class SceneQuestionPagerAdapter extends FragmentPagerAdapter {


    private FragmentManager mManager;
    private List<SceneAnswerQuestionFragment> mList;


    public SceneQuestionPagerAdapter(FragmentManager fm, List<SceneAnswerQuestionFragment> list) {
        super(fm);
        mManager = fm;
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {

        // A null or empty list returns no fragment. getCount returns 0 in the same cases.
        if (mList == null || mList.size() == 0){
            return null;
        }
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the same constant for every position.
        return "title";
    }


}
