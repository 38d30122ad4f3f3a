package app.video.list;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * fragmentNames and fragments are parallel lists. getCount() counts fragments while
 * getPageTitle(int) reads names, so each fragment needs a name at the same index.
 */
public final class VideoPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList<String> fragmentNames = new ArrayList<>();
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final Context context;

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.fragmentNames.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public VideoPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }
}
