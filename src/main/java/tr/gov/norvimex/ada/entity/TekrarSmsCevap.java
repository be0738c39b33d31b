package tr.gov.norvimex.ada.entity;

public class TekrarSmsCevap {
    private boolean basariliMi;
    private String mesaj;

    public boolean isBasariliMi() {
        return basariliMi;
    }

    public String getMesaj() {
        return mesaj;
    }
}
