package app.video.list;

import android.content.Context;
import android.support.v4.app.Fragment;

import f.b.g.a.i_2;
import f.b.g.a.p_2;

import java.util.ArrayList;

/**
 * fragmentNames and fragments are parallel lists. a() counts fragments while a(int) reads names,
 * so each fragment needs a name at the same index.
 */
public final class VideoPagerAdapter extends p_2 {
    public final ArrayList<String> fragmentNames = new ArrayList<>();
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final Context context;

    @Override
    public int a() {
        return this.fragments.size();
    }

    @Override
    public CharSequence a(int i) {
        return this.fragmentNames.get(i);
    }

    public VideoPagerAdapter(Context context, i_2 fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }
}
