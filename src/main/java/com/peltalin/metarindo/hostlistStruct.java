/*
 * Holds one airport's entry: ICAO code and airport name, plus wind direction, wind speed,
 * visibility, QNH and temperature as text, and two Typeface values for the iconCondition and
 * iconWinddir fields. Each value is stored exactly as given, so any formatting or unit text must
 * be applied before the setters are called.
 */
package com.peltalin.metarindo;

import android.graphics.Typeface;

public class hostlistStruct {

    private String icao;
    private String airport;
    private String winddir;
    private String windspeed;
    private String visibility;
    private String qnh;
    private String temperatur;
    private Typeface iconCondition;
    private Typeface iconWinddir;


    /**
     * Every field starts as null until it is set, so reading an unfilled instance returns null
     * rather than empty text.
     */
    public hostlistStruct(){

    }

    public void setICAO(String icao){
        this.icao = icao;
    }

    public String getICAO(){
        return this.icao;
    }

    public void setAirport(String airport){
        this.airport = airport;
    }

    public String getAirport(){
        return this.airport;
    }

    public void setWinddir(String winddir){
        this.winddir = winddir;
    }

    public String getWinddir(){
        return this.winddir;
    }

    public void setWindspeed(String windspeed){
        this.windspeed = windspeed;
    }

    public String getWindspeed(){
        return this.windspeed;
    }

    public void setVisibility(String visibility){
        this.visibility = visibility;
    }

    public String getVisibility(){
        return this.visibility;
    }

    public void setQNH(String qnh){
        this.qnh = qnh;
    }

    public String getQNH(){
        return this.qnh;
    }

    /**
     * setTEMP and getTEMP write and read the temperatur field unchanged, with no parsing or
     * conversion.
     */
    public void setTEMP(String suhu){
        this.temperatur = suhu;
    }

    public String getTEMP(){
        return this.temperatur;
    }

    public void setIconCondition(Typeface var){
        this.iconCondition = var;
    }

    public Typeface getIconCondition(){
        return this.iconCondition;
    }

    public void setIconWinddir(Typeface var){
        this.iconWinddir = var;
    }

    public Typeface getIconWinddir(){
        return this.iconWinddir;
    }
}
