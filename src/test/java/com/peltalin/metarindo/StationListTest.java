/*
 * Robolectric tests run MainActivity against a local HTTP feed. They check the station rows, the
 * connection and empty-data dialogs, the search filter and the refresh menu item. Each test calls
 * start first, and the @After method stops any server. Rows are read back through the list
 * adapter's getView and flattened by row into one pipe-joined string, so each expected row is a
 * single literal. The feed loads asynchronously, so every check waits through FeedServer.waitFor
 * before it reads the adapter, dialog, toast or finishing state.
 */
package com.peltalin.metarindo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StationListTest {

    /**
     * Stays null when a test starts without a feed, until the retry test assigns one; stopServer
     * checks for that.
     */
    private HttpServer server;
    private MainActivity main;
    private ListView list;

    @After
    public void stopServer() {
        // A delay of 0 lets HttpServer.stop return without waiting for open exchanges to finish.
        if (server != null) server.stop(0);
    }

    private void start(String feed) throws Exception {
        // With a null feed no server is started before the activity's first load, so that load
        // cannot connect.
        if (feed != null) server = FeedServer.start(feed);
        // setup() drives the activity through its lifecycle to resumed, and the feed load begins
        // there.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.list);
    }

    static String text(View row, int id) {
        // The id must name a TextView inside the row, otherwise the cast or the getText call
        // throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // icon, weather, ICAO/IATA, airport, issued, wind icon, wind, speed, visibility, QNH, temperature, dew point, TAF badge
    static String row(View row) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[] {R.id.ic_awan, R.id.awan, R.id.icao_iata, R.id.nama_bandara, R.id.issued,
                R.id.ic_winddir, R.id.winddir, R.id.windspeed, R.id.visibility, R.id.altimeter, R.id.celcius,
                R.id.dew, R.id.taf_aval}) {
            // Every value gets a trailing '|', so an empty view still leaves its slot, as the
            // empty TAF badge gives "24°C||".
            b.append(text(row, id)).append('|');
        }
        return b.toString();
    }

    private String row(int position) {
        // Passing a null convertView builds a fresh row view for each position.
        return row(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void listsEveryReportWithAirportAndDecodedValues() throws Exception {
        start(FeedServer.FEED);
        FeedServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        // The expected issued text joins the report's day with the current month and year, for
        // example "18-" + day + " 06:00 UTC".
        String day = new java.text.SimpleDateFormat("MMM-yyyy").format(new java.util.Date());
        assertEquals(main.getString(R.string.wi_rain) + "|-RA|WIII/CGK|Soekarno-Hatta International, Jakarta|18-"
                + day + " 06:00 UTC|" + main.getString(R.string.wi_direction_right)
                + "|270°|10 kt|>10 km|1008 hPa|32°C|24°C| TAF |", row(0));
        // two weather groups: the first one is shown
        assertEquals(main.getString(R.string.wi_rain) + "|-RA|WARR/SUB|Juanda, Surabaya|18-" + day + " 06:15 UTC|"
                + main.getString(R.string.wi_refresh) + "|VRB|3 kt|3000 m|1009 hPa|27°C|25°C| TAF |", row(1));
        // The empty text between the last two pipes means this row has no TAF badge text.
        assertEquals(main.getString(R.string.wi_fog) + "|FG|WIMM/KNO|Kualanamu, Medan|18-" + day + " 06:00 UTC|"
                + main.getString(R.string.wi_direction_down) + "|0°|0 kt|800 m|1011 hPa|24°C|24°C||", row(2));
        // Here every decoded field reads n/a and the issued field reads "issued n/a".
        assertEquals(main.getString(R.string.wi_na) + "|N/A|WAAA/UPG|Sultan Hasanuddin, Makassar|issued n/a|"
                + main.getString(R.string.wi_direction_up) + "|n/a|n/a|n/a|n/a|n/a|n/a| TAF |", row(3));
    }

    @Test
    public void reportEndingInDoubleBreakWithoutTafIsListed() throws Exception {
        // The escaped double break after '=' must not appear in the shown raw text, and both
        // reports must still be listed.
        start("<reports>" + FeedServer.report("Kualanamu", "WIMM",
                "METAR WIMM 180600Z 00000KT 0800 FG NSC 24/24 Q1011=&lt;br&gt;&lt;br&gt;", "")
                + FeedServer.report("Juanda", "WARR", "METAR WARR 180600Z 09008KT 9999 FEW018 30/24 Q1009=", "")
                + "</reports>");
        FeedServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("METAR WIMM 180600Z 00000KT 0800 FG NSC 24/24 Q1011=",
                text(list.getAdapter().getView(0, null, list), R.id.metar_raw));
    }

    private AlertDialog waitForDialog() throws Exception {
        // The instanceof check also rules out a null latest dialog before the cast below.
        FeedServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String buttons(AlertDialog dialog) {
        // This gives positive, then negative, for example "Exit/Retry": Exit is positive and Retry
        // is negative.
        return dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "/"
                + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText();
    }

    @Test
    public void unreachableFeedOffersExitOrRetry() throws Exception {
        start(null);
        AlertDialog dialog = waitForDialog();
        assertEquals("Fail connection to data server", message(dialog));
        assertEquals("Exit/Retry", buttons(dialog));

        // Retry loads again, now from a serving feed
        server = FeedServer.start(FeedServer.FEED);
        // The server is started before Retry is clicked, so the reload reaches it and lists four
        // rows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FeedServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
    }

    @Test
    public void feedWithoutReportsAsksToExit() throws Exception {
        start("<reports></reports>");
        AlertDialog dialog = waitForDialog();
        assertEquals("Data empty, Exit?", message(dialog));
        assertEquals("Yes/No", buttons(dialog));
        // "No" leaves the activity running and shows a "Data Empty" toast; the same dialog is then
        // used for "Yes".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FeedServer.waitFor(() -> "Data Empty".equals(ShadowToast.getTextOfLatestToast()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "Yes" finishes the activity.
        FeedServer.waitFor(main::isFinishing);
    }

    @Test
    public void searchNarrowsRowsByNameIcaoOrIata() throws Exception {
        start(FeedServer.FEED);
        FeedServer.waitFor(() -> list.getAdapter() != null);
        SearchView search = main.findViewById(R.id.caridilist);
        // Each pair is a query and the expected ICAO/IATA text; the lowercase queries find
        // uppercase codes and an airport name.
        String[][] cases = {{"juanda", "WARR/SUB"}, {"wimm", "WIMM/KNO"}, {"upg", "WAAA/UPG"}};
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            FeedServer.waitFor(() -> list.getAdapter().getCount() == 1);
            assertEquals(c[1], text(list.getAdapter().getView(0, null, list), R.id.icao_iata));
        }
        // Clearing the query brings back all four rows.
        search.setQuery("", false);
        FeedServer.waitFor(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void refreshReloadsTheFeed() throws Exception {
        start(FeedServer.FEED);
        FeedServer.waitFor(() -> list.getAdapter() != null);
        ListAdapter before = list.getAdapter();
        shadowOf(main).clickMenuItem(R.id.refresh);
        // Refresh installs a new adapter instance rather than updating the old one, which is why
        // identity is compared.
        FeedServer.waitFor(() -> list.getAdapter() != before);
        assertNotSame(before, list.getAdapter());
        assertEquals(4, list.getAdapter().getCount());
    }
}
