/*
 * Starts the app from its launcher intent under Robolectric with a network present and waits for
 * the main list. It then prints the toolbar title, the row count and every drawer entry's title in
 * menu order.
 */
package com.torrolia.tripuranews;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does and prints its main screen: mvn -q test -Dtest=LaunchApp */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        MainActivity activity = MainActivityTest.start(true);
        // Online, mainList stays null until the posted ticks have run, so reading the adapter any
        // earlier would fail.
        MainActivityTest.idleUntil(() -> activity.mainList != null);

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("List rows: " + activity.mainList.getAdapter().getCount());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("Drawer: " + drawer.getItem(i).getTitle());
        }
    }
}
