/*
 * Holds one airport record as five string fields with plain setters and getters, and is
 * Serializable so records can be passed in serialized form.
 */
package com.peltalin.metarindo;

import java.io.Serializable;

public class icao_iata implements Serializable {

    /**
     * hotlistAdapter matches station codes against icao and displays nama and iata.
     */
    String id,icao,iata,nama,koordinat;

    public void setId(String id){
        this.id=id;
    }

    public void setIcao(String icao){
        this.icao=icao;
    }

    public void setIata(String iata){
        this.iata=iata;
    }

    public void setNama(String nama){
        this.nama=nama;
    }

    public void setKoordinat(String koordinat){
        this.koordinat=koordinat;
    }

    public String getId(){
        return id;
    }

    public String getIcao(){
        return icao;
    }

    public String getIata(){
        return iata;
    }

    public String getNama(){
        return nama;
    }

    public String getKoordinat(){
        return koordinat;
    }
}
