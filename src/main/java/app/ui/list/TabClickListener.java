/*
 * Handles a tap on a tab row. It marks only the tapped entry in the home fragment's tab list as
 * selected and has the fragment redraw its tabs. It then shows the create screen for position 0 or
 * the result screen for position 1.
 */
package app.ui.list;

import android.view.View;

import app.chat.HomeFragment;
import app.chat.fragment.CreateFragment;
import app.chat.fragment.ResultFragment;

public class TabClickListener implements View.OnClickListener {
    public final TabAdapter adapter;

    public TabClickListener(TabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int tabPos = (int) v.getTag();

        // The adapter's listener is the home screen's tab handler
        HomeFragment.TabListener tabListener = (HomeFragment.TabListener) adapter.listener;
        HomeFragment fragment = tabListener.fragment;
        for (int i = 0; i < fragment.tabs.size(); i++) {
            fragment.tabs.get(i).selected = false;
        }
        fragment.tabs.get(tabPos).selected = true;
        fragment.updateTabs();
        // Any position above 1 moves the highlight but swaps no screen.
        if (tabPos == 0) {
            fragment.showFragment(new CreateFragment());
        } else if (tabPos == 1) {
            fragment.showFragment(new ResultFragment());
        }
    }
}
