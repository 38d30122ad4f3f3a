/*
 * Shows the built-in theme backgrounds as a one-column list and puts a check icon on the stored
 * choice. onCreate shows an ad, reads the saved index from "MyAppSharedPrefs" under "UsersUrl",
 * wraps each drawable id from themeResIds in a ValueHolder, and passes the list to ThemeAdapter.
 * Each row loads its drawable with Glide and gets a ThemeClickListener holding the adapter, the
 * row position and its holder.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.velrevel.savefromnet.videodownloader.R;

import android.support.v7.app.AppCompatActivity;

import app.settings.ThemeClickListener;
import app.settings.ValueHolder;

import java.util.ArrayList;

public class velrevel_ThemeActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ThemeAdapter adapter;

    public ArrayList<ValueHolder> themes;
    /**
     * A position in themeResIds, compared with each row's adapter position when rows are bound.
     */
    public int selectedTheme;
    public LinearLayout backButton;
    /**
     * The stored preference is an index into this array (0 to 15 for its 16 entries), so
     * reordering or inserting entries changes which background a saved index points to.
     */
    public static int[] themeResIds = new int[]{
            R.drawable.theme_1,
            R.drawable.home_bg,
            R.drawable.theme_2,
            R.drawable.theme_3,
            R.drawable.theme_4,
            R.drawable.theme_5,
            R.drawable.theme_6,
            R.drawable.theme_7,
            R.drawable.theme_8,
            R.drawable.theme_9,
            R.drawable.theme_10,
            R.drawable.theme_11,
            R.drawable.theme_12,
            R.drawable.theme_13,
            R.drawable.theme_14,
            R.drawable.theme_15,

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velrevel_activity_theme);
        g.d.a.a.b.k.AppUtils.showAd();
        SharedPreferences prefs = getSharedPreferences("MyAppSharedPrefs", Context.MODE_PRIVATE);
        // With nothing stored, the default 1 marks the second entry, home_bg.
        selectedTheme = prefs.getInt("UsersUrl", 1);



        backButton = (LinearLayout) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.theme_recyclerview);

        ArrayList<ValueHolder> themeList = new ArrayList<ValueHolder>();
        // One holder per drawable, in array order, so row i shows themeResIds[i] and matches a
        // stored index i.
        for (int i = 0; i < themeResIds.length; i++) {
            final ValueHolder theme = new ValueHolder();
            theme.value=themeResIds[i];


            themeList.add(theme);
        }
        this.themes=themeList;
        adapter = new ThemeAdapter(this, this.themes);

        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(this.adapter);




    }


    public class ThemeAdapter extends RecyclerView.Adapter {
        public velrevel_ThemeActivity activity;
        /**
         * This empty list is replaced by the one passed to the constructor.
         */
        public ArrayList<ValueHolder> themes = new ArrayList<>();
        public LayoutInflater inflater;



        public ThemeAdapter(velrevel_ThemeActivity activity, ArrayList<ValueHolder> themes) {
            this.activity = activity;
            this.themes = themes;
            inflater = LayoutInflater.from(activity);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.velrevel_items_list_theme, parent, false);
            return new ThemeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
            final ValueHolder theme = themes.get(position);




            // getValue supplies the drawable resource id, and Glide loads that resource id into
            // the thumbnail.
            Glide.with(activity).load(theme.getValue()).into(themeHolder.thumbnail);


            // Both branches are needed because rows are recycled. Without the GONE branch, a
            // reused row could keep the check mark from an earlier position.
            if (selectedTheme == position) {
                themeHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                themeHolder.checkIcon.setVisibility(View.GONE);
            }


            // A new listener is attached on every bind so the click carries this row's current
            // position and holder.
            themeHolder.itemView.setOnClickListener(new ThemeClickListener(this, position, themeHolder));

        }

        @Override
        public int getItemCount() {
            return themes.size();
        }


        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            public ImageView checkIcon;
            public ImageView thumbnail;


            public ThemeViewHolder(View view) {
                super(view);

                thumbnail = (ImageView) view.findViewById(R.id.ivCategory);
                checkIcon = (ImageView) view.findViewById(R.id.theme_ckeck);

            }
        }


    }


}
