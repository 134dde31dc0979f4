/*
 * Shows one airport's decoded weather summary, passed in through the launching intent's extras,
 * and hosts three swipeable tabs for METAR detail, TAF and a cloud image. onCreate fills the
 * header views. It then replaces the activity's own intent with one that carries only the trimmed
 * raw METAR and TAF, and the tab fragments later read those through getActivity().getIntent(). The
 * replacement therefore has to happen before the fragments create their views. The raw METAR kept
 * in a field is also what the share menu item sends.
 */
package com.peltalin.metarindo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class DetailActivity extends AppCompatActivity {

    /**
     * Trimmed raw METAR from the "metarRaw" extra; it is set in onCreate and read again when
     * sharing, so the share action relies on onCreate having run.
     */
    private String RAWMetar;
    /**
     * Trimmed raw TAF; the literal "n/a" marks that no TAF is available, and both this activity
     * and the TAF tab test for it.
     */
    private String RAWTAF;
    public MainActivity mAct;
    private Typeface weatherFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //check ads
        mAct = new MainActivity();
        // Asks MainActivity's helper to show an interstitial ad over this activity before the
        // layout is set.
        mAct.displayInterstitial(this);

        setContentView(R.layout.activity_detail);

        TextView ic_awan = findViewById(R.id.ic_awan_detail);
        TextView awan = findViewById(R.id.awan_detail);
        TextView icao_iata = findViewById(R.id.icao_iata_detail);
        TextView nama_bandara = findViewById(R.id.nama_bandara_detail);
        TextView issued = findViewById(R.id.issued);
        TextView ic_winddir = findViewById(R.id.ic_winddir_detail);
        TextView winddir = findViewById(R.id.winddir_detail);
        TextView ic_windspeed = findViewById(R.id.ic_windspeed_detail);
        TextView windspeed = findViewById(R.id.windspeed_detail);
        TextView ic_visibility = findViewById(R.id.ic_visibility_detail);
        TextView visibility = findViewById(R.id.visibility_detail);
        TextView ic_altimeter = findViewById(R.id.ic_altimeter_detail);
        TextView altimeter = findViewById(R.id.altimeter_detail);
        TextView ic_celcius = findViewById(R.id.ic_celcius_detail);
        TextView celcius = findViewById(R.id.celcius_detail);
        TextView ic_dew = findViewById(R.id.ic_dew_detail);
        TextView dew = findViewById(R.id.dew_detail);
        TextView taf_aval = findViewById(R.id.taf_aval_detail);

        // Weather icon font loaded from assets; the ic_ views draw their text as glyphs in this
        // font. Only ic_awan and ic_winddir get text from the extras below, so the other icon
        // views keep whatever text the layout gives them.
        weatherFont = Typeface.createFromAsset(getAssets(), "fonts/weathericons-regular-webfont.ttf");
        ic_awan.setTypeface(weatherFont);
        ic_winddir.setTypeface(weatherFont);
        ic_windspeed.setTypeface(weatherFont);
        ic_visibility.setTypeface(weatherFont);
        ic_altimeter.setTypeface(weatherFont);
        ic_celcius.setTypeface(weatherFont);
        ic_dew.setTypeface(weatherFont);

        // Every key read below must be present: issued, metarRaw and tafRaw are trimmed at once,
        // so if any of them or the extras themselves are missing, onCreate throws.
        Bundle getData = getIntent().getExtras();

        ic_awan.setText(getData.getString("ic_awan"));
        awan.setText(getData.getString("awan"));
        icao_iata.setText(getData.getString("icao_iata"));
        nama_bandara.setText(getData.getString("nama_bandara"));
        issued.setText(getData.getString("issued").trim());
        ic_winddir.setText(getData.getString("ic_winddir"));
        winddir.setText(getData.getString("winddir"));
        windspeed.setText(getData.getString("windspeed"));
        visibility.setText(getData.getString("visibility"));
        altimeter.setText(getData.getString("altimeter"));
        celcius.setText(getData.getString("celcius"));
        dew.setText(getData.getString("dew"));

        // This intent is never started; naming FragmentMetar only gives it a target, and its real
        // use is to carry the two raw strings.
        Intent intent_metar = new Intent(DetailActivity.this, FragmentMetar.class);
        RAWMetar = getData.getString("metarRaw").trim();
        RAWTAF = getData.getString("tafRaw").trim();

        // A TAF of "n/a" hides the badge with a transparent background and empty text; any other
        // value shows a green " TAF " badge.
        if (RAWTAF.equals("n/a")) {
            taf_aval.setBackgroundResource(R.color.transparent);
            taf_aval.setText("");
        } else {
            taf_aval.setBackgroundResource(R.color.green_500);
            taf_aval.setText(" TAF ");
        }

        // After the two extras are attached, setIntent installs this intent, so the METAR and TAF
        // fragments, which call getActivity().getIntent(), see these trimmed values instead of the
        // original extras.
        intent_metar.putExtra("metarRaw", RAWMetar);
        intent_metar.putExtra("tafRaw", RAWTAF);

        //kirim data
        setIntent(intent_metar);

        //mytag
        ViewGroup rootView = findViewById(R.id.tab);
        // The metar_tag layout is inflated without attaching (false) and then added explicitly, so
        // it becomes the last child of the tab container.
        View header = LayoutInflater.from(this).inflate(R.layout.metar_tag, rootView, false);
        rootView.addView(header);

        //navigasi
        ViewPager viewPager = findViewById(R.id.viewpager);
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);

        // Tabs appear in insertion order: METAR, TAFOR, then Cloud Type. The adapter creates each
        // fragment class through the support fragment manager.
        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("METAR", FragmentMetar.class));
        pages.add(FragmentPagerItem.of("TAFOR", FragmentTAF.class));
        pages.add(FragmentPagerItem.of("Cloud Type", FragmentCL.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);

        viewPager.setAdapter(adapter);
        // Binds the tab strip to the pager, so tapping a title switches pages and swiping updates
        // the selected title.
        viewPagerTab.setViewPager(viewPager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Only the share item is handled here; any other id falls through to the superclass.
        if (id == R.id.share) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Every "=" character is stripped from the raw METAR before sharing; for example "ABCD
            // 010000Z=" is shared as "ABCD 010000Z".
            String metarText = RAWMetar.replace("=", "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "RAW DATA");
            intent.putExtra(Intent.EXTRA_TEXT, metarText);
            // The chooser lets the user pick any app that accepts a plain-text ACTION_SEND.
            startActivity(Intent.createChooser(intent, "Share RAW DATA to"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
