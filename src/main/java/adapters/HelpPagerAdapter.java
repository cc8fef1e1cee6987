/*
 * Supplies HelpActivity's pages from two parallel lists that the caller fills before the pager
 * reads them; the page count comes from fragments alone.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * HelpActivity's pager: one page per fragment, titled by the entry at the same index of titles.
 */
public class HelpPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must hold as many entries as titles, in matching order. If titles is shorter, getPageTitle
     * throws IndexOutOfBoundsException.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();

    public HelpPagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour only the visible page reaches the resumed state; neighbouring pages
        // stay merely started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
