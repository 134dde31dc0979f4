/*
 * Supplies list rows for a hot list of airport weather reports, where each row is built from a
 * MetarStruct whose description holds a METAR text, a TAF text or both. getView takes the station
 * code from the entry name and looks up the airport name and IATA code in the airport list. It
 * then splits the description into its METAR and TAF parts, parses the METAR, and writes
 * weather-font glyphs and formatted values into the row's TextViews. The adapter keeps two lists:
 * the shown list, which the filter replaces, and the unfiltered list that each filter pass
 * searches.
 */
package com.peltalin.metarindo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class hotlistAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    /**
     * List the adapter shows; getCount, getItem and getView read it, and publishResults swaps in
     * each filter result.
     */
    private ArrayList<MetarStruct> ArrMetar;
    /**
     * Unfiltered source list that every filter pass searches; it is the same list object given to
     * the constructor, so it starts out identical to ArrMetar.
     */
    private ArrayList<MetarStruct> mStringFilterList;
    private ValueFilter valueFilter;
    private LayoutInflater inflater = null;
    /**
     * Weather icon font for the ic_ views, whose text is set from glyph string resources.
     */
    private Typeface weatherFont;
    private ArrayList<icao_iata> ArrICAO_IATA;
    /**
     * Views of the row currently being bound; getView reassigns all of them on each call, so they
     * only point at that row.
     */
    private TextView ic_awan,icao_iata,nama_bandara,issued,ic_winddir,winddir,ic_windspeed,windspeed,altimeter,visibility,ic_visibility,ic_altimeter,
                     celcius,ic_celcius,ic_dew,dew,metarRaw,awan,tafRaw,tafAval;
    /**
     * Four-character station code: two uppercase letters followed by two uppercase letters or
     * digits, for example WIII.
     */
    private static final String ICAO_PATTERN = "[A-Z]{2}[A-Z0-9]{2}";

    /**
     * Both list fields start as the same metarList reference. getFilter is called here so the
     * ValueFilter exists before any filtering is requested.
     */
    public hotlistAdapter(Activity context, ArrayList<MetarStruct> metarList, Typeface font, ArrayList<icao_iata> airportList) {
        activity=context;
        ArrMetar=metarList;
        weatherFont=font;
        ArrICAO_IATA = airportList;
        mStringFilterList=metarList;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getFilter();
    }
    @Override
    public int getCount() {
        return ArrMetar.size();
    }

    @Override
    public Object getItem(int i) {
        return ArrMetar.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever a filter result shortens the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi=view;

        // A fresh row is inflated only when no recycled view is passed in; otherwise the old view
        // is rebound.
        if(view==null){
            vi = inflater.inflate(R.layout.hotlist, null);
        }

        ic_awan = vi.findViewById(R.id.ic_awan);
        awan = vi.findViewById(R.id.awan);
        icao_iata= vi.findViewById(R.id.icao_iata);
        nama_bandara = vi.findViewById(R.id.nama_bandara);
        issued = vi.findViewById(R.id.issued);
        ic_winddir = vi.findViewById(R.id.ic_winddir);
        winddir = vi.findViewById(R.id.winddir);
        ic_windspeed = vi.findViewById(R.id.ic_windspeed);
        windspeed = vi.findViewById(R.id.windspeed);
        ic_visibility = vi.findViewById(R.id.ic_visibility);
        visibility = vi.findViewById(R.id.visibility);
        ic_altimeter = vi.findViewById(R.id.ic_altimeter);
        altimeter = vi.findViewById(R.id.altimeter);
        ic_celcius = vi.findViewById(R.id.ic_celcius);
        celcius = vi.findViewById(R.id.celcius);
        ic_dew = vi.findViewById(R.id.ic_dew);
        dew = vi.findViewById(R.id.dew);
        metarRaw = vi.findViewById(R.id.metar_raw);
        tafRaw = vi.findViewById(R.id.taf_raw);
        tafAval = vi.findViewById(R.id.taf_aval);

        // The entry comes from the current, possibly filtered, list, so i is a position within
        // that list.
        MetarStruct metarStruct = ArrMetar.get(i);

        //set font
        ic_awan.setTypeface(weatherFont);
        ic_winddir.setTypeface(weatherFont);
        ic_windspeed.setTypeface(weatherFont);
        ic_visibility.setTypeface(weatherFont);
        ic_altimeter.setTypeface(weatherFont);
        ic_celcius.setTypeface(weatherFont);
        ic_dew.setTypeface(weatherFont);

        //Kode ICAO
        String name = metarStruct.getName();
        // The name must contain '@'. The text after the first '@', up to any next '@', is searched
        // for the station code. A name without '@' throws ArrayIndexOutOfBoundsException here.
        name = name.split("@")[1];
        String[] icao=Utils.resolveRegex(name,ICAO_PATTERN);
        // Only the first match is used; no match aborts building the row with
        // MetarParsingException.
        if (icao == null) {
           throw new MetarParsingException("Kode ICAO tidak di temukan. Kode METAR tidak valid.");
        }
        // Both lookups scan the whole airport list; AirportName and IATA describe the matching and
        // default rules.
        String apt_name = AirportName(icao[0]);
        String iata = IATA(icao[0]);
        icao_iata.setText(icao[0]+"/"+iata);
        nama_bandara.setText(apt_name);
        // Placeholder that the METAR branch replaces with the report time.
        issued.setText("issued n/a");

        //parsing desc
        String desc=metarStruct.getDesc().replace("\n", "").replace("\r", "");

        String[] metar_taf={"",""};
        // A blank-line break after position 0 splits the text: METAR before it, TAF after it. A
        // description that starts with the break goes to the else branch. If the break occurs only
        // at the very end, the TAF piece is empty.
        if (desc.indexOf("<br><br>")>0){
            // The -1 limit keeps trailing empty strings, so a description that ends in the break
            // still yields two elements. Pieces after the second are not read.
            metar_taf=desc.split("<br><br>", -1);
            metar_taf[0]=metar_taf[0].replace("<br>", " ");
            metar_taf[1]=metar_taf[1].replace("<br>", " ");
        }else {
            desc=desc.replace("<br>", " ");

            // With no break, the whole text counts as the METAR if it contains METAR or SPECI
            // anywhere, and as the TAF otherwise.
            if (desc.contains("METAR") || desc.contains("SPECI")){
                metar_taf[0]=desc;
            }else {
                metar_taf[1]=desc;
            }
        }

        //parsing metar
        if (metar_taf[0].trim().length()>0){
            metarRaw.setText(metar_taf[0]); //RAW
            //parsing metar
            Metar metar=Metar.parseMetar(metar_taf[0]);

            //issued time
            SimpleDateFormat format=new SimpleDateFormat("dd-MMM-yyyy HH:mm");
            // The time is always formatted in GMT, whatever the device zone, as day, short month
            // name, year and 24-hour time, with " UTC" appended.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String time=format.format(metar.getDate())+" UTC";
            issued.setText(time);

            String metar_weather,metar_clr;
            // Both values are list toString outputs and are compared below as text.
            metar_weather=metar.getConditions().toString();
            metar_clr=metar.getClouds().toString();

            //weather condition
            String wind_dir="",wind_speed="",visibilitys="",pressrs="", cels="",dew_point="";
            String ch_intensity,ch_descriptor,ch_phenomenon;
            // Compares the list's toString output, so "[]" means no weather groups. Each group's
            // text is expected as intensity@descriptor@phenomenon; with several groups only the
            // first group is read after the brackets are removed.
            if (!metar_weather.equals("[]")){
                // Example: "[HEAVY@SHOWERS@RAIN, ...]" keeps "HEAVY@SHOWERS@RAIN", which the
                // mappings below turn into +, SH and RA.
                metar_weather=metar_weather.replace("[","").replace("]","").split(",")[0];
                ch_intensity=metar_weather.split("@")[0].trim();
                ch_descriptor=metar_weather.split("@")[1].trim();
                ch_phenomenon=metar_weather.split("@")[2].trim();

                String txt_intensity="";
                // Intensities other than these three add no prefix.
                if (ch_intensity.equals("HEAVY")){
                    txt_intensity="+";
                }else if (ch_intensity.equals("LIGHT")){
                    txt_intensity="-";
                }else if (ch_intensity.equals("VICINITY")){
                    txt_intensity="VC";
                }

                String txt_descriptor="";
                // The literal "null" marks an absent descriptor; it, like any unlisted value,
                // leaves the code empty.
                if (!ch_descriptor.equals("null")){
                    switch(ch_descriptor){
                        case "LOW_DRIFTING":
                            txt_descriptor="DR";
                            break;
                        case "BLOWING":
                            txt_descriptor="BL";
                            break;
                        case "THUNDERSTORM":
                            txt_descriptor="TS";
                            break;
                        case "PATCHES":
                            txt_descriptor="BC";
                            break;
                        case "PARTIAL":
                            txt_descriptor="PR";
                            break;
                        case "FREEZING":
                            txt_descriptor="FZ";
                            break;
                        case "SHALLOW":
                            txt_descriptor="MI";
                            break;
                        case "SHOWERS":
                            txt_descriptor="SH";
                            break;
                        default:
                            txt_descriptor="";
                            break;
                    }
                }

                //phenomenon IF
                String txt_phenomenon="";
                // As with the descriptor, "null" and unlisted phenomena leave the code empty.
                if (!ch_phenomenon.equals("null")){
                    switch(ch_phenomenon){
                        case "DUST_WHIRLS":
                            txt_phenomenon="PO";
                            break;
                        case "VOLCANO_ASH":
                            txt_phenomenon="VA";
                            break;
                        case "SMOKE":
                            txt_phenomenon="FU";
                            break;
                        case "WIDEPREAD_DUST":
                            txt_phenomenon="DU";
                            break;
                        case "DUSTSTORM":
                            txt_phenomenon="DS";
                            break;
                        case "SANDSTORM":
                            txt_phenomenon="SS";
                            break;
                        case "HAZE":
                            txt_phenomenon="HZ";
                            break;
                        case "SPRAY":
                            txt_phenomenon="PY";
                            break;
                        case "SQUALLS":
                            txt_phenomenon="SQ";
                            break;
                        case "MIST":
                            txt_phenomenon="BR";
                            break;
                        case "SNOW_GRAINS":
                            txt_phenomenon="SG";
                            break;
                        case "ICE_CRYSTALS":
                            txt_phenomenon="IC";
                            break;
                        case "FOG":
                            txt_phenomenon="FG";
                            break;
                        case "SAND":
                            txt_phenomenon="SA";
                            break;
                        case "SNOW_PELLET":
                            txt_phenomenon="GS";
                            break;
                        case "HAIL":
                            txt_phenomenon="GR";
                            break;
                        case "ICE_PELLETS":
                            txt_phenomenon="PL";
                            break;
                        case "DRIZZLE":
                            txt_phenomenon="DZ";
                            break;
                        case "RAIN":
                            txt_phenomenon="RA";
                            break;
                        case "SNOW":
                            txt_phenomenon="SN";
                            break;
                        case "FUNNEL_CLOUD":
                            txt_phenomenon="FC";
                            break;
                        case "UNKOWN":
                            txt_phenomenon="UP";
                            break;
                        default:
                            txt_phenomenon="";
                            break;
                    }
                }

                //set awan
                if (txt_phenomenon.equals("")){
                    if (txt_descriptor.equals("TS")){
                        ic_awan.setText(activity.getString(R.string.wi_lightning));
                    }else if (txt_descriptor.equals("SH")){
                        ic_awan.setText(activity.getString(R.string.wi_showers));
                    }
                }else {
                    //tanpa descriptor
                    if (txt_descriptor.equals("")){
                        if (txt_phenomenon.equals("RA")){
                            ic_awan.setText(activity.getString(R.string.wi_rain));
                        }else if (txt_phenomenon.equals("HZ")){
                            ic_awan.setText(activity.getString(R.string.wi_fog));
                        }else if (txt_phenomenon.equals("VA")){
                            ic_awan.setText(activity.getString(R.string.wi_volcano));
                        }else if (txt_phenomenon.equals("FG")){
                            ic_awan.setText(activity.getString(R.string.wi_fog));
                        }else if (txt_phenomenon.equals("SQ")){
                            ic_awan.setText(activity.getString(R.string.wi_cloudy_windy));
                        }else if (txt_phenomenon.equals("BR")){
                            ic_awan.setText(activity.getString(R.string.wi_fog));
                        }else if (txt_phenomenon.equals("FC")){
                            ic_awan.setText(activity.getString(R.string.wi_tornado));
                        }else if (txt_phenomenon.equals("FU")){
                            ic_awan.setText(activity.getString(R.string.wi_smoke));
                        }
                    }else{
                        if (txt_descriptor.equals("TS")){
                            if (txt_phenomenon.equals("RA")){
                                ic_awan.setText(activity.getString(R.string.wi_thunderstorm));
                            }else if (txt_phenomenon.equals("SH")){
                                ic_awan.setText(activity.getString(R.string.wi_storm_showers));
                            }
                        }else if (txt_descriptor.equals("SH")){
                            if (txt_phenomenon.equals("RA")){
                                ic_awan.setText(activity.getString(R.string.wi_showers));
                            }
                        }
                    }
                }
                // The row text joins the codes in METAR order, so HEAVY, SHOWERS and RAIN give
                // +SHRA.
                metar_weather=txt_intensity+txt_descriptor+txt_phenomenon;
                awan.setText(metar_weather);
            }else if (metar_clr.contains("OVC")){
                ic_awan.setText(activity.getString(R.string.wi_cloudy));
                awan.setText("OVC");
            }else if (metar_clr.contains("FEW")){
                ic_awan.setText(activity.getString(R.string.wi_cloud));
                awan.setText("FEW");
            }else if (metar_clr.contains("SCT")){
                ic_awan.setText(activity.getString(R.string.wi_cloud));
                awan.setText("SCT");
            }else if (metar_clr.contains("BKN")){
                ic_awan.setText(activity.getString(R.string.wi_cloud));
                awan.setText("BKN");
            }else if (metar_clr.contains("NCD")){
                ic_awan.setText(activity.getString(R.string.wi_cloud));
                awan.setText("NCD");
            }else if (metar_clr.contains("NSC")){
                ic_awan.setText(activity.getString(R.string.wi_cloud));
                awan.setText("NSC");
            }else if (metar_clr.contains("CAVOK")){
                ic_awan.setText(activity.getString(R.string.wi_stars));
                awan.setText("CAVOK");
            }else {
                ic_awan.setText(activity.getString(R.string.wi_stars));
                awan.setText("---");
            }

            //wind direction
            MetarVar metarWind=metar.getWind().metarWind();
            int deg=metarWind.getWindDir();
            // -1 is the marker for variable wind and -2 the marker for a missing direction.
            if (deg==-1){
                ic_winddir.setText(activity.getString(R.string.wi_refresh));
                wind_dir="VRB";
            }else if (deg==-2){
                ic_winddir.setText(activity.getString(R.string.wi_direction_up_right));
                wind_dir="n/a";
            }else {
                // Rounds to one of 16 compass sectors of 22.5 degrees, and modulo 16 wraps sector
                // 16 (from 348.75 degrees up) to 0. Example: 350 / 22.5 = 15.56, which rounds to
                // 16, and 16 % 16 = 0 gives the down arrow. 90 gives sector 4, the left arrow. 300
                // gives 13.33, sector 13, the down-right arrow.
                int sector=(int) Math.round(deg / 22.5);
                if ((sector % 16) == 0) {
                    ic_winddir.setText(activity.getString(R.string.wi_direction_down));
                }else if ((sector % 16) > 0 && (sector % 16)<4){
                    ic_winddir.setText(activity.getString(R.string.wi_direction_down_left));
                }else if ((sector % 16) == 4){
                    ic_winddir.setText(activity.getString(R.string.wi_direction_left));
                }else if ((sector % 16) > 4 && (sector % 16)<8){
                    ic_winddir.setText(activity.getString(R.string.wi_direction_up_left));
                }else if ((sector % 16) == 8){
                    ic_winddir.setText(activity.getString(R.string.wi_direction_up));
                }else if ((sector % 16) > 8 && (sector % 16)<12){
                    ic_winddir.setText(activity.getString(R.string.wi_direction_up_right));
                }else if ((sector % 16) == 12){
                    ic_winddir.setText(activity.getString(R.string.wi_direction_right));
                }else {
                    ic_winddir.setText(activity.getString(R.string.wi_direction_down_right));
                }
                // Shows the raw degrees with a degree sign, for example 90°.
                wind_dir=metarWind.getWindDir()+"\u00B0";
            }
            winddir.setText(wind_dir);

            //wind speed
            int ichk_wind=metarWind.getWindMinSpeed();
            if (ichk_wind==-2){
                wind_speed="n/a";
            }else {
                wind_speed=metarWind.getWindMinSpeed()+" kt";
            }
            windspeed.setText(wind_speed);

            //visibility
            String[] v=metar.getVisibility().toString().split("@");
            // A value of -1 means no visibility was reported.
            if (Integer.parseInt(v[1])==-1){
                visibilitys="n/a";
             }else {
                if (v[0].equals("MORE_THAN")){
                    visibilitys=">"+"10 km";
                }else if(v[0].equals("LESS_THAN")){
                    visibilitys="<"+"50 m";
                 }else {
                    // Values up to 10 are read as kilometres and larger ones as metres, so 10
                    // shows "10 km" and 8000 shows "8000 m".
                    if (Integer.parseInt(v[1])<=10) {
                        visibilitys = v[1] + " km";
                    }else{
                       visibilitys = v[1] + " m";
                    }
                }
            }
            visibility.setText(visibilitys);

            //altimeter
            int iPressure=(int)metar.getPressure().metarPressure();
            if (iPressure==-1){
                pressrs="n/a";
            }else {
                pressrs=iPressure+" hPa";
            }
            altimeter.setText(pressrs);

            //Temperature
            MetarVar metarTemp=metar.getTemperature().metarTemperature();
            // A value of exactly -1 is treated as missing and shown as n/a, for temperature and
            // dew point alike.
            if (metarTemp.getTemperature()==-1){
                cels="n/a";
            }else{
                cels=metarTemp.getTemperature()+"\u00B0C";
            }
            celcius.setText(cels);
            //dew point
            if (metarTemp.getDewPoint()==-1){
                dew_point="n/a";
            }else{
                dew_point=metarTemp.getDewPoint()+"\u00B0C";
            }
            dew.setText(dew_point);
        }else {
            // With no METAR text, every field gets a placeholder and the icon a neutral glyph,
            // which overwrites anything a recycled row showed.
            ic_awan.setText(activity.getString(R.string.wi_na));
            awan.setText("N/A") ;
            ic_winddir.setText(activity.getString(R.string.wi_direction_up));
            winddir.setText("n/a");
            windspeed.setText("n/a");
            visibility.setText("n/a");
            altimeter.setText("n/a");
            celcius.setText("n/a");
            dew.setText("n/a");
            metarRaw.setText("n/a");
        }

        //TAF
        if (metar_taf[1].trim().length()>0){
            // A non-blank TAF part is shown raw and marked with a green TAF badge. Otherwise the
            // badge is cleared to a transparent background and empty text.
            tafRaw.setText(metar_taf[1]);
            tafAval.setBackgroundResource(R.color.green_500);
            tafAval.setText(" TAF ");
        }else {
            tafRaw.setText("n/a");
            tafAval.setBackgroundResource(R.color.transparent);
            tafAval.setText("");
        }

        return vi;
    }

    /**
     * Linear scan with substring matching: any entry whose icao field contains arg matches. When
     * several match, the last one wins; with none, the result is "not found". Entries with a null
     * icao are skipped.
     */
    private String AirportName(String arg){
        String disp_locName="not found";
        for (icao_iata db : ArrICAO_IATA) {
            if (db.getIcao() != null) {
                if (db.getIcao().contains(arg)) disp_locName = db.getNama();
            }
        }
        return disp_locName;
    }

    /**
     * Same scan as AirportName, returning the IATA code of the last match, or "???" when nothing
     * matches.
     */
    private String IATA(String arg){
        String disp_iata="???";
        for (icao_iata db : ArrICAO_IATA) {
            if (db.getIcao() != null) {
                if (db.getIcao().contains(arg)) disp_iata = db.getIata();
            }
        }
        return disp_iata;
    }

    public Filter getFilter() {
        // Creates one ValueFilter on first use and returns that same instance on later calls.
        if(valueFilter==null) {
            valueFilter=new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * Keeps entries whose name contains the constraint, ignoring case, searching the unfiltered
     * list rather than the shown one.
     */
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            // A null or empty constraint returns the unfiltered list object itself.
            if(constraint!=null && constraint.length()>0) {
                ArrayList<MetarStruct> filterList=new ArrayList<MetarStruct>();
                for(int i=0;i<mStringFilterList.size();i++){
                    if( (mStringFilterList.get(i).getName().toUpperCase()).contains(constraint.toString().toUpperCase())){
                        // Each match is copied into a new MetarStruct that carries only the name
                        // and desc.
                        MetarStruct construct=new MetarStruct();
                        construct.setName(mStringFilterList.get(i).getName());
                        construct.setDesc(mStringFilterList.get(i).getDesc());
                        filterList.add(construct);
                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            }else{
                results.count=mStringFilterList.size();
                results.values=mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list and redraws. mStringFilterList is left untouched, so later
            // searches still see every entry.
            ArrMetar = (ArrayList<MetarStruct>) results.values;
            notifyDataSetChanged();
        }
    }
}
