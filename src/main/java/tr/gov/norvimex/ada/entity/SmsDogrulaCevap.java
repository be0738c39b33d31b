package tr.gov.norvimex.ada.entity;

public class SmsDogrulaCevap {
    private boolean basarilimi;
    private String mesaj;

    public boolean isBasarilimi() {
        return basarilimi;
    }

    public String getMesaj() {
        return mesaj;
    }
}
