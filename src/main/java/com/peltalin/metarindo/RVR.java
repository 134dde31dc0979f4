package com.peltalin.metarindo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;

/**
 * One runway visual range group; instances are built only by parseRVRs, since the constructor and
 * setters are private.
 */
public class RVR
{
    public enum Tendency
    {
        /**
         * Tendency increasing (value of U).
         */
        INCREASING,
        /**
         * Tendency decreasing (value of D).
         */
        DECREASING,
        /**
         * No change in tendency (value of N).
         */
        NOCHANGE,
        /**
         * Tendency could not be calculated (value of R).
         */
        UNKNOWN,
    }

    // ************************** INSTANCE VARIABLES *************************

    private String                   Runway;
    /**
     * Four-digit value from the group, e.g. "R27/0800" gives 800; leading zeros are dropped by
     * Integer.parseInt.
     */
    private int                        minVisualRange;
    /**
     * Stays 0 when the group has no V part, so 0 here means no upper bound was reported.
     */
    private int                        maxVisualRange;
    /**
     * Stays null when the group ends without a tendency letter.
     */
    private Tendency                   tendency;


    private RVR() {
    }

    //****************************** CONSTANTS ********************************

    private static final String PATTERN = "\\sR[\\d]{2}(R|C|L)?/[\\d]{4}(V[\\d]{4})?(U|D|N|R)?";

    /**
     * Not read by parseRVRs, which maps the letter in its own if-chain; both must change together
     * if letters are added.
     */
    private static Hashtable<String, Tendency> tendencyTable = new Hashtable<String, Tendency>();

    // *************************** STATIC CONSTRUCTOR ************************

    static
    {
        // tendency letter -> enum value
        tendencyTable.put("U", Tendency.INCREASING);
        tendencyTable.put("D", Tendency.DECREASING);
        tendencyTable.put("N", Tendency.NOCHANGE);
        tendencyTable.put("R", Tendency.UNKNOWN);
    }

    // *************************** ACCESSOR METHODS **************************
    /**
     * Getter for the runway property
     *
     * @return Runway
     */

    public String getRunway() {
        return Runway;
    }

    private void setRunway(String r) {
        this.Runway = r;

    }

    /**
     * Getter for the min visibility property
     *
     * @return minimum visual range
     */

    public int getminVisualRange() {
        return minVisualRange;
    }

    private void setminVisualRange(int min) {
        this.minVisualRange = min;

    }

    /**
     * Getter for the max visibility property
     *
     * @return maximum visual range
     */

    public int getmaxVisualRange() {
        return maxVisualRange ;
    }

    private void setmaxVisualRange(int max) {
        this.maxVisualRange = max;

    }

    /**
     * Getter for the visibility tendency property
     *
     * @return visibility tendency
     */

    public Tendency getTendency() {
        return tendency;
    }

    private void setTendency(Tendency tendency) {
        this.tendency = tendency;
    }

    // ********************************* METHODS ******************************

    /**
     * Tests for logical equality. Given object (<code>obj</code>) must be a non-null
     * runway, and have identical min/max visual range, tendency values to this
     * entity.
     * <p>
     *
     * @param obj
     *            The reference object with which to compare.
     * @return <code>true</code> if the objects are equal; <code>false</code>
     *         otherwise.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof RVR)
        {
            final RVR rvr = (RVR) obj;

            // Throws NullPointerException if this instance has a null Runway; a null tendency on
            // both sides still compares equal.
            if (Runway.equals(rvr.getRunway()) &&
                minVisualRange == rvr.getminVisualRange() &&
                maxVisualRange == rvr.getmaxVisualRange() &&
                tendency == rvr.getTendency())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Hashes the same fields that equals compares, so equal groups hash alike.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(Runway, minVisualRange, maxVisualRange, tendency);
    }

    /**
     * Provides a string representation of this object.
     *
     * @return A string representing the state of this object.
     */

    @Override
    public String toString() {
        return Runway + '@' + minVisualRange+ '@' +
                maxVisualRange+ "@" + this.tendency;
    }


    // *************************** STATIC METHODS ****************************




    public static ArrayList<RVR> parseRVRs(String s) {

        // Rejects null up front; an input with no matching groups returns an empty list instead.
        if (s == null) {
            throw new IllegalArgumentException("null string");
        }

        ArrayList<RVR> rvrs = new ArrayList<>();

        // Collect all runway visual range groups matching the pattern
        String[] res = Utils.resolveRegex(s, PATTERN);

        // A null result from resolveRegex means no matches, so an empty list is returned rather
        // than null.
        if (res == null) return rvrs;

        for(String str : res){
            RVR rvr = new RVR();
            String[] arrTmp = str.split("/");
            // resolveRegex trims each match, so the pattern's leading whitespace is already gone
            // and substring(1) drops the "R": " R09L/1200" gives "09L".
            rvr.setRunway(arrTmp[0].substring(1));

            //check if arrTmp[1] have V
            int idx = arrTmp[1].indexOf("V");
            String tmp = "";

            // The pattern allows V only after the four-digit range, so idx is never 0 here;
            // "0600V1000U" splits into "0600" and "1000U".
            if ( idx > 0){
                arrTmp = arrTmp[1].split("V");

                rvr.setminVisualRange(Integer.parseInt(arrTmp[0]));
                // More than four characters means a tendency letter follows the digits; the
                // pattern makes it exactly one letter.
                if (arrTmp[1].length() > 4) {
                    rvr.setmaxVisualRange(Integer.parseInt(arrTmp[1].substring(0,4)));
                    tmp = arrTmp[1].substring(4,5);
                }else{
                    rvr.setmaxVisualRange(Integer.parseInt(arrTmp[1]));
                }
            } else {
                if (arrTmp[1].length() > 4) {
                    rvr.setminVisualRange(Integer.parseInt(arrTmp[1].substring(0,4)));
                    tmp = arrTmp[1].substring(4,5);
                }else{
                    rvr.setminVisualRange(Integer.parseInt(arrTmp[1]));
                }

                // Explicit 0 marks a single value with no variable range.
                rvr.setmaxVisualRange(0);
            }

            // An empty tmp matches none of these branches and leaves the tendency null.
            if (tmp.equals("U")) {
                rvr.setTendency(Tendency.INCREASING);
            } else if(tmp.equals("N")){
                rvr.setTendency(Tendency.NOCHANGE);
            } else if(tmp.equals("D")){
                rvr.setTendency(Tendency.DECREASING);
            } else if(tmp.equals("R")){
                rvr.setTendency(Tendency.UNKNOWN);
            }

            rvrs.add(rvr);
        }

        return rvrs;
    }

}
