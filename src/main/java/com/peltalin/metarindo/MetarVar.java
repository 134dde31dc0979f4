/*
 * Holds seven integer weather readings as plain get/set pairs: wind direction, the minVRYwindDir
 * and maxVRYwindDir bounds, minimum and maximum wind speed, temperature and dew point. No setter
 * checks its input, and no setter changes any other field.
 */
package com.peltalin.metarindo;

public class MetarVar {

    private int windDir ;
    private int minVRYwindDir ;
    private int maxVRYwindDir ;
    private int windMinSpeed ;
    private int windMaxSpeed ;
    private int Temperature;
    private int DewPoint ;


    /**
     * Every field stays 0 until it is set, so a reading that was never set looks the same as a
     * real zero. Callers must set each value they later read.
     */
    public MetarVar(){

    }

    public void setWindDir(int var){
        this.windDir = var;
    }

    public int getWindDir(){
        return this.windDir;
    }

    public void setminVRYwindDir(int var){
        this.minVRYwindDir = var;
    }

    public int getminVRYwindDir(){
        return this.minVRYwindDir;
    }

    public void setmaxVRYwindDir(int var){
        this.maxVRYwindDir = var;
    }

    public int getmaxVRYwindDir(){
        return this.maxVRYwindDir;
    }

    public void setWindMinSpeed(int var){
        this.windMinSpeed = var;
    }

    public int getWindMinSpeed(){
        return this.windMinSpeed;
    }

    public void setWindMaxSpeed(int var){
        this.windMaxSpeed = var;
    }

    public int getWindMaxSpeed(){
        return this.windMaxSpeed;
    }

    public void setTemperature(int var){
        this.Temperature = var;
    }

    public int getTemperature(){
        return this.Temperature;
    }

    public void setDewPoint(int var){
        this.DewPoint = var;
    }

    public int getDewPoint(){
        return this.DewPoint;
    }
}
