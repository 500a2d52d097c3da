/*
 * Backs a ViewPager with a fixed list of question fragments. The page count is the list size, and
 * position i returns the i-th fragment.
 */
package com.example.eastsound.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.eastsound.ui.activity.AnswerQuestionFragment;

import java.util.List;

public class QuestionPagerAdapter extends FragmentPagerAdapter {
    private List<AnswerQuestionFragment> mList;
    private FragmentManager mManager;

    public QuestionPagerAdapter(FragmentManager fm, List<AnswerQuestionFragment> list) {
        super(fm);
        mManager = fm;
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // An empty or null list yields null here; getCount then reports 0, so the pager should not
        // request a page.
        if (null == mList || mList.size() == 0){
            return null;
        }
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets the same constant title.
        return "title";
    }
}
