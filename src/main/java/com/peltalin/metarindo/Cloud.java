/*
 * Turns the cloud part of a weather report string into a list of Cloud layers, each with a cover
 * type, a height and an optional form suffix. parseClouds is the only way to build instances,
 * since the constructor and setters are private. It returns an empty list for SKC or CLR, else
 * adds one marker entry for NCD, NSC or CAVOK, then one entry per layer match. Equality compares
 * type, height and form.
 */
package com.peltalin.metarindo;

import java.util.ArrayList;

public class Cloud {
  /**
   * Cover amounts and no-cloud markers; parseClouds never assigns SKC or VV.
   */
  public enum CloudType{
    FEW,
    SCT,
    BKN,
    OVC,
    SKC,
    VV,
    NSC,
    CAVOK,
    NCD
  }

  public enum CloudBentuk{
    CB,
    CBMM,
    TCU,
    CC,
    CA,
    AAC,
    CLD,
    CG
  }

  /**
   * Needs a whitespace, three capital letters, three digits and an optional 2 to 4 letter form
   * suffix, e.g. " BKN020CB".
   */
  private static final String PATTERN = "\\s([A-Z]{3})(\\d{3})([A-Z]{2,4})?";
  private static final String PATTERNNOCLOUD = "\\s(NCD|NSC|CAVOK)";

  /**
   * Already multiplied by 100; stays 0 for the no-cloud marker entries.
   */
  private long height;

  private CloudType type;

  private CloudBentuk bentuk;

  private Cloud(){
    super();
  }

  public long getHeight() {
    return height;
  }

  private void setHeight(long height) {
    this.height = height;
  }

  public CloudType getType() {
    return type;
  }

  private void setType(CloudType type) {
    this.type = type;
  }

  public CloudBentuk getBentuk() {
    return bentuk;
  }

  private void setBentuk(CloudBentuk bentuk) {
    this.bentuk = bentuk;
  }

  @Override
  public boolean equals(Object obj) {
    boolean beq = false;

    if(obj instanceof Cloud){
      Cloud c = (Cloud)obj;
      if(type.equals(c.getType())){
        if(height == c.getHeight()){
          // bentuk is null for layers without a cloud form suffix
          if(bentuk == null ? c.getBentuk() == null : bentuk.equals(c.getBentuk())){
            beq = true;
          }
        }
      }
    }

    return beq;
  }


  @Override
  public String toString() {
    // Gives e.g. "BKN@2000@CB", or "FEW@1500@null" when there is no form suffix.
    return this.type + "@" +
            this.height + "@" +
            this.bentuk;
  }

  public static ArrayList<Cloud> parseClouds(String input){
    if(input == null){
      throw new IllegalArgumentException(
              "null string"
      );
    }

    ArrayList<Cloud> hasil = new ArrayList<Cloud>();

    // contains matches anywhere in the input, so SKC or CLR yields an empty list and skips all
    // later parsing.
    if(input.contains("SKC")==true){
      return hasil;
    }

    if(input.contains("CLR")==true){
      return hasil;
    }

    String[] match = Utils.resolveRegex(input, PATTERNNOCLOUD);
    if(match != null){
      String s = match[0];
      // Trimmed in case the matched text keeps the pattern's leading whitespace.
      s = s.trim();

      Cloud cloudsnc = new Cloud();

      if(s.equals("NSC")){
        cloudsnc.setType(CloudType.NSC);
      } else if(s.equals("NCD")){
        cloudsnc.setType(CloudType.NCD);
      }else if(s.equals("CAVOK")){
        cloudsnc.setType(CloudType.CAVOK);
      }
      hasil.add(cloudsnc);
    }

    match = Utils.resolveRegex(input, PATTERN);
    if(match == null){
      return hasil;
    } else {
      for(String s:match){
        Cloud cloud = new Cloud();

        // Each match is taken to start with the three-letter code; any code other than these four
        // leaves type null.
        if(s.startsWith("FEW") == true){
          cloud.setType(CloudType.FEW);
        } else if(s.startsWith("SCT")==true){
          cloud.setType(CloudType.SCT);
        } else if(s.startsWith("BKN")==true){
          cloud.setType(CloudType.BKN);
        } else if(s.startsWith("OVC")==true){
          cloud.setType(CloudType.OVC);
        }

        // CB is tested before CBMM, but "CBMM" does not end with "CB", so the order does not
        // clash.
        if(s.endsWith("CB")){
          cloud.setBentuk(CloudBentuk.CB);
        } else if(s.endsWith("CBMM")){
          cloud.setBentuk(CloudBentuk.CBMM);
        } else if(s.endsWith("TCU")){
          cloud.setBentuk(CloudBentuk.TCU);
        } else if(s.endsWith("CC")){
          cloud.setBentuk(CloudBentuk.CC);
        } else if(s.endsWith("CA")){
          cloud.setBentuk(CloudBentuk.CA);
        } else if(s.endsWith("AAC")){
          cloud.setBentuk(CloudBentuk.AAC);
        } else if(s.endsWith("CLD")){
          cloud.setBentuk(CloudBentuk.CLD);
        } else if(s.endsWith("CG")){
          cloud.setBentuk(CloudBentuk.CG);
        }

        // Characters 3 to 5 are the height digits: "BKN020CB" gives "020", parsed as 20, times 100
        // is 2000.
        long ketinggian =
                Long.parseLong(
                        s.substring(3,6))*100;
        cloud.setHeight(ketinggian);
        hasil.add(cloud);
      }
    }

    return hasil;
  }
}
