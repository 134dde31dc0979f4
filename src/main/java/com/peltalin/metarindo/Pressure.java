package com.peltalin.metarindo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * QNH from a Q group (hPa) or an A group (inches of mercury x100).
 */
public class Pressure {

    private static final Pattern PRESSURE = Pattern.compile("\\s([QA])(\\d{4})(?=\\s|$)");

    // -1 when no pressure group is reported.
    private double hpa = -1;

    private Pressure() {
    }

    public double metarPressure() {
        return hpa;
    }

    static Pressure parsePressure(String body) {
        Pressure pressure = new Pressure();
        Matcher m = PRESSURE.matcher(body);
        if (m.find()) {
            int value = Integer.parseInt(m.group(2));
            // 1 inHg = 33.8639 hPa, rounded to whole hPa: A2992 gives 1013.
            pressure.hpa = m.group(1).equals("Q") ? value : Math.round(value * 0.338639);
        }
        return pressure;
    }
}
