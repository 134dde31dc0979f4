package com.peltalin.metarindo;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, left out of the test run: launches the app from SplashActivity under Robolectric,
 * follows it into MainActivity, waits for the feed and prints the list, a line per row.
 * Run with the feed stand-in serving: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ListView list = main.findViewById(R.id.list);
        FeedServer.waitFor(() -> list.getAdapter() != null);
        System.out.println(list.getAdapter().getCount() + " stations");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println(StationListTest.row(list.getAdapter().getView(i, null, list)));
        }
    }
}
