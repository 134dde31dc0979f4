package com.peltalin.metarindo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prevailing visibility in metres; the first four-digit group of the body, or CAVOK.
 */
public class Visibility {

    public enum Modifier {
        MORE_THAN,
        LESS_THAN
    }

    // An optional direction (e.g. 1500SW) or NDV may follow the digits.
    private static final Pattern VISIBILITY =
            Pattern.compile("\\s(\\d{4})(?:NDV|[NSEW]{1,2})?(?=\\s|$)");
    private static final Pattern CAVOK = Pattern.compile("\\sCAVOK(?=\\s|$)");

    // modifier is null for a plain value; metres is -1 when no visibility is reported.
    private Modifier modifier;
    private int metres = -1;

    private Visibility() {
    }

    @Override
    public String toString() {
        return modifier + "@" + metres;
    }

    static Visibility parseVisibility(String body) {
        Visibility vis = new Visibility();
        Matcher m = VISIBILITY.matcher(body);
        if (CAVOK.matcher(body).find()) {
            // CAVOK means 10 km or more, the same as 9999.
            vis.metres = 9999;
        } else if (m.find()) {
            vis.metres = Integer.parseInt(m.group(1));
        } else {
            return vis;
        }

        if (vis.metres == 9999) {
            vis.modifier = Modifier.MORE_THAN;
        } else if (vis.metres == 0) {
            // 0000 means less than 50 m.
            vis.modifier = Modifier.LESS_THAN;
        }
        return vis;
    }
}
