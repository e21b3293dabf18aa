/*
 * Hosts a pager of stage pages with a circle indicator. Callers set the start page and the
 * page-change listener before the view exists, and onCreateView applies both when it builds the
 * pager. setPagingEnabled forwards to the pager once the pager exists.
 */
package com.wellara.mazephase.stagepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.mazephase.R;
import com.wellara.mazephase.pager.LevelPagerAdapter;
import com.wellara.sharedlibrary.views.NonSwipeableViewPager;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.relex.circleindicator.CircleIndicator;

/**
 *
 * Hosts the view pager that contains the fragments that display a stage's information.
 */

public class StagesPagerFragment extends Fragment {

    private final String tag = getClass().getSimpleName();
    /**
     * Built in onCreate with the child fragment manager, so the page fragments are nested inside
     * this fragment.
     */
    private LevelPagerAdapter adapter;
    private NonSwipeableViewPager pager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentItem;

    public StagesPagerFragment() {
        this.currentItem = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new LevelPagerAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stages_pager_fragment, null);
        pager = (NonSwipeableViewPager)view.findViewById(R.id.viewpager_upgrades);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentItem);
        // Only the listener stored at this point is added; a later setter call does not reach this
        // pager.
        pager.addOnPageChangeListener(pageChangeListener);
        OverScrollDecoratorHelper.setUpOverScroll(pager);

        CircleIndicator indicator = (CircleIndicator)view.findViewById(R.id.indicator);
        // Bound after the adapter is set, since the indicator reads the pager's pages when
        // attached.
        indicator.setViewPager(pager);

        return view;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Only stored; a change after onCreateView does not move the existing pager.
     */
    public void setCurrentItem(int position) {
        this.currentItem = position;
    }

    /**
     * Calls before onCreateView are dropped, because pager is still null then.
     */
    public void setPagingEnabled(boolean state) {
        if (pager != null) {
            pager.setPagingEnabled(state);
        }
    }
}
