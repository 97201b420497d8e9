/*
 * Shows one person's details for the address string passed in by SearchAddress. The details are
 * loaded with findByName and written into five text views. Two ads load first: a banner, and a
 * medium rectangle that is made visible here. Views are bound before the lookup so the setText
 * calls have targets, and the cursor and helper are both closed once the fields are filled.
 */
package talriren.daksh.com.indianpostpincode.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daksh.indianpostpincode.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import talriren.daksh.com.indianpostpincode.database.CommunityDbHelper;

public class SinglePersonAddressActivity extends BaseActivity {
    private TextView nameView;
    private TextView dobView;
    private TextView bloodGroupView;

    private TextView telephoneView;
    private TextView villageView;


    private void closeActivity(View v) {
        finish();
    }

    private void loadAds() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Medium Rectangle Ad
        mAdView = findViewById(R.id.medium_rect);
        // Visibility is set here in code rather than taken from the layout.
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequestMediumRect = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestMediumRect);
    }

    private void bindViews() {
        nameView = findViewById(R.id.name);
        dobView = findViewById(R.id.dob);
        bloodGroupView = findViewById(R.id.bg);

        telephoneView = findViewById(R.id.tv_office);
        villageView = findViewById(R.id.tv_state);

        // The b_btn button only finishes the activity.
        findViewById(R.id.b_btn)
                .setOnClickListener(v -> closeActivity(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.single_person_view);

        loadAds();

        bindViews();

        // Null if the extra is absent; the value goes unchanged into findByName.
        String address = getIntent().getStringExtra("address");
        CommunityDbHelper dbHelper = new CommunityDbHelper(getApplicationContext());
        Cursor cursor = dbHelper.findByName(address);
        // With no matching row, moveToFirst returns false and the fields are left empty.
        final boolean found = cursor.moveToFirst();

        // Column indexes are read whether or not a row was found; getColumnIndex returns -1 for a
        // column the cursor does not have.
        final int nameColIndex = cursor.getColumnIndex("name");
        final int dobColIndex = cursor.getColumnIndex("dob");
        final int bloodGroupColIndex = cursor.getColumnIndex("blood_group");
        // The telephone column fills tv_office, and village fills tv_state.
        final int telephoneColIndex = cursor.getColumnIndex("telephone");
        final int villageColIndex = cursor.getColumnIndex("village");

        if (found) {
            nameView.setText(cursor.getString(nameColIndex));
            dobView.setText(cursor.getString(dobColIndex));
            bloodGroupView.setText(cursor.getString(bloodGroupColIndex));
            telephoneView.setText(cursor.getString(telephoneColIndex));
            villageView.setText(cursor.getString(villageColIndex));
        }

        // Reached on both the found and not-found paths, so the cursor is always closed.
        cursor.close();
        dbHelper.close();
    }
}
