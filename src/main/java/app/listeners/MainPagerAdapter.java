/*
 * Supplies a ViewPager2 with fragments held in a list: the page count is the list size, and each
 * position returns the fragment stored at that index, so pages appear in list order.
 */
package app.listeners;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import java.util.ArrayList;

public final class MainPagerAdapter extends FragmentStateAdapter {
    public ArrayList fragments;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.fragments.size();
    }

    public MainPagerAdapter(MainActivity mainActivity) {
        super(mainActivity);
        // MainActivity fills in its tabs, in page order.
        this.fragments = new ArrayList();
    }

    @Override
    public final Fragment createFragment(int position) {
        // Hands back the stored instance rather than building a new one; a position outside the
        // list throws IndexOutOfBoundsException.
        return (Fragment) this.fragments.get(position);
    }
}
