/*
 * Shows the front screen, where three buttons each open a search screen, and loads two banner ads.
 * The back key is turned into a two-press exit. Every launch from here, including all three button
 * handlers, goes through the startActivity override, which adds a slide transition. The
 * exitPending flag is shared between the back-key handler and a reset that is posted to the main
 * thread's Handler.
 */
package talriren.daksh.com.indianpostpincode.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.daksh.indianpostpincode.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

public class EntryActivity extends AppCompatActivity {
    /**
     * Read and written only on the main thread, because the reset runs through a Handler created
     * on that thread.
     */
    private boolean exitPending = false;
    /**
     * Kept as a field because the exit Snackbar anchors to it. It is assigned in setupButtons,
     * which runs in onCreate before any back press can arrive.
     */
    private Button searchButton;

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    // Exits only on a second back press within two seconds
    private void confirmExit() {
        if (exitPending) {
            finish();
        } else {
            // The flag is set before the Snackbar and timer, so a second press arriving at any
            // point after this line finishes the activity.
            exitPending = true;
            Snackbar.make(searchButton, "Press again to Exit", Snackbar.LENGTH_SHORT).show();
            // Each first press posts its own two-second reset. A press after the reset only
            // re-arms the flag and shows the Snackbar again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetExitFlag();
                }
            }, 2000);
        }
    }

    private void resetExitFlag() {
        exitPending = false;
    }

    private void openMainActivity(View v) {
        startActivity(new Intent(this, MainActivity.class));
    }

    private void openSearchVillage(View view) {
        startActivity(new Intent(this, SearchVillage.class));
    }

    private void openSearchAddress(View view) {
        startActivity(new Intent(this, SearchAddress.class));
    }

    /**
     * overridePendingTransition has to follow the startActivity call for the animation to apply to
     * that launch, so both are done together here.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        applyTransition();
    }

    protected void applyTransition() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }


    private void loadAds() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Both listeners only call the default onAdLoaded and add no behavior of their own.
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

        });

        //top ad
        AdView topAdView = findViewById(R.id.adViewTop);
        AdRequest adRequestTop = new AdRequest.Builder().build();
        topAdView.loadAd(adRequestTop);
        topAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

        });
    }

    private void setupButtons() {
        // Must be assigned before any back press, since confirmExit passes it to Snackbar.make as
        // the anchor view.
        searchButton = findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this::openMainActivity);

        findViewById(R.id.search_village).setOnClickListener(v -> openSearchVillage(v));

        findViewById(R.id.search_address).setOnClickListener(v -> openSearchAddress(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.front_layout);
        setupButtons();
        loadAds();
    }
}
