package com.peltalin.metarindo;

/**
 * One feed entry: the packed name "station@ICAO/IATA" and the METAR and TAF text joined by
 * "<br><br>".
 */
public class MetarStruct {

    private String name;
    private String desc;

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public void setDesc(String desc){
        this.desc = desc;
    }

    public String getDesc(){
        return this.desc;
    }
}
