package com.peltalin.metarindo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Air temperature and dew point in whole degrees Celsius from a TT/DD group.
 */
public class Temperature {

    // The dew point may be missing, as in "32/".
    private static final Pattern TEMPERATURE = Pattern.compile("\\s(M?\\d{2})/(M?\\d{2})?(?=\\s|$)");

    private final MetarVar metarTemperature = new MetarVar();

    private Temperature() {
    }

    /**
     * Temperature and DewPoint are -1 when not reported.
     */
    public MetarVar metarTemperature() {
        return metarTemperature;
    }

    static Temperature parseTemperature(String body) {
        Temperature temp = new Temperature();
        Matcher m = TEMPERATURE.matcher(body);
        boolean found = m.find();
        temp.metarTemperature.setTemperature(found ? degrees(m.group(1)) : -1);
        temp.metarTemperature.setDewPoint(found && m.group(2) != null ? degrees(m.group(2)) : -1);
        return temp;
    }

    // M stands for minus: "M03" is -3.
    private static int degrees(String s) {
        return s.startsWith("M") ? -Integer.parseInt(s.substring(1)) : Integer.parseInt(s);
    }
}
