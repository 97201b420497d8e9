/*
 * Lists every name from the bundled database in a filterable RecyclerView and opens the detail
 * screen for the tapped name. onCreate shows a spinner dialog and a cover view, then posts
 * finishLoading 300 ms later. finishLoading fills the list, hides the cover and the dialog, and
 * focuses the search box. Typing forwards the text to the adapter's filter once the adapter
 * exists. A tap takes the name from the adapter and asks the same helper instance for its id, then
 * launches SinglePersonInfoActivity with both values.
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

public class MainActivity extends BaseActivity {
    private EditText inputSearch;
    /**
     * Null until loadResults succeeds. The text watcher checks for this, so typing during the 300
     * ms delay, or after a failed load, filters nothing.
     */
    private PincodeListAdapter pincodeAdapter;
    private ProgressDialog progressDialog;

    /**
     * Copies the database into place and opens it before reading, then closes it once the names
     * are in memory. On IOException only the stack trace is printed, and the adapter, touch
     * listener and layout manager stay unset, so the list stays empty.
     */
    private void loadResults() {
        final CommunityDbHelper dbHelper = new CommunityDbHelper(this);
        try {
            dbHelper.prepareDatabase();
            dbHelper.openDatabase();
            List<String> names = dbHelper.getAllNames();
            dbHelper.close();

            final RecyclerView recyclerView = findViewById(R.id.recycler_view);
            pincodeAdapter = new PincodeListAdapter(names);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The name is read from the adapter at tap time rather than from the loaded
                    // list, so it follows whatever list the adapter holds then.
                    String selectedName = pincodeAdapter.getItems().get(position);
                    int selectedId = dbHelper.getIdByName(selectedName);

                    Intent singleInfoIntent = new Intent(getApplicationContext(), SinglePersonInfoActivity.class);
                    // SinglePersonInfoActivity reads person_id with a default of 0, so this key
                    // must match that lookup exactly.
                    singleInfoIntent.putExtra("person_id", selectedId);
                    singleInfoIntent.putExtra("person_name", selectedName);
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

    private void hideProgress() {
        // Guards the case where showProgress never ran.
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
                // The whole current text is passed on each change, not just the characters that
                // were inserted.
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
     * Runs on the main thread through the posted Handler. The cover view is hidden only after the
     * list is in place, and the focus request comes last, after the dialog is gone.
     */
    private void finishLoading(View fakeView) {
        loadResults();
        fakeView.setVisibility(View.GONE);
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
        setContentView(R.layout.activity_main);

        loadBannerAd();

        // Keeps the keyboard closed when the screen opens, even though the search box takes focus
        // later.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        inputSearch = findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new SearchTextWatcher());

        findViewById(R.id.back_btn)
                .setOnClickListener(v -> goBack(v));

        final View fakeView = findViewById(R.id.fakeView);
        // Covers the list area until finishLoading hides it.
        fakeView.setVisibility(View.VISIBLE);
        showProgress();

        // Delay loading so the progress dialog is drawn first
        new Handler().postDelayed(() -> finishLoading(fakeView),
                300);
    }
}
