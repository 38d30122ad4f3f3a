/*
 * Handles a tap on one theme row. It saves the row position as the chosen theme in private
 * preferences, then reads it back into the activity's selectedTheme. It then shows or hides this
 * row's check icon and asks the adapter to redraw every row.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_ThemeActivity;

public class ThemeClickListener implements View.OnClickListener {
    public final velrevel_ThemeActivity.ThemeAdapter adapter;
    public final int position;
    public final velrevel_ThemeActivity.ThemeAdapter.ThemeViewHolder viewHolder;

    public ThemeClickListener(velrevel_ThemeActivity.ThemeAdapter themeAdapter, int position, velrevel_ThemeActivity.ThemeAdapter.ThemeViewHolder themeViewHolder) {
        this.adapter = themeAdapter;
        this.position = position;
        this.viewHolder = themeViewHolder;
    }

    @Override
    public void onClick(View v) {
        Context context;
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;
        context = adapter.activity;
        sharedPreferences = context.getSharedPreferences("MyAppSharedPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("UsersUrl", position);
        // commit writes synchronously, so the getInt below reads the position just stored. Its
        // default of 1 applies only if the key is absent.
        editor.commit();
        adapter.activity.selectedTheme = sharedPreferences.getInt("UsersUrl", 1);
        if (adapter.activity.selectedTheme == position) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
}
