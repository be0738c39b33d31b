package tr.gov.norvimex.ada.entity;

public class SmsDogrulaIstek {
    private String kisiId;
    private String code;
    private String kimlikNo;

    public SmsDogrulaIstek(String kisiId, String code, String kimlikNo) {
        this.kisiId = kisiId;
        this.code = code;
        this.kimlikNo = kimlikNo;
    }
}
