package com.peltalin.metarindo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One decoded METAR or SPECI report. Body groups are read only from the text between the ddhhmmZ
 * group and the first TEMPO, BECMG, NOSIG or RMK.
 */
public class Metar {

    // Optional report type and COR, then the station and the ddhhmmZ time group.
    private static final Pattern HEADER = Pattern.compile(
            "(?:\\b(METAR|SPECI) )?(?:COR )?\\b([A-Z]{4}) (\\d{2})(\\d{2})(\\d{2})Z\\b");
    private static final String TREND = "\\b(?:TEMPO|BECMG|NOSIG|RMK)\\b";
    private static final Pattern BODY_END = Pattern.compile(TREND);

    private String metarType;
    private Date date;
    private Wind wind;
    private Visibility visibility;
    private Pressure pressure;
    private Temperature temperature;
    private ArrayList<Cloud> clouds;
    private ArrayList<RVR> rvrs;
    private ArrayList<WeatherCondition> conditions;
    private String tempo, becmg, rmk;

    private Metar() {
    }

    public String getMetarType() {
        return metarType;
    }

    public Date getDate() {
        return date;
    }

    public Wind getWind() {
        return wind;
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public Pressure getPressure() {
        return pressure;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public ArrayList<Cloud> getClouds() {
        return clouds;
    }

    public ArrayList<RVR> getRVRs() {
        return rvrs;
    }

    public ArrayList<WeatherCondition> getConditions() {
        return conditions;
    }

    public String getTEMPO() {
        return tempo;
    }

    public String getBECMG() {
        return becmg;
    }

    public String getRMK() {
        return rmk;
    }

    /**
     * Throws MetarParsingException when the text has no station ICAO code followed by a ddhhmmZ
     * group.
     */
    public static Metar parseMetar(String raw) {
        if (raw == null) {
            throw new MetarParsingException("null string");
        }
        // "=" closes a report; line breaks and runs of spaces become single spaces.
        String text = raw.replace("=", "").trim().replaceAll("\\s+", " ");
        Matcher header = HEADER.matcher(text);
        if (!header.find()) {
            throw new MetarParsingException("Kode ICAO atau waktu tidak ditemukan: " + raw);
        }

        Metar metar = new Metar();
        metar.metarType = header.group(1) == null ? "METAR" : header.group(1);

        // Day and time in UTC within the current month; a day past the month's end rolls over.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(header.group(3)));
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(header.group(4)));
        cal.set(Calendar.MINUTE, Integer.parseInt(header.group(5)));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        metar.date = cal.getTime();

        // The body keeps the space before each group, which the \s-led patterns of the parts need.
        Matcher end = BODY_END.matcher(text);
        String body = text.substring(header.end(),
                end.find(header.end()) ? end.start() : text.length());

        metar.wind = Wind.parseWind(body);
        metar.visibility = Visibility.parseVisibility(body);
        metar.pressure = Pressure.parsePressure(body);
        metar.temperature = Temperature.parseTemperature(body);
        metar.conditions = WeatherCondition.parseConditions(body);
        metar.clouds = Cloud.parseClouds(body);
        metar.rvrs = RVR.parseRVRs(body);
        metar.tempo = section(text, "TEMPO");
        metar.becmg = section(text, "BECMG");
        metar.rmk = section(text, "RMK");
        return metar;
    }

    // Text after word up to the next TEMPO, BECMG, NOSIG or RMK, or "none" when word is absent.
    private static String section(String text, String word) {
        Matcher m = Pattern.compile("\\b" + word + "\\b(.*?)(?=" + TREND + "|$)").matcher(text);
        return m.find() ? m.group(1).trim() : "none";
    }
}
