/*
 * Decodes the raw METAR from the hosting activity's intent into readable lines and shows them
 * beside the raw text. The lines cover report type, wind, runway visual range, wind shear, clouds,
 * weather conditions, TEMPO, BECMG and remarks. onViewCreated does all the work: it parses the
 * string with Metar.parseMetar, then builds most lines by splitting the toString form of the
 * parsed lists on commas and '@'. A raw value of "n/a" skips parsing and fills every line with
 * "n/a". toUpper title-cases the condition words.
 */
package com.peltalin.metarindo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FragmentMetar extends Fragment {

    /**
     * Raw METAR from the activity intent's "metarRaw" extra; it must be non-null because equals is
     * called on it before anything else.
     */
    private String RAWMetar;
    private TextView wind_detail, cloud_detail, sky_detail, remark_detail, tempo_detail, becmg_detail,
            metar_type_detail, runway_detail, windshear_detail, metar_detail;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmen_metar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host activity replaces its intent in onCreate, so this returns the intent carrying
        // the trimmed raw strings, not the one that launched it.
        Intent i = getActivity().getIntent();

        this.RAWMetar = i.getStringExtra("metarRaw");

        metar_type_detail = view.findViewById(R.id.metar_type_detail);
        wind_detail = view.findViewById(R.id.wind_detail);
        cloud_detail = view.findViewById(R.id.cloud_detail);
        sky_detail = view.findViewById(R.id.sky_detail);
        runway_detail = view.findViewById(R.id.runway_detail);
        windshear_detail = view.findViewById(R.id.windshear_detail);
        tempo_detail = view.findViewById(R.id.tempo_detail);
        becmg_detail = view.findViewById(R.id.becmg_detail);
        remark_detail = view.findViewById(R.id.remark_detail);
        metar_detail = view.findViewById(R.id.metar_detail);

        String wind = null, cloud = null, conditions = null, rvr = null, windsh = null,
                metar_type = null, tempo = null, becmg = null, remark = null;

        // "n/a" is the marker for no METAR; every decoded line then shows "n/a", and so does the
        // raw view.
        if (RAWMetar.equals("n/a")) {

            metar_type = "n/a";
            wind = "n/a";
            cloud = "n/a";
            conditions = "n/a";
            rvr = "n/a";
            windsh = "n/a";
            tempo = "n/a";
            becmg = "n/a";
            remark = "n/a";

        } else {
            Metar metar = Metar.parseMetar(RAWMetar);

            // Sixteen compass points, 22.5 degrees apart, starting at north and going clockwise.
            final String[] windArray = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

            String holdwindDir = null,
                    holdwindSpeed = null ,
                    holdwindGust = "",
                    holdwindVary = "",
                    windText = null;

            //metarinfo
            metar_type = metar.getMetarType();

            //wind
            MetarVar metarVar = metar.getWind().metarWind();
            // Negative directions are codes handled below: -1 becomes "Variable (VRB)" and -2
            // suppresses the direction.
            int wDir = metarVar.getWindDir();
            // A max speed above 0 adds a gust clause. A variation clause is added when the minimum
            // variable direction is above 0; for example, min 120 and max 180 give ", varying 120°
            // to 180°".
            int wSpeedMax = metarVar.getWindMaxSpeed();

            //wind gust
            if(wSpeedMax > 0)
                holdwindGust = ", Gust " + metarVar.getWindMaxSpeed() + " knots";

            //wind vary
            if(metarVar.getminVRYwindDir() > 0)
                holdwindVary = ", varying " + metarVar.getminVRYwindDir() + "° to " + metarVar.getmaxVRYwindDir() + "°" ;

            //wind arah
            if (wDir == -1){
                // Variable wind shows a fixed label with no degree value.
                holdwindDir = "Variable (VRB)";
            }else if(wDir == -2){
                // An empty direction leaves only the other clauses in the wind text.
                holdwindDir = "";
            }else{
                // Dividing by 22.5 and rounding picks the nearest compass point, and the modulo
                // folds the top end back to north. For 350°, 350/22.5 = 15.56 rounds to 16, and 16
                // % 16 = 0 gives "N 350°". For 200°, 8.89 rounds to 9, giving "SSW 200°".
                int windIndex = (int)Math.round(wDir/22.5);
                holdwindDir = windArray[windIndex % 16] + " " + metarVar.getWindDir() + "°";
            }

            //wind speed
            if(metarVar.getWindMinSpeed() == -2){
                // A min speed of -2 drops the speed clause.
                holdwindSpeed = "";
            }else{
                holdwindSpeed = ", " + metarVar.getWindMinSpeed() + " knots";
            }

            // Clauses join in the order direction, variation, speed, gust. For example, direction
            // 200, min speed 10 and max 25 give "SSW 200°, 10 knots, Gust 25 knots". If every
            // clause is empty, the fallback text is shown instead.
            windText = holdwindDir + holdwindVary + holdwindSpeed + holdwindGust;
            wind = windText.trim().length() == 0 ? "not avalaible" : windText;

            //rvr
            String lineRVR = metar.getRVRs().toString().trim();
            StringBuilder rvrToString = new StringBuilder();
            if (lineRVR.equals("[]")) {
                rvr = "not avalaible";
            } else {
                lineRVR = lineRVR.replace("[", "").replace("]", "");
                // A comma after the first character means several entries; each becomes one line.
                // The single-entry branch below formats in the same way.
                if (lineRVR.indexOf(",") > 0) {
                    String[] rvrGroups = lineRVR.split(",");
                    for (int z = 0; z < rvrGroups.length; z++) {
                        String[] rvrFields = rvrGroups[z].split("@");
                        // Example: "27@800@0@null" yields "R. 27, 800m ". With max "1200" and
                        // extra "U", it yields "R. 27, 800m  to 1200m U".
                        String holdrvr = "R. "+ rvrFields[0] + ", " + rvrFields[1] + "m ";

                        String rvrMaxRange = rvrFields[2];
                        // A max of "0" adds no range, so only a non-"null" extra field is
                        // appended.
                        if (rvrMaxRange.equals("0")) {
                            if (!rvrFields[3].equals("null"))
                                holdrvr += rvrFields[3] ;
                        } else {
                            holdrvr += " to " + rvrFields[2] + "m " ;
                            if (!rvrFields[3].equals("null"))
                                holdrvr += rvrFields[3] ;
                        }

                        // A newline goes only before entries after the first, so the text has no
                        // trailing newline.
                        if (z > 0) {
                            rvrToString.append("\n").append(holdrvr);
                        } else {
                            rvrToString.append(holdrvr);
                        }
                    }
                    rvr = rvrToString.toString();
                } else {
                    // Exactly one entry, formatted the same way as the loop body.
                    String[] rvrFields = lineRVR.split("@");
                    String holdrvr = "R. "+ rvrFields[0] + ", " + rvrFields[1] + "m ";

                    String rvrMaxRange = rvrFields[2];
                    if (rvrMaxRange.equals("0")) {
                        if (!rvrFields[3].equals("null"))
                            holdrvr += rvrFields[3] ;
                    } else {
                        holdrvr += " to " + rvrFields[2] + "m " ;
                        if (!rvrFields[3].equals("null"))
                            holdrvr += rvrFields[3] ;
                    }
                    rvr = holdrvr;
                }
            }

            //windshear
            if (metar.getWind().getWindShear() != null) {
                windsh = metar.getWind().getWindShear();
            } else {
                windsh = "not avalaible";
            }

            //clouds
            String lineClouds = metar.getClouds().toString().trim();
            StringBuilder cloudsToString = new StringBuilder();
            if (lineClouds.equals("[]")) {
                cloud = "not avalaible";
            } else if (lineClouds.contains("NSC")) {
                cloud = "no significant cloud (above 5000ft)";
            } else if (lineClouds.contains("NCD")) {
                cloud = "no cloud detected (below 5000ft)";
            } else if (lineClouds.contains("CAVOK")) {
                cloud = "CAVOK (Ceiling And Visibility OK)";
            } else {
                lineClouds = lineClouds.replace("[", "").replace("]", "");
                // Several layers: each entry is expected as cover@height@type and becomes one
                // line, with lines joined by newlines.
                if (lineClouds.indexOf(",") > 0) {
                    String[] cloudGroups = lineClouds.split(",");
                    for (int y = 0; y < cloudGroups.length; y++) {
                        String[] cloudFields = cloudGroups[y].split("@");
                        String holdcloud = "";
                        // A cover code other than these four adds nothing, so the line starts with
                        // the type word.
                        if (cloudFields[0].trim().equals("FEW")) {
                            holdcloud += "Few ";
                        } else if (cloudFields[0].trim().equals("SCT")) {
                            holdcloud += "Scattered ";
                        } else if (cloudFields[0].trim().equals("BKN")) {
                            holdcloud += "Broken ";
                        } else if (cloudFields[0].trim().equals("OVC")) {
                            holdcloud += "Overcast ";
                        }

                        // the cloud type replaces the generic "clouds" word
                        String cloudType = "clouds ";
                        // The word "null" in the type field keeps the generic word.
                        if (!cloudFields[2].trim().equals("null")) {
                            if (cloudFields[2].trim().equals("CB")) {
                                cloudType = "cumulonimbus ";
                            } else if (cloudFields[2].trim().equals("CBMM")) {
                                cloudType = "cumulonimbus mammatus ";
                            } else if (cloudFields[2].trim().equals("TCU")) {
                                cloudType = "towering cumulonimbus ";
                            } else if (cloudFields[2].trim().equals("CC")) {
                                cloudType = "cloud lightning ";
                            } else if (cloudFields[2].trim().equals("CA")) {
                                cloudType = "Cloud air lightning ";
                            } else if (cloudFields[2].trim().equals("AAC")) {
                                cloudType = "altocumulus castellanus ";
                            } else if (cloudFields[2].trim().equals("CLD")) {
                                cloudType = "rotor clouds ";
                            } else if (cloudFields[2].trim().equals("CG")) {
                                cloudType = "cloud ground lightning ";
                            }
                        }
                        // Example: "BKN@1500@CB" gives "Broken cumulonimbus at 1500 feet", and
                        // "FEW@2000@null" gives "Few clouds at 2000 feet". The height text is used
                        // unchanged.
                        holdcloud += cloudType + "at " + cloudFields[1] + " feet";

                        if (y > 0) {
                            cloudsToString.append("\n").append(holdcloud);
                        } else {
                            cloudsToString.append(holdcloud);
                        }
                    }
                    cloud = cloudsToString.toString();
                } else {
                    // A single layer, mapped the same way as in the loop above.
                    String[] cloudFields = lineClouds.split("@");
                    String holdcloud = "";
                    if (cloudFields[0].trim().equals("FEW")) {
                        holdcloud += "Few ";
                    } else if (cloudFields[0].trim().equals("SCT")) {
                        holdcloud += "Scattered ";
                    } else if (cloudFields[0].trim().equals("BKN")) {
                        holdcloud += "Broken ";
                    } else if (cloudFields[0].trim().equals("OVC")) {
                        holdcloud += "Overcast ";
                    }

                    String cloudType = "clouds ";
                    if (!cloudFields[2].trim().equals("null")) {
                        if (cloudFields[2].trim().equals("CB")) {
                            cloudType = "cumulonimbus ";
                        } else if (cloudFields[2].trim().equals("CBMM")) {
                            cloudType = "cumulonimbus mammatus ";
                        } else if (cloudFields[2].trim().equals("TCU")) {
                            cloudType = "towering Cumulonimbus ";
                        } else if (cloudFields[2].trim().equals("CC")) {
                            cloudType = "cloud lightning ";
                        } else if (cloudFields[2].trim().equals("CA")) {
                            cloudType = "cloud air lightning ";
                        } else if (cloudFields[2].trim().equals("AAC")) {
                            cloudType = "altocumulus castellanus ";
                        } else if (cloudFields[2].trim().equals("CLD")) {
                            cloudType = "rotor Clouds ";
                        } else if (cloudFields[2].trim().equals("CG")) {
                            cloudType = "cloud ground lightning ";
                        }
                    }
                    holdcloud += cloudType + "at " + cloudFields[1] + " feet";
                    cloud = holdcloud;
                }
            }

            //conditions
            String lineConditions = metar.getConditions().toString().trim();
            if (lineConditions.equals("[]")) {
                conditions = "not avalaible";
            } else {
                conditions = "";
                lineConditions = lineConditions.replace("[", "").replace("]", "");
                // Fields of each group are intensity, descriptor and phenomenon. Each "null" field
                // is skipped, and present ones are joined with spaces after title-casing; groups
                // are separated by commas.
                for (String lineCondition : lineConditions.split(",")) {
                    String[] conditionFields = lineCondition.split("@");
                    // Trace for the entries "LIGHT@null@RAIN" and "null@null@MIST": the first
                    // gives "Light Rain", and the second adds "," and then " Mist", giving "Light
                    // Rain, Mist".
                    if (!conditions.isEmpty()) {
                        conditions += ",";
                    }

                    if (!conditionFields[0].trim().equals("null")) {
                        String holdIntensity = conditionFields[0].trim();
                        // Intensity gets no leading space when it starts the whole text.
                        // Descriptor and phenomenon always get one, so a first group without
                        // intensity starts with a space.
                        conditions += (conditions.isEmpty() ? "" : " ") + toUpper(holdIntensity);
                    }
                    if (!conditionFields[1].trim().equals("null")) {
                        String holdDescriptor = conditionFields[1].trim();
                        conditions += " " + toUpper(holdDescriptor);
                    }
                    if (!conditionFields[2].trim().equals("null")) {
                        String holdPhenomena = conditionFields[2].trim();
                        conditions += " " + toUpper(holdPhenomena);
                    }
                }
            }

            //tempo
            tempo = metar.getTEMPO().trim();
            // The parser's "none" value becomes the fallback text; BECMG and remarks use the same
            // mapping.
            if (tempo.equals("none")) {
                tempo = "not avalaible";
            }

            //becmg
            becmg = metar.getBECMG().trim();
            if (becmg.equals("none")) {
                becmg = "not avalaible";
            }

            //remark
            remark = metar.getRMK().trim();
            if (remark.equals("none")) {
                remark = "not avalaible";
            }
        }

        //setting teks
        metar_type_detail.setText(metar_type);
        wind_detail.setText(wind);
        cloud_detail.setText(cloud);
        sky_detail.setText(conditions);
        runway_detail.setText(rvr);
        windshear_detail.setText(windsh);
        tempo_detail.setText(tempo);
        becmg_detail.setText(becmg);
        remark_detail.setText(remark);
        // The raw text is shown in every case, including "n/a".
        metar_detail.setText(RAWMetar);
    }

    /**
     * Title-cases a code: underscores become spaces, everything is lower-cased, then each word's
     * first letter is upper-cased; for example, "HEAVY_RAIN" gives "Heavy Rain". Each
     * space-separated word must be non-empty, because its first character is indexed.
     */
    private String toUpper(String string) {
        string = string.replace("_", " ");
        string = string.toLowerCase();
        StringBuffer buff = new StringBuffer();
        String[] split= string.split(" ");
        for(int i = 0; i < split.length; i++){
            char[] chars = split[i].trim().toCharArray();
            chars[0] = Character.toUpperCase(chars[0]);
            buff.append(new String(chars)).append(" ");
        }
        return buff.toString().trim();
    }
}
