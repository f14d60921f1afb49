/*
 * Serves a FragmentPagerAdapter from a list filled by addFragment, so position n is the nth
 * fragment added.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's pages, in the order MainActivity adds them: scan, tools, boost.
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public final void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public final Fragment getItem(int position) {
        // A position not yet added throws IndexOutOfBoundsException, and getCount follows the list
        // size, so pages should be added before the pager asks for them.
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }
}
