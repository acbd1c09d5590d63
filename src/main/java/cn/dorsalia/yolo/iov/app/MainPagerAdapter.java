/*
 * Supplies a ViewPager with pages taken from a list of fragments. The page count and each page
 * come straight from that list. add, set and remove edit the list and then call
 * notifyDataSetChanged, and getItemPosition returns POSITION_NONE so the pager rebuilds every page
 * after each change. setList stores the caller's list itself, so later changes the caller makes to
 * that list show up here only after notifyDataSetChanged.
 */
package cn.dorsalia.yolo.iov.app;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.legacy.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragmentList = new ArrayList<>();



    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(ArrayList<Fragment> list){
        // A null list is ignored and the current list is kept.
        if(list!=null) {
            this.fragmentList = list;
        }
    }

    public ArrayList<Fragment> getList(){
        return this.fragmentList;
    }
    public void notifyDataChange(){

    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public Fragment getFragment(int position) {
        // Throws IndexOutOfBoundsException when position is outside 0 to size-1.
        return fragmentList.get(position);
    }

    public void add(int idx, Fragment f) {
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        // idx may range from 0 to size inclusive; adding at size appends the fragment.
        fragmentList.add(idx, f);
        notifyDataSetChanged();
    }

    public void remove(int idx) {
        if (fragmentList != null) {
            // This removes by index (the int overload), not by object; an index outside 0 to
            // size-1 throws before notifyDataSetChanged is reached.
            fragmentList.remove(idx);
            notifyDataSetChanged();
        }
    }

    public void set(int idx, Fragment f) {
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        // Replaces an existing entry, so idx must be less than the current size.
        fragmentList.set(idx, f);
        notifyDataSetChanged();
    }

    // 返回 POSITION_NONE 才会刷新布局（无论是add、set还是remove）
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
