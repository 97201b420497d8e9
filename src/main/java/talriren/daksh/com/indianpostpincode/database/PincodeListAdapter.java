/*
 * Shows strings in a RecyclerView, one text row each, and narrows them through a PincodeFilter.
 * originalItems keeps the list given to the constructor. filteredItems is a separate copy that the
 * filter rewrites, and item counts and binding read only that copy.
 */
package talriren.daksh.com.indianpostpincode.database;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daksh.indianpostpincode.R;

import java.util.ArrayList;
import java.util.List;

public class PincodeListAdapter extends RecyclerView.Adapter<PincodeListAdapter.TitleViewHolder> implements Filterable {

    private PincodeFilter filter;
    private List<String> originalItems;
    public List<String> filteredItems;

    public PincodeListAdapter(List<String> items) {
        originalItems = items;
        filteredItems = new ArrayList<>();
        // Copying matters because the filter clears filteredItems; if both names shared one list,
        // that clear would also empty the source the filter searches.
        filteredItems.addAll(originalItems);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Created once on first request and bound to originalItems, so later calls reuse the
            // same filter and source list.
            filter = new PincodeFilter(this, originalItems);
        }
        return filter;
    }

    public List<String> getItems(){
        // Returns the live filtered list, whose contents change after each filter run.
        return filteredItems;
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        // Positions index the filtered list, not the original one.
        holder.titleView.setText(filteredItems.get(position));
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.site_list_row, parent, false);
        return new TitleViewHolder(view);
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
        }

    }
}
