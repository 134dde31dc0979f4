/*
 * Drives the station list and detail screens under Robolectric against a local HTTP server that
 * serves a four-station feed. Each test opens the main screen and waits for the feed to fill the
 * list. It then taps a row and builds the detail activity from the intent the tap started. Finally
 * it compares the detail views with the row or with expected decoded text. The server is started
 * before and stopped after every test because each start binds the same fixed port.
 */
package com.peltalin.metarindo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The first feed report, kept here to compare against the raw text in the METAR tab and the
     * shared text.
     */
    private static final String WIII_METAR = "METAR WIII 180600Z 27010G20KT 240V300 9999 -RA FEW020CB SCT100"
            + " 32/24 Q1008 TEMPO TL0800 4000 TSRA=";

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = FeedServer.start(FeedServer.FEED);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Set by open to the tapped row view, so a test can compare its fields with the detail screen.
     */
    private View row;

    /** Taps the list row at position and opens the detail screen that the tap starts. */
    private DetailActivity open(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list);
        // The adapter is set only once the feed has been fetched and parsed, so calling getView
        // before this wait would meet a null adapter.
        FeedServer.waitFor(() -> list.getAdapter() != null);
        row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        // Under Robolectric the click only records the started intent, so the detail activity is
        // built by hand from that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        // Runs work posted during setup before the test reads the views.
        shadowOf(getMainLooper()).idle();
        return detail;
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRowValuesAndTheInterstitial() throws Exception {
        DetailActivity detail = open(0);
        // Each pair holds a row view id and a detail view id that must show the same text; issued
        // uses one id in both layouts.
        int[][] pairs = {{R.id.ic_awan, R.id.ic_awan_detail}, {R.id.awan, R.id.awan_detail},
                {R.id.icao_iata, R.id.icao_iata_detail}, {R.id.nama_bandara, R.id.nama_bandara_detail},
                {R.id.issued, R.id.issued}, {R.id.ic_winddir, R.id.ic_winddir_detail}, {R.id.winddir, R.id.winddir_detail},
                {R.id.windspeed, R.id.windspeed_detail}, {R.id.visibility, R.id.visibility_detail},
                {R.id.altimeter, R.id.altimeter_detail}, {R.id.celcius, R.id.celcius_detail}, {R.id.dew, R.id.dew_detail}};
        for (int[] p : pairs) {
            assertEquals(StationListTest.text(row, p[0]), text(detail, p[1]));
        }
        // Row 0 carries a forecast, so the availability label reads " TAF ". Row 2's forecast is
        // empty, so its label is empty, as checked below.
        assertEquals(" TAF ", text(detail, R.id.taf_aval_detail));
        // the interstitial loaded at start-up was shown and dismissed
        assertNull(ReflectionHelpers.getStaticField(MainActivity.class, "interstitial"));
        assertEquals("", text(open(2), R.id.taf_aval_detail));
    }

    private static String metarTab(DetailActivity d) {
        StringBuilder b = new StringBuilder();
        // The METAR tab's ids in display order; their texts are joined with | so one assertion
        // covers the whole tab.
        for (int id : new int[] {R.id.metar_type_detail, R.id.wind_detail, R.id.cloud_detail, R.id.sky_detail,
                R.id.runway_detail, R.id.windshear_detail, R.id.tempo_detail, R.id.becmg_detail, R.id.remark_detail,
                R.id.metar_detail}) {
            b.append(text(d, id)).append('|');
        }
        return b.toString();
    }

    @Test
    public void metarTabDecodesTheReport() throws Exception {
        assertEquals("METAR|W 270°, varying 240° to 300°, 10 knots, Gust 20 knots|"
                + "Few cumulonimbus at 2000 feet\nScattered clouds at 10000 feet|Light Rain|not avalaible|"
                + "not avalaible|TL0800 4000 TSRA|not avalaible|not avalaible|" + WIII_METAR + "|", metarTab(open(0)));
        // two weather groups: the sky line reads both
        assertEquals("SPECI|Variable (VRB), 3 knots|Broken clouds at 1200 feet|Light Rain, Mist|not avalaible|not avalaible|"
                + "not avalaible|not avalaible|not avalaible|SPECI WARR 180615Z VRB03KT 3000 -RA BR BKN012 27/25 Q1009=|",
                metarTab(open(1)));
        // Row 2 decodes 00000KT as N 0°, NSC as no significant cloud, and the RVR group with its
        // upper bound and tendency.
        assertEquals("METAR|N 0°, 0 knots|no significant cloud (above 5000ft)| Fog|R. 05, 600m  to 1000m INCREASING|"
                + "not avalaible|not avalaible|not avalaible|not avalaible|"
                + "METAR WIMM 180600Z 00000KT 0800 R05/0600V1000U FG NSC 24/24 Q1011=|", metarTab(open(2)));
        // Row 3 has an empty observation, so every field of the tab reads n/a.
        assertEquals("n/a|n/a|n/a|n/a|n/a|n/a|n/a|n/a|n/a|n/a|", metarTab(open(3)));
    }

    @Test
    public void taforTabShowsTafAfterRewardedAd() throws Exception {
        DetailActivity detail = open(0);
        TextView taf = detail.findViewById(R.id.taf_detail);
        // Before the ad the forecast text is red; it turns black once the full forecast is shown.
        assertEquals(Color.RED, taf.getCurrentTextColor());

        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the connectivity check reports offline, so the tap brings the
        // connection error dialog. The saved network info is restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        taf.performClick();
        assertEquals("Internet Connection Error!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());

        shadowOf(cm).setActiveNetworkInfo(online);
        taf.performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Attention", dialog.getTitleText());
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals("TAF WIII 180500Z 1806/1912 27010KT 9999 FEW020=", taf.getText().toString());
        assertEquals(Color.BLACK, taf.getCurrentTextColor());

        TextView none = open(2).findViewById(R.id.taf_detail);
        assertEquals("n/a", none.getText().toString());
        // Without a forecast the view reads n/a and has no click listener, so no dialog can be
        // opened.
        assertFalse(none.hasOnClickListeners());
    }

    @Test
    public void cloudTypeTabShowsZoomableImage() throws Exception {
        DetailActivity detail = open(0);
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The cloud type page's views exist only after the pager reaches that page. The test
        // therefore waits first for the image view and then for the image served as cl.png.
        FeedServer.waitFor(() -> detail.findViewById(R.id.image_satelit) != null);
        ImageView image = detail.findViewById(R.id.image_satelit);
        FeedServer.waitFor(() -> image.getDrawable() != null);
        assertEquals(64, image.getDrawable().getIntrinsicWidth());
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
    }

    @Test
    public void shareSendsRawMetarWithoutEquals() throws Exception {
        DetailActivity detail = open(0);
        shadowOf(detail).clickMenuItem(R.id.share);
        // The share action wraps the send intent in a chooser, so the text is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(WIII_METAR.replace("=", ""), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
