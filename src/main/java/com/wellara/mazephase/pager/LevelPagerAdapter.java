/*
 * A pager adapter that creates one stage page fragment per unlocked stage, building each page
 * lazily. The array is sized to the furthest index plus one at construction; for example, furthest
 * index 3 gives four pages, at positions 0 to 3.
 */
package com.wellara.mazephase.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellara.mazephase.App;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.stagepage.StagePageFragment;

public class LevelPagerAdapter extends FragmentPagerAdapter {

    private GameProgress playerProfile;
    private StagePageFragment[] pages;

    public LevelPagerAdapter(FragmentManager fm) {
        super(fm);
        playerProfile = App.getComponent().getGameProgress();
        pages = new StagePageFragment[playerProfile.getFurthestIndex() + 1];
    }

    @Override
    public Fragment getItem(int i) {
        // A page is built with newInstance(i) the first time position i is requested and reused
        // afterwards; an index outside 0 to getCount() - 1 throws ArrayIndexOutOfBoundsException.
        if (pages[i] == null) pages[i] = StagePageFragment.newInstance(i);

        return pages[i];
    }

    @Override
    public int getCount() {
        // The slots made at construction; a stage unlocked later shows when the pager is next built.
        return pages.length;
    }
}
