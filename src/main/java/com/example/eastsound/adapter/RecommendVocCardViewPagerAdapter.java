/*
 * Supplies a ViewPager with a list of RecommendVocabularyCardFragment pages built by the caller.
 * getCount and getItem both read the same stored list, so the page count and the page lookup
 * always agree.
 */
package com.example.eastsound.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.eastsound.ui.activity.RecommendVocabularyCardFragment;

import java.util.List;

public class RecommendVocCardViewPagerAdapter extends FragmentPagerAdapter {


    private FragmentManager mManager;
    private List<RecommendVocabularyCardFragment> mList;


    public RecommendVocCardViewPagerAdapter(FragmentManager fm, List<RecommendVocabularyCardFragment> list) {
        super(fm);
        mManager = fm;
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {

        // A null or empty list yields no fragment. getCount reports 0 for the same case.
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
        // Every page gets the same fixed title, whatever its position.
        return "title";
    }


}
