/*
 * Supplies a fixed list of fragments to a ViewPager, one page per list element. The page count
 * follows the list size, and every page title is the literal "title".
 */
package com.example.eastsound.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.eastsound.ui.activity.InvestigationLanFragment;

import java.util.List;

public class InvestigationQuestionPagerLanAdapter extends FragmentPagerAdapter {

    private List<InvestigationLanFragment> mList;
    private FragmentManager mManager;

    /**
     * @param fm       fragment manager
     * @param list     fragments
     */
    public InvestigationQuestionPagerLanAdapter(FragmentManager fm, List<InvestigationLanFragment> list) {
        super(fm);
        mManager = fm;
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list makes getCount return 0, so this null return is only a guard. Any
        // other position is used directly as a list index.
        if (mList == null || mList.size() == 0) {
            return null;
        } else {
            return mList.get(position);
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "title";
    }

}
