package tr.gov.norvimex.ada.entity;

public class TekrarSmsIstek {
    private String kisiId;
    private String kimlikNo;

    public TekrarSmsIstek(String kisiId, String kimlikNo) {
        this.kisiId = kisiId;
        this.kimlikNo = kimlikNo;
    }
}
