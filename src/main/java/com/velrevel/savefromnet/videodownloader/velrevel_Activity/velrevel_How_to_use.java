/*
 * Shows a swipeable help walkthrough of five drawable images with a dot indicator and a close
 * button. onCreate copies helpImages into imageList and hands that list to an ImagePagerAdapter
 * set on the static pager. It then attaches the CircleIndicator to the same pager. The adapter
 * inflates one page layout per position and sets that position's image as the background. Pages
 * are removed from the container when the pager destroys them.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrevel.savefromnet.videodownloader.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class velrevel_How_to_use extends AppCompatActivity {
    // image pager view
    public static ViewPager pager;
    // images array
    public static final Integer[] helpImages = {R.drawable.helpscreen1, R.drawable.helpscreen2, R.drawable.helpscreen3,R.drawable.helpscreen4, R.drawable.helpscreen5};
    // list to store image of screens.
    public ArrayList<Integer> imageList = new ArrayList<>();
    public ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velrevel_activity_how_to_use);
        // Storing data into imageList
        for(int i = 0; i < helpImages.length; i++)
            imageList.add(helpImages[i]);
        // pager is static, so each onCreate overwrites it with this instance's view.
        pager =  findViewById(R.id.pager);
        // assigning adapter to set in viewpager
        pager.setAdapter(new ImagePagerAdapter(velrevel_How_to_use.this, imageList));
        // indicator for viewpager
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                velrevel_How_to_use.this.finish();
            }
        });
    }

    // pager adapter for viewpager
    public class ImagePagerAdapter extends PagerAdapter {

        /**
         * This is the activity's list itself, not a copy, so getCount reflects any later change to
         * imageList.
         */
        public ArrayList<Integer> images;
        public LayoutInflater inflater;

        public ImagePagerAdapter(Context context, ArrayList<Integer> images) {
            this.images = images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Receives the same page view that instantiateItem returned as the key object.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageLayout = inflater.inflate(R.layout.velrevel_help_fragment, container, false);
            ImageView imageView = (ImageView) pageLayout.findViewById(R.id.image);
            // Set as a background, the drawable stretches to the view bounds instead of following
            // the ImageView scale type.
            imageView.setBackground(getResources().getDrawable(images.get(position)));
            // Inserts the page at child index 0 and returns the page view itself as the key for
            // this position.
            container.addView(pageLayout, 0);
            return pageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This identity check works because instantiateItem uses the page view as its own key.
            return view.equals(object);
        }
    }
}
