/*
 * Parses sample reports with Metar.parseMetar and compares the decoded parts as compact strings.
 * values joins the wind, visibility, pressure and temperature, and trends joins the TEMPO, BECMG
 * and RMK sections. Texts without a station and time group must be rejected.
 */
package com.peltalin.metarindo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import org.junit.Test;

public class MetarTest {

    // dir/speed/gust/sector-min-max, then visibility, pressure, temperature/dew point
    private static String values(Metar m) {
        MetarVar w = m.getWind().metarWind();
        MetarVar t = m.getTemperature().metarTemperature();
        return w.getWindDir() + "/" + w.getWindMinSpeed() + "/" + w.getWindMaxSpeed() + "/"
                + w.getminVRYwindDir() + "-" + w.getmaxVRYwindDir() + " " + m.getVisibility()
                + " " + (int) m.getPressure().metarPressure()
                + " " + t.getTemperature() + "/" + t.getDewPoint();
    }

    private static String trends(Metar m) {
        return m.getTEMPO() + "|" + m.getBECMG() + "|" + m.getRMK();
    }

    @Test
    public void decodesReports() {
        Metar m = Metar.parseMetar("METAR WIII 180600Z 27010G20KT 240V300 9999 -RA FEW020CB"
                + " SCT100 32/24 Q1008 TEMPO TL0800 4000 TSRA=");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The date keeps the current UTC year and month, so the expected prefix comes from today;
        // only the day and time come from the report.
        String month = f.format(new Date()).substring(0, 7);
        assertEquals(month + " 18 06:00:00", f.format(m.getDate()));
        assertEquals("METAR", m.getMetarType());
        assertEquals("270/10/20/240-300 MORE_THAN@9999 1008 32/24", values(m));
        assertEquals("[LIGHT@null@RAIN]", m.getConditions().toString());
        assertEquals("[FEW@2000@CB, SCT@10000@null]", m.getClouds().toString());
        assertEquals("[]", m.getRVRs().toString());
        assertNull(m.getWind().getWindShear());
        assertEquals("TL0800 4000 TSRA|none|none", trends(m));

        // no leading word; NOSIG ends the body
        m = Metar.parseMetar("WAMM 181030Z VRB03KT CAVOK 26/25 A2992 NOSIG=");
        assertEquals("METAR", m.getMetarType());
        // VRB gives direction -1, CAVOK gives MORE_THAN@9999, A2992 converts to 1013 hPa, and the
        // missing gust and sector stay 0.
        assertEquals("-1/3/0/0-0 MORE_THAN@9999 1013 26/25", values(m));
        assertEquals("[]", m.getConditions().toString());
        assertEquals("[CAVOK@0@null]", m.getClouds().toString());
        assertEquals("none|none|none", trends(m));

        // The line break before BECMG becomes a space, so BECMG ends the body, while WS R12 before
        // it is read as wind shear.
        m = Metar.parseMetar("SPECI WAJJ 180015Z 00000KT 0000 R12/0150V0400D +TSRAGR FG VCSH"
                + " NSC M01/M03 Q1011 WS R12\nBECMG FM0100 0800 BR RMK VIS LWR=");
        assertEquals("SPECI", m.getMetarType());
        // 00000KT gives direction and speed 0, not the -2 of a missing group. 0000 gives
        // LESS_THAN@0, and M01/M03 gives -1/-3.
        assertEquals("0/0/0/0-0 LESS_THAN@0 1011 -1/-3", values(m));
        assertEquals("[12@150@400@DECREASING]", m.getRVRs().toString());
        // TSRAGR keeps only its first phenomenon, and VCSH has a descriptor but no phenomenon.
        assertEquals("[HEAVY@THUNDERSTORM@RAIN, null@null@FOG, VICINITY@SHOWERS@null]",
                m.getConditions().toString());
        assertEquals("[NSC@0@null]", m.getClouds().toString());
        assertEquals("WS R12", m.getWind().getWindShear());
        assertEquals("none|FM0100 0800 BR|VIS LWR", trends(m));

        // groups not reported get the "not available" markers
        assertEquals("-2/-2/0/0-0 null@-1 -1 -1/-1",
                values(Metar.parseMetar("METAR WIII 180600Z NIL=")));
        // A body with only visibility and HZ: the other fields take their markers and the cloud
        // list is empty.
        m = Metar.parseMetar("METAR WIII 180600Z 5000 HZ=");
        assertEquals("-2/-2/0/0-0 null@5000 -1 -1/-1", values(m));
        assertEquals("[null@null@HAZE][]", m.getConditions() + "" + m.getClouds());
    }

    @Test
    public void rejectsTextThatIsNoReport() {
        // Covers empty text, text without a station, a time group with no station before it, and a
        // station with no ddhhmmZ group.
        for (String s : new String[] {"", "NIL", "METAR 180600Z 27010KT 9999",
                "METAR WIII 27010KT 9999 Q1008"}) {
            assertThrows(s, MetarParsingException.class, () -> Metar.parseMetar(s));
        }
    }
}
