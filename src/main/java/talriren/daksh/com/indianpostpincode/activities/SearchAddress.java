/*
 * Lists directory entries from the bundled database in a filterable list and opens
 * SinglePersonAddressActivity with the tapped entry's text under the key address. onCreate shows a
 * spinner dialog and posts finishLoading 300 ms later so the dialog is drawn first. finishLoading
 * fills the list, dismisses the dialog and focuses the search box. The search box forwards each
 * change to the adapter's filter once the adapter exists. A tap passes only the string, and the
 * detail screen does its own lookup with it.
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

public class SearchAddress extends BaseActivity {
    private EditText inputSearch;
    /**
     * Null until loadAddresses succeeds, so the text watcher's null check skips filtering during
     * the delay or after a failed load.
     */
    private PincodeListAdapter pincodeAdapter;
    private ProgressDialog progressDialog;

    /**
     * Prepares and opens the database, reads all directory entries, and closes it before building
     * the adapter. On IOException only the stack trace is printed and no adapter is set, so the
     * list stays empty.
     */
    private void loadAddresses() {
        final CommunityDbHelper dbHelper = new CommunityDbHelper(this);
        try {
            dbHelper.prepareDatabase();
            dbHelper.openDatabase();
            List<String> directory = dbHelper.getDirectoryEntries();
            dbHelper.close();

            final RecyclerView recyclerView = findViewById(R.id.recycler_view);
            pincodeAdapter = new PincodeListAdapter(directory);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    String address = pincodeAdapter.getItems().get(position);
                    Intent singleInfoIntent = new Intent(getApplicationContext(), SinglePersonAddressActivity.class);
                    // The detail screen passes this string to findByName, so it must be the exact
                    // entry text shown in the list.
                    singleInfoIntent.putExtra("address", address);
                    startActivity(singleInfoIntent);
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

    /**
     * Safe to call when showProgress has not run, because of the null check.
     */
    private void hideProgress() {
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
            if (pincodeAdapter != null) {
                pincodeAdapter.getFilter().filter(searchPhrase.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private void goBack(View v) {
        finish();
    }

    /**
     * Only the dialog covers the wait here; the layout's fakeView is not touched and keeps
     * whatever visibility the layout gives it.
     */
    private void finishLoading() {
        loadAddresses();
        hideProgress();
        inputSearch.requestFocus();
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
        // Shares its layout with the name list, so every view id used below must exist in
        // activity_main.
        setContentView(R.layout.activity_main);

        loadBannerAd();

        // Keeps the keyboard closed on entry, even though the search box is focused after loading.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        inputSearch = findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new SearchTextWatcher());

        findViewById(R.id.back_btn)
                .setOnClickListener(v -> goBack(v));

        showProgress();

        // The 300 ms delay lets the dialog draw before the load runs on the main thread.
        new Handler().postDelayed(() -> finishLoading(),
                300);
    }
}
