/*
 * Lists every telephone value from the bundled database in a filterable list. A tap opens
 * SearchPersonVillageActivity with the tapped value under the key village_name, and that screen
 * uses it to list matching names. onCreate shows a spinner dialog and posts a Runnable 300 ms
 * later. The Runnable loads the list, dismisses the dialog and focuses the search box, in that
 * order.
 */
package talriren.daksh.com.indianpostpincode.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daksh.indianpostpincode.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import talriren.daksh.com.indianpostpincode.database.CommunityDbHelper;
import talriren.daksh.com.indianpostpincode.database.PincodeListAdapter;
import talriren.daksh.com.indianpostpincode.listener.ItemClickListener;
import talriren.daksh.com.indianpostpincode.listener.RecyclerTouchListener;

import java.io.IOException;
import java.util.List;

public class SearchVillage extends BaseActivity {
    private EditText inputSearch;
    private PincodeListAdapter pincodeAdapter;
    /**
     * Assigned in showProgress before the delayed load, so hideProgress finds it set on the normal
     * path.
     */
    private ProgressDialog progressDialog;

    /**
     * Prepares and opens the database, reads all telephone values, and closes it before the
     * adapter is built. On IOException only the stack trace is printed and no adapter is set, so
     * the list stays empty.
     */
    private void loadTelephones() {
        final CommunityDbHelper dbHelper = new CommunityDbHelper(this);
        try {
            dbHelper.prepareDatabase();
            dbHelper.openDatabase();
            List<String> telephones = dbHelper.getAllTelephones();
            dbHelper.close();

            final RecyclerView recyclerView = findViewById(R.id.recycler_view);
            pincodeAdapter = new PincodeListAdapter(telephones);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The value comes from getAllTelephones but is sent as village_name, the key
                    // that SearchPersonVillageActivity reads and passes to getNamesByTelephone.
                    String telephone = pincodeAdapter.getItems().get(position);
                    Intent personInfoIntent = new Intent(getApplicationContext(), SearchPersonVillageActivity.class);
                    personInfoIntent.putExtra("village_name", telephone);
                    startActivity(personInfoIntent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
            recyclerView.setAdapter(pincodeAdapter);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void hideProgress() {
        // Safe to call even if showProgress never ran.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence searchPhrase, int start, int before, int count) {
            // Null until loadTelephones succeeds, so earlier typing filters nothing.
            if (pincodeAdapter != null) {
                pincodeAdapter.getFilter().filter(searchPhrase.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private void loadBannerAd() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with the other list screens, so the ids used below must exist in
        // activity_main.
        setContentView(R.layout.activity_main);

        loadBannerAd();

        // Keeps the keyboard closed when the screen opens, even though the search box is focused
        // later.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        inputSearch = findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new SearchTextWatcher());

        findViewById(R.id.back_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        showProgress();

        // The 300 ms delay lets the dialog draw before the database work runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTelephones();
                hideProgress();
                // Focus moves last, after the list is set and the dialog is gone.
                inputSearch.requestFocus();
            }
        }, 300);
    }
}
