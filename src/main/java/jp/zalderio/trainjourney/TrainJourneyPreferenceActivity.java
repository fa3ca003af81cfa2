/*
 * Hosts the settings screens, publishes its toolbar through a static field that preference
 * fragments use for titles, and adds the top settings fragment only on first creation.
 */
package jp.zalderio.trainjourney;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * 設定画面のActivity
 */
public class TrainJourneyPreferenceActivity extends AppCompatActivity {
    public static Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        toolbar = findViewById(R.id.setting_toolbar);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {

            // 初回のみ起動
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.setting_container, new TrainJourneyPreferenceFragment())
                    .commit();
        }
    }
}
