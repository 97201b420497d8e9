/*
 * Lists the names returned by getNamesByTelephone for the village_name extra in a filterable list.
 * A tap resolves the name to an id and opens SinglePersonInfoActivity with both values. It follows
 * the same sequence as the other list screens: a spinner and cover view in onCreate, then a
 * finishLoading posted 300 ms later. finishLoading fills the list, hides the cover and the dialog,
 * and focuses the search box. The back button finishes the activity through a named listener
 * class.
 */
package talriren.daksh.com.indianpostpincode.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.SQLException;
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

public class SearchPersonVillageActivity extends BaseActivity {
    private EditText inputSearch;
    /**
     * Null until loadPeople succeeds. Until then the text watcher skips filtering.
     */
    private PincodeListAdapter pincodeAdapter;
    private ProgressDialog progressDialog;

    /**
     * Prepares, opens, queries and closes the database in that order, then builds the list from
     * the names in memory.
     */
    private void loadPeople() {
        final CommunityDbHelper dbHelper = new CommunityDbHelper(this);
        try {
            dbHelper.prepareDatabase();
            dbHelper.openDatabase();
            // SearchVillage puts the tapped entry under village_name. If the extra is missing,
            // getStringExtra returns null and that null is passed to the query.
            List<String> names = dbHelper.getNamesByTelephone(getIntent().getStringExtra("village_name"));
            dbHelper.close();

            final RecyclerView recyclerView = findViewById(R.id.recycler_view);
            pincodeAdapter = new PincodeListAdapter(names);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    String selectedName = pincodeAdapter.getItems().get(position);
                    // An id is sent along with the name because SinglePersonInfoActivity loads its
                    // row by id.
                    int selectedId = dbHelper.getIdByName(selectedName);

                    Intent singleInfoIntent = new Intent(getApplicationContext(), SinglePersonInfoActivity.class);
                    singleInfoIntent.putExtra("person_id", selectedId);
                    singleInfoIntent.putExtra("person_name", selectedName);
                    startActivity(singleInfoIntent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
            recyclerView.setAdapter(pincodeAdapter);
        } catch (SQLException | IOException e) {
            e.printStackTrace();
        }
    }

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

    /**
     * Finishes the activity, which returns to the screen that launched it.
     */
    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    /**
     * Runs on the main thread after the delay. The cover view is hidden only once the list is set,
     * and focus moves to the search box last.
     */
    private void finishLoading(View fakeView) {
        loadPeople();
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

        // Keeps the keyboard closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        inputSearch = findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new SearchTextWatcher());

        findViewById(R.id.back_btn)
                .setOnClickListener(new BackClickListener());

        final View fakeView = findViewById(R.id.fakeView);
        fakeView.setVisibility(View.VISIBLE);
        showProgress();

        // The delay lets the dialog and cover view draw before the load runs on the main thread.
        new Handler().postDelayed(() -> finishLoading(fakeView),
                300);
    }
}
