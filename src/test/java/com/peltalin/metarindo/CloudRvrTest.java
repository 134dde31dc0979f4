/*
 * Checks the cloud and runway visual range parsers on body fragments written with the leading
 * space a report body keeps, comparing the toString forms of the returned lists.
 */
package com.peltalin.metarindo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CloudRvrTest {

    @Test
    public void noCloudGroups() {
        // SKC or CLR empties the list even when layers follow
        assertTrue(Cloud.parseClouds(" SKC").isEmpty());
        assertTrue(Cloud.parseClouds(" CLR FEW020").isEmpty());
        assertEquals("[NSC@0@null]", Cloud.parseClouds(" NSC").toString());
        assertEquals("[CAVOK@0@null]", Cloud.parseClouds(" CAVOK NSC").toString());
        // Unlike SKC or CLR, NCD keeps the layers that follow it.
        assertEquals("[NCD@0@null, BKN@1000@null]", Cloud.parseClouds(" NCD BKN010").toString());
    }

    @Test
    public void cloudLayers() {
        assertEquals("[FEW@2000@CB, BKN@1500@TCU, SCT@3000@CBMM, OVC@10000@null]",
                Cloud.parseClouds(" FEW020CB BKN015TCU SCT030CBMM OVC100").toString());
    }

    @Test
    public void runwayVisualRanges() {
        // Each entry reads runway@metres@upper bound@tendency. The bound is 0 without a V range,
        // so R27/0600V1000U gives 27@600@1000@INCREASING.
        assertEquals("[09L@1200@0@null, 27@600@1000@INCREASING, 05C@800@0@DECREASING,"
                        + " 18R@1500@0@NOCHANGE, 36@50@0@UNKNOWN]",
                RVR.parseRVRs(" R09L/1200 R27/0600V1000U R05C/0800D R18R/1500N R36/0050R")
                        .toString());
        assertTrue(RVR.parseRVRs(" 9999 FEW020").isEmpty());
    }

    @Test
    public void nullInputIsRejected() {
        // Null must raise IllegalArgumentException rather than give an empty list.
        assertThrows(IllegalArgumentException.class, () -> Cloud.parseClouds(null));
        assertThrows(IllegalArgumentException.class, () -> RVR.parseRVRs(null));
    }
}
