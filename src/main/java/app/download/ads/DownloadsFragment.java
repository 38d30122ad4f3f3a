/*
 * Hosts two swipeable tabs, downloaded videos and images, under a tab bar with a back button. The
 * pager's start page comes from the static selectedTab, and its pages are child fragments built by
 * the inner adapter.
 */
package app.download.ads;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

public class DownloadsFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager ;
    public LinearLayout backButton;
    /**
     * Index of the page shown when the view is created; being static, it is shared across
     * instances and outlives this fragment.
     */
    public static int selectedTab =0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.velrevel_my_download_fragment, viewGroup, false);


        getContext();
        g.d.a.a.b.k.AppUtils.showAd();

        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewpager);
        backButton = view.findViewById(R.id.back);

        // The child fragment manager keeps the tab pages owned by this fragment.
        DownloadsPagerAdapter adapter = new DownloadsPagerAdapter(getChildFragmentManager(), getActivity());

        viewPager.setAdapter(adapter);
        // A limit of 2 with only two pages keeps both pages alive while swiping.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);

        viewPager.setCurrentItem(selectedTab);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops the main activity's shared fragment back stack.
                velrevel_MainActivity.fragmentManager.popBackStack();
            }
        });



        return view;
    }



    public class DownloadsPagerAdapter extends FragmentPagerAdapter {

        public String[] titles = new String[]{"Videos", "Images"};

        public DownloadsPagerAdapter(FragmentManager fm, Context applicationContext) {
            super(fm);
        }

        /**
         * Page count; must equal the length of titles and the cases handled in getItem.
         */
        @Override
        public int getCount() {
            return 2;

        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Position must be 0 or 1, the indices of titles.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 lists videos and page 1 uses DownloadFragment; no other position is requested
            // because getCount returns 2.
            switch (position){
                case 0:
                    return new DownloadedVideosFragment();

                case 1:
                    return new DownloadFragment();

            }
            return null;
        }
    }
}
