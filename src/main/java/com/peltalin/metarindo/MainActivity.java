/*
 * Shows a searchable list of airport weather reports, and opens a detail screen for a tapped row.
 * On create it asks for ad consent through the User Messaging Platform and starts the ads SDK once
 * consent allows it. It reads the bundled airport table into icao_iatas, then starts GetData,
 * which downloads the report XML on a worker thread and fills arrMetar. When the task finishes it
 * binds hotlistAdapter to the ListView. The airport table is parsed synchronously before the task
 * starts, so the IATA lookup inside the task always sees the finished table, which is empty if the
 * asset failed to parse. Search text filters the adapter, and the refresh item clears arrMetar and
 * runs a new task.
 */
package com.peltalin.metarindo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends AppCompatActivity implements
		 SearchView.OnQueryTextListener {

	private static final String ICAO_PATTERN = "[A-Z]{2}[A-Z0-9]{2}";

	/**
	 * Holds only the first loader; refresh and retry create new GetData instances because an
	 * AsyncTask instance can be executed only once.
	 */
	GetData mLoader;
	ListView list;
	hotlistAdapter adapterHotlist;
	protected Typeface weatherFont;
	/**
	 * Static so the static ad loader can reach it; it is set to the application context in
	 * onCreate, so loadInterstitialAd must not run before that.
	 */
	public static Context context;
	/**
	 * Filled by getXML on the worker thread and handed to the adapter; every reload clears it
	 * first so reports are not appended twice.
	 */
	ArrayList<MetarStruct> arrMetar = new ArrayList<>();
	/**
	 * Airport lookup table from the bundled asset; it stays empty if parsing fails, and IATA then
	 * returns "???" for every station.
	 */
	ArrayList<icao_iata> icao_iatas = new ArrayList<>();
	SearchView search_view;
	private ConsentInformation consentInformation;

    // AdMob Interstitial
    private static InterstitialAd interstitial;
    /**
     * Replaced with a fresh request on every loadInterstitialAd call.
     */
    public static AdRequest adRequest;

	// Use an atomic boolean to initialize the Google Mobile Ads SDK and load ads once.
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    // ads
	public static int adsCount = 0;
	public static int COUNT_ADS = 1;
	public static RewardedAd rewardedVideoAd;

    /**
     * Shows the cached interstitial over the given activity if one is ready. Loading is
     * asynchronous, so the retry after loadInterstitialAd normally finds the field still null and
     * shows nothing on this call.
     */
    public void displayInterstitial(Activity activity) {
        if (interstitial != null) {
            interstitial.show(activity);
        } else {
			loadInterstitialAd();
			if(interstitial!=null){
				interstitial.show(activity);
			}
        }
    }

	@SuppressLint("ClickableViewAccessibility")
	public static void loadInterstitialAd() {
		// The load is asynchronous: the static interstitial field is only set later, in
		// onAdLoaded, and this method returns before that.
		adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(context,
				context.getString(R.string.metarindo_admob_interstitial_id), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						// The interstitial reference will be null until
						// an ad is loaded.
						interstitial = interstitialAd;
						// An interstitial can be shown only once, so clearing the field after
						// dismissal or a show failure makes displayInterstitial request a new one
						// next time.
						interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
                            public void onAdDismissedFullScreenContent() {
                                interstitial = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitial = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
						});
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// Handle the error
						interstitial = null;
					}
				}
		);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Set application context
		context = getApplicationContext();
		// Consent is requested without tagging the user as under the age of consent.
		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();
		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		// The update runs asynchronously, so its callback and the consent form can arrive after
		// onCreate has returned.
		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				() -> {
					// The consent information state was updated.
					// You are now ready to check if a form is available.
					UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
							loadAndShowError -> {
								// Consent has been gathered.
								if (consentInformation.canRequestAds()) {
									// This path and the check below can both reach
									// initializeMobileAdsSdk; the atomic guard turns the second
									// call into a no-op.
									initializeMobileAdsSdk();
								}
							}
					);
				},
				requestConsentError -> {
					// Consent gathering failed.
				});
		// Check if you can initialize the Google Mobile Ads SDK in parallel
		// while checking for new consent information. Consent obtained in
		// the previous session can be used to request ads.
		if (consentInformation.canRequestAds()) {
			// Consent kept from a previous session lets ads start without waiting for the update
			// above.
			initializeMobileAdsSdk();
		}

		setContentView(R.layout.activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Try-with-resources closes the asset stream; parse or read errors are swallowed, which
		// leaves icao_iatas as the empty list it was initialised with.
		try (InputStream streamIcaoIata = getApplicationContext()
				.getAssets().open("xml/airport.xml")) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parserIcaoIata = factory.newPullParser();
			parserIcaoIata.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
					false);
			// A null encoding lets the parser detect the encoding from the document itself.
			parserIcaoIata.setInput(streamIcaoIata, null);
			// Load airport XML
			icao_iatas = parseXML(parserIcaoIata);
		} catch (XmlPullParserException | IOException ignored) {

		}

		// init weathericon
		weatherFont = Typeface.createFromAsset(getAssets(),
				"fonts/weathericons-regular-webfont.ttf");
		// arr metar on create
		list = findViewById(R.id.list);
		search_view = findViewById(R.id.caridilist);
		mLoader = new GetData();
		// Must run after icao_iatas and weatherFont are set, because the task reads the table for
		// IATA lookups and the adapter receives the font.
		mLoader.execute();

		search_view.setOnQueryTextListener(this);

		// list onclick
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Values are read back from the tapped row's views rather than from arrMetar, so
				// the detail screen gets what the row shows even when filtering has changed
				// positions.
				TextView 
				ic_awan = view.findViewById(R.id.ic_awan),
				txtAwan = view.findViewById(R.id.awan),
				txtIcaoIata = view.findViewById(R.id.icao_iata),
				txtNamaBandara = view.findViewById(R.id.nama_bandara),

				txt_ic_winddir = view.findViewById(R.id.ic_winddir),
				txt_winddir = view.findViewById(R.id.winddir),
				txt_windspeed = view.findViewById(R.id.windspeed),

				txt_visibility = view.findViewById(R.id.visibility),
				txt_altimeter = view.findViewById(R.id.altimeter),
				txt_celcius = view.findViewById(R.id.celcius),
				txt_dew = view.findViewById(R.id.dew),

				txt_issued = view.findViewById(R.id.issued),

				txt_metar_raw = view.findViewById(R.id.metar_raw),
				txt_taf_raw = view.findViewById(R.id.taf_raw);

				String 
				icon_weather = ic_awan.getText().toString(),
				desc_weather = txtAwan.getText().toString(),

				icao_iata_ok = txtIcaoIata.getText().toString(),
				nama_ok = txtNamaBandara.getText().toString(),

				icon_winddir = txt_ic_winddir.getText().toString(),
				dir_winddir = txt_winddir.getText().toString(),
				speed_winddir = txt_windspeed.getText().toString(),
				visi_ok = txt_visibility.getText().toString(),
				alti_ok = txt_altimeter.getText().toString(),

				celcius = txt_celcius.getText().toString(),
				dew = txt_dew.getText().toString(),

				issued_waktu = txt_issued.getText().toString(),
				metar_raw = txt_metar_raw.getText().toString(),
				taf_raw = txt_taf_raw.getText().toString();

				Intent intentDetail = new Intent(MainActivity.this,
						DetailActivity.class);
				// Each key is the name under which one displayed string is passed to
				// DetailActivity; missing views would throw before this point.
				final Bundle b = new Bundle();
				b.putString("ic_awan", icon_weather);
				b.putString("awan", desc_weather);
				b.putString("icao_iata", icao_iata_ok);
				b.putString("nama_bandara", nama_ok);
				b.putString("issued", issued_waktu);

				b.putString("ic_winddir", icon_winddir);
				b.putString("winddir", dir_winddir);
				b.putString("windspeed", speed_winddir);

				b.putString("visibility", visi_ok);
				b.putString("altimeter", alti_ok);
				b.putString("celcius", celcius);
				b.putString("dew", dew);
				b.putString("metarRaw", metar_raw);
				b.putString("tafRaw", taf_raw);
				intentDetail.putExtras(b);
				startActivity(intentDetail);
			}
		});
	}

	/**
	 * Reached from the consent callback and from onCreate.
	 */
	private void initializeMobileAdsSdk() {
		// getAndSet returns the previous value, so only the first caller sees false and continues.
		if (isMobileAdsInitializeCalled.getAndSet(true)) {
			return;
		}

		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {}
		});

		// Load an ad.
		FragmentTAF.loadRewardedVideoAd();
		// Relies on the static context set at the start of onCreate.
		MainActivity.loadInterstitialAd();
	}

	// xml to list
	private ArrayList<icao_iata> parseXML(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// After setInput the parser starts at START_DOCUMENT, so the list exists before any
		// END_TAG tries to add to it.
		ArrayList<icao_iata> routes = null; // created on START_DOCUMENT
		int eventType = parser.getEventType();

		// init icao-iata
		icao_iata IcaoIata = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				routes = new ArrayList<>();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				// airport
				if (name.equals("airport")) {
					// init
					IcaoIata = new icao_iata();

					// Namespace processing is off, so the attribute is looked up with a null
					// namespace.
					IcaoIata.id = parser.getAttributeValue(null, "id");
				} else if (IcaoIata != null) {
					// Child tags are read only after an airport start tag; nextText consumes
					// through the child's end tag, so the END_TAG case never sees icao, iata, nama
					// or koordinat.
					if (name.equals("icao")) {
						IcaoIata.icao = parser.nextText();
					} else if (name.equals("iata")) {
						IcaoIata.iata = parser.nextText();
					} else if (name.equals("nama")) {
						IcaoIata.nama = parser.nextText();
					} else if (name.equals("koordinat")) {
						IcaoIata.koordinat = parser.nextText();
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				// An entry is added at its closing airport tag. For example, <airport
				// id="1"><icao>ABCD</icao><iata>XYZ</iata></airport> yields one entry with icao
				// ABCD and iata XYZ.
				if (name.equalsIgnoreCase("airport") && IcaoIata != null) {
					routes.add(IcaoIata);
				}
				break;
			}
			eventType = parser.next();
		}
		return routes;
	}

	// ListView hotlist get data
	private class GetData extends AsyncTask<String, Void, String> {
		/**
		 * Created on the UI thread in onPreExecute and dismissed in onPostExecute; it cannot be
		 * cancelled, so it blocks the screen while the download runs.
		 */
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Connecting data server...\nPlease wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... f_url) {
			// Runs off the UI thread and fills arrMetar directly as a side effect; the returned
			// string is a status sentinel.
			return getXML();
		}

		@Override
		protected void onPostExecute(String hasilXML) {
			super.onPostExecute(hasilXML);

			pDialog.dismiss();

			// "aya error" is what getXML returns from its catch block; Retry clears the partly
			// filled arrMetar before starting a fresh task.
			if (hasilXML.equalsIgnoreCase("aya error")) {
				AlertDialog.Builder localAlertDialog = new AlertDialog.Builder(
						MainActivity.this);
				localAlertDialog
						.setMessage("Fail connection to data server")
						.setCancelable(false)
						.setPositiveButton("Exit",
								new DialogInterface.OnClickListener() { // 1st
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								})
						.setNegativeButton("Retry",
								new DialogInterface.OnClickListener() { // 2nd
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();

										arrMetar.clear();
										new GetData().execute();
									}
								});
				localAlertDialog.create().show();
			}

			// "eweuh" is returned when the feed contains no report elements.
			if (hasilXML.equalsIgnoreCase("eweuh")) {
				AlertDialog.Builder localAlertDialog = new AlertDialog.Builder(
						MainActivity.this);
				localAlertDialog
						.setMessage("Data empty, Exit?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() { // 1st
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() { // 2nd
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();

										Toast.makeText(MainActivity.this, "Data Empty", Toast.LENGTH_LONG).show();
									}
								});
				localAlertDialog.create().show();

			} else {
				// create the list adapter
				adapterHotlist = new hotlistAdapter(MainActivity.this,
						arrMetar, weatherFont, icao_iatas);
				list.setAdapter(adapterHotlist);
			}
		}

		// parsing xml
		private String getXML() {
			try {

				// The feed address comes from a string resource.
				URL obj = new URL(MainActivity.this.getResources().getString(R.string.url_source_metar));

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// Entity references are left unexpanded while the downloaded document is parsed.
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc;
				// The stream is closed as soon as parsing ends, whether or not it succeeds.
				try (InputStream in = obj.openStream()) {
					doc = db.parse(new InputSource(in));
				}

				doc.getDocumentElement().normalize();
				// Each report element becomes one MetarStruct, in document order.
				NodeList nodeList = doc.getElementsByTagName("report");

				int nodeLength = nodeList.getLength();

				// kalau ora data kosong
				if (nodeLength == 0) {
					return "eweuh";
				}

				for (int i = 0; i < nodeLength; i++) {
					Node node = nodeList.item(i);

					String stationName, icaoId,
						   lastObservation, lastForecast;

					// init struct
					MetarStruct metarStruct = new MetarStruct();

					// get data
					Element fstElmnt = (Element) node;

					// Each report is expected to have station_name, icao_id, last_observation and
					// last_forecast children. A missing child makes item(0) null and the following
					// call throws, which ends the whole load as "aya error". An empty child has no
					// text node and becomes "".
					NodeList station_nameL = fstElmnt.getElementsByTagName("station_name");
					Element station_nameE = (Element) station_nameL.item(0);
					station_nameL = station_nameE.getChildNodes();
					Node station_name = station_nameL.item(0);

					if (station_name == null)
						stationName = "";
					else
						stationName = station_name.getNodeValue();

					// Airport ICAO / IATA
					NodeList icao_idL = fstElmnt.getElementsByTagName("icao_id");
					Element icao_idE = (Element) icao_idL.item(0);
					icao_idL = icao_idE.getChildNodes();
					Node icao_id = icao_idL.item(0);

					if (icao_id == null)
						icaoId = "";
					else
						icaoId = icao_id.getNodeValue();

					// METAR last_observation
					NodeList last_observationL = fstElmnt.getElementsByTagName("last_observation");
					Element last_observationE = (Element) last_observationL.item(0);
					last_observationL = last_observationE.getChildNodes();
					Node last_observation = last_observationL.item(0);

					if (last_observation == null)
						lastObservation = "";
					else
						lastObservation = last_observation.getNodeValue();

					// TAF last_forecast
					NodeList last_forecastL = fstElmnt.getElementsByTagName("last_forecast");
					Element last_forecastE = (Element) last_forecastL.item(0);
					last_forecastL = last_forecastE.getChildNodes();
					Node last_forecast = last_forecastL.item(0);

					if (last_forecast == null)
						lastForecast = "";
					else
						lastForecast = last_forecast.getNodeValue();

					// Builds the row name as station@ICAO/IATA. For example, station Alpha with
					// ICAO ABCD and no table match gives "Alpha@ABCD/???".
					metarStruct.setName(stationName + "@" + icaoId + "/" + IATA(icaoId));

					// Neither text gives "", only one gives that text, and both give observation
					// plus "<br><br>" plus forecast.
					String all = "";
					if (lastObservation.isEmpty() && lastForecast.isEmpty())
						all = "";
					else if (lastObservation.isEmpty())
						all = lastForecast;
					else if (lastForecast.isEmpty())
						all = lastObservation;
					else
						all = lastObservation + "<br><br>" + lastForecast;

					// metar taf
					metarStruct.setDesc(all);

					// Added before the description post-processing below, so nothing after this
					// line changes the stored item.
					arrMetar.add(metarStruct);

					// proses desc
					String cleanWord = all.replace("\n", "").replace("\r",
							"");
					if (cleanWord.indexOf("<br><br>") > 0) {
						String[] splitWord = cleanWord.split("<br><br>", -1);
						String split_0 = splitWord[0].replace("<br>", " ");
						String split_1 = splitWord[1].replace("<br>", " ");
					} else {
						// split metar / taf
						cleanWord = cleanWord.replace("<br>", " ");

						if (cleanWord.indexOf("METAR") > 0) {

						} else if (cleanWord.indexOf("SPECI") > 0) {

						}
					}

				}

				// "OK" marks a load in which every report was parsed.
				return "OK";

			} catch (Exception e) {
				e.printStackTrace();
				return "aya error";
			}
		}

		// search icao_iata
		private String IATA(String ICAO) {
			// Scans the whole table with substring containment, so the last matching entry wins.
			// For example, an entry with icao ABCD and iata XYZ turns a lookup of ABCD into XYZ,
			// and "???" is kept when nothing matches or the table is empty.
			String ret = "???";
			for (icao_iata t : icao_iatas) {
				// Entries without an icao value, which happens when their XML lacks an icao tag,
				// are skipped.
				if (t.getIcao() != null) {
					if (t.getIcao().contains(ICAO)) {
						ret = t.getIata();
					}
				}
			}
			return ret;
		}
	}

	// SearchView Start ///////////////////////////////////////
	@Override
	public boolean onQueryTextChange(String newText) {
		// The adapter is null until the first load completes, so typing before then filters
		// nothing.
		if (adapterHotlist != null) {
			adapterHotlist.getFilter().filter(newText);
		}
		// Returning false leaves default SearchView handling in place; filtering happens on every
		// change, not on submit.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String paramString) {
		// Submit adds nothing, because results were already filtered while typing.
		return false;
	}

	// SearchView Finish ///////////////////////////////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_refresh, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// action refresh
		if (id == R.id.refresh) {

			// Cleared first so the new task appends to an empty list instead of duplicating rows.
			arrMetar.clear();
			new GetData().execute();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
