package com.peltalin.metarindo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Surface wind (dddffGggKT), its variable sector (dddVddd) and the wind shear groups of a body.
 */
public class Wind {

    private static final Pattern WIND =
            Pattern.compile("\\s(\\d{3}|VRB)(\\d{2,3})(?:G(\\d{2,3}))?KT\\b");
    private static final Pattern SECTOR = Pattern.compile("\\s(\\d{3})V(\\d{3})\\b");
    private static final String WS = "WS (?:ALL RWY|R(?:WY)?\\d{2}[LCR]?)";
    // One match takes a whole run of groups, e.g. "WS R07 WS R25".
    private static final String WIND_SHEAR = "\\s" + WS + "(?: " + WS + ")*";

    private final MetarVar metarWind = new MetarVar();
    private String windShear;

    private Wind() {
    }

    public MetarVar metarWind() {
        return metarWind;
    }

    /**
     * The wind shear text, e.g. "WS R07" or "WS ALL RWY", or null when there is none.
     */
    public String getWindShear() {
        return windShear;
    }

    static Wind parseWind(String body) {
        Wind wind = new Wind();
        MetarVar var = wind.metarWind;

        Matcher m = WIND.matcher(body);
        if (m.find()) {
            // -1 marks VRB; the gust stays 0 when there is none.
            var.setWindDir(m.group(1).equals("VRB") ? -1 : Integer.parseInt(m.group(1)));
            var.setWindMinSpeed(Integer.parseInt(m.group(2)));
            if (m.group(3) != null) {
                var.setWindMaxSpeed(Integer.parseInt(m.group(3)));
            }
        } else {
            // -2 marks a missing wind group.
            var.setWindDir(-2);
            var.setWindMinSpeed(-2);
        }

        // The sector bounds stay 0 without a dddVddd group.
        m = SECTOR.matcher(body);
        if (m.find()) {
            var.setminVRYwindDir(Integer.parseInt(m.group(1)));
            var.setmaxVRYwindDir(Integer.parseInt(m.group(2)));
        }

        String[] ws = Utils.resolveRegex(body, WIND_SHEAR);
        wind.windShear = ws == null ? null : ws[0];
        return wind;
    }
}
