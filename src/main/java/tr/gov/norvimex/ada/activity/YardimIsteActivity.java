package tr.gov.norvimex.ada.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen a verified user is sent to; nothing in the files says what it shows.
 */
public class YardimIsteActivity extends AppCompatActivity {
}
