/*
 * Turns the space-separated groups of a report body into present-weather entries. parseConditions
 * splits the body into tokens and hands each one to parseGroup. parseGroup accepts a token only
 * when the whole of it is an optional intensity followed by two-letter codes. The first pair may
 * be a descriptor, and every later pair must be a known phenomenon. The three enums map codes to
 * constants by linear lookup.
 */
package com.peltalin.metarindo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One present-weather group such as -RA, +TSRA or VCSH.
 */
public class WeatherCondition {

    public enum Intensity {
        LIGHT("-"), HEAVY("+"), VICINITY("VC");

        private final String code;

        Intensity(String code) {
            this.code = code;
        }

        /**
         * A code that matches no constant gives null. This includes the null group passed when a
         * token has no intensity prefix.
         */
        static Intensity of(String code) {
            for (Intensity i : values()) if (i.code.equals(code)) return i;
            return null;
        }
    }

    public enum Descriptor {
        SHALLOW("MI"), PATCHES("BC"), PARTIAL("PR"), LOW_DRIFTING("DR"), BLOWING("BL"),
        SHOWERS("SH"), THUNDERSTORM("TS"), FREEZING("FZ");

        private final String code;

        Descriptor(String code) {
            this.code = code;
        }

        static Descriptor of(String code) {
            for (Descriptor d : values()) if (d.code.equals(code)) return d;
            return null;
        }
    }

    // WIDEPREAD_DUST and UNKOWN are spelled as the list rows expect them.
    public enum Phenomenon {
        DRIZZLE("DZ"), RAIN("RA"), SNOW("SN"), SNOW_GRAINS("SG"), ICE_CRYSTALS("IC"),
        ICE_PELLETS("PL"), HAIL("GR"), SNOW_PELLET("GS"), UNKOWN("UP"), MIST("BR"), FOG("FG"),
        SMOKE("FU"), VOLCANO_ASH("VA"), WIDEPREAD_DUST("DU"), SAND("SA"), HAZE("HZ"),
        SPRAY("PY"), DUST_WHIRLS("PO"), SQUALLS("SQ"), FUNNEL_CLOUD("FC"), SANDSTORM("SS"),
        DUSTSTORM("DS");

        private final String code;

        Phenomenon(String code) {
            this.code = code;
        }

        static Phenomenon of(String code) {
            for (Phenomenon p : values()) if (p.code.equals(code)) return p;
            return null;
        }
    }

    // Optional intensity, then two-letter codes filling the rest of the token.
    private static final Pattern GROUP = Pattern.compile("(-|\\+|VC)?((?:[A-Z]{2})+)");

    private Intensity intensity;
    private Descriptor descriptor;
    private Phenomenon phenomenon;

    private WeatherCondition() {
    }

    @Override
    public String toString() {
        // Null parts print as "null", the form the tests compare, e.g. LIGHT@null@RAIN.
        return intensity + "@" + descriptor + "@" + phenomenon;
    }

    static ArrayList<WeatherCondition> parseConditions(String body) {
        ArrayList<WeatherCondition> hasil = new ArrayList<>();
        // A trimmed empty body splits into one empty token, which the pattern cannot match, so the
        // result is an empty list.
        for (String token : body.trim().split("\\s+")) {
            WeatherCondition wc = parseGroup(token);
            if (wc != null) {
                hasil.add(wc);
            }
        }
        return hasil;
    }

    // Null unless the whole token is an optional descriptor followed only by phenomena, so
    // tokens such as WS, AUTO or RERA are skipped.
    private static WeatherCondition parseGroup(String token) {
        Matcher m = GROUP.matcher(token);
        // matches() needs the whole token, so groups with digits such as 9999 or FEW020 and
        // odd-length words such as NSC are skipped.
        if (!m.matches()) {
            return null;
        }
        WeatherCondition wc = new WeatherCondition();
        wc.intensity = Intensity.of(m.group(1));
        String codes = m.group(2);
        wc.descriptor = Descriptor.of(codes.substring(0, 2));
        // Phenomena start after a descriptor when one was found. For VCSH, SH is the descriptor
        // and the loop never runs, giving VICINITY@SHOWERS@null. For FG the first pair is no
        // descriptor, so it is read as a phenomenon.
        for (int i = wc.descriptor == null ? 0 : 2; i < codes.length(); i += 2) {
            Phenomenon p = Phenomenon.of(codes.substring(i, i + 2));
            // One unknown pair rejects the whole token: RE in RERA gives null.
            if (p == null) {
                return null;
            }
            // With several phenomena (TSRAGR) the first one is kept.
            if (wc.phenomenon == null) {
                wc.phenomenon = p;
            }
        }
        return wc;
    }
}
