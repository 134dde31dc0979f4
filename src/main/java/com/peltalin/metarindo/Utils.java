package com.peltalin.metarindo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private Utils() {
    }

    /**
     * Every match of pattern in input, in order and trimmed, so " R09L/1200" comes back as
     * "R09L/1200". Returns null, not an empty array, when nothing matches.
     */
    public static String[] resolveRegex(String input, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(input);
        ArrayList<String> hasil = new ArrayList<>();
        while (m.find()) {
            hasil.add(m.group().trim());
        }
        return hasil.isEmpty() ? null : hasil.toArray(new String[0]);
    }
}
