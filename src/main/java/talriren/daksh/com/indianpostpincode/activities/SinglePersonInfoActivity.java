/*
 * Shows one person's details for the person_id extra. The row is read with getRowById and written
 * into five text views. It uses the same layout and ad setup as the address detail screen. Views
 * are bound before the row is read, and the cursor and helper are closed after the fields are set.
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

public class SinglePersonInfoActivity extends BaseActivity {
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

        // 0 is the default when the extra is missing. Both name list screens put the id returned
        // by getIdByName under this key.
        int personId = getIntent().getIntExtra("person_id", 0);
        CommunityDbHelper dbHelper = new CommunityDbHelper(getApplicationContext());
        Cursor cursor = dbHelper.getRowById(personId);
        // Moves to the first row, which the getString calls below read.
        cursor.moveToFirst();

        final int nameColIndex = cursor.getColumnIndex("name");
        final int dobColIndex = cursor.getColumnIndex("dob");
        final int bloodGroupColIndex = cursor.getColumnIndex("blood_group");
        // telephone fills tv_office and village fills tv_state, the same mapping the address
        // screen uses.
        final int telephoneColIndex = cursor.getColumnIndex("telephone");
        final int villageColIndex = cursor.getColumnIndex("village");

        nameView.setText(cursor.getString(nameColIndex));
        dobView.setText(cursor.getString(dobColIndex));
        bloodGroupView.setText(cursor.getString(bloodGroupColIndex));
        telephoneView.setText(cursor.getString(telephoneColIndex));
        villageView.setText(cursor.getString(villageColIndex));

        // The cursor is closed before its helper.
        cursor.close();
        dbHelper.close();
    }
}
