package app.listeners;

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
    }
}
