package tr.gov.norvimex.ada.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The user's details in shared preferences, under the same keys whether they come from the SMS
 * verification (saveUser) or from the verified profile (saveProfile).
 */
public class SessionHelper {
    private static final String PREF_NAME = "AdaSession";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_IS_PROFILE_COMPLETE = "isProfileComplete";
    private static final String[] KEYS = {"ad", "soyad", "kimlikNo", "dogumYili", "cepTel", "kisiId"};

    private SharedPreferences pref;

    public SessionHelper(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public boolean isProfileComplete() {
        return pref.getBoolean(KEY_IS_PROFILE_COMPLETE, false);
    }

    public HashMap<String, String> getUserInfo() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : KEYS) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public void saveUser(String ad, String soyad, String kimlikNo, String dogumYili, String cepTel, String kisiId) {
        save(KEY_IS_LOGGED_IN, ad, soyad, kimlikNo, dogumYili, cepTel, kisiId);
    }

    public void saveProfile(String ad, String soyad, String tc, String dogum, String tel, String kisiId) {
        save(KEY_IS_PROFILE_COMPLETE, ad, soyad, tc, dogum, tel, kisiId);
    }

    private void save(String flag, String... values) {
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.putString(KEYS[i], values[i]);
        }
        editor.putBoolean(flag, true);
        editor.apply();
    }
}
