/*
 * Narrows a list of strings for PincodeListAdapter by case-insensitive substring match.
 * performFiltering builds the matches, then publishResults copies them into the adapter's
 * filteredItems and redraws.
 */
package talriren.daksh.com.indianpostpincode.database;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class PincodeFilter extends Filter {

    private final PincodeListAdapter adapter;
    private final List<String> sourceItems;

    PincodeFilter(PincodeListAdapter adapter, List<String> sourceItems) {
        super();
        this.adapter = adapter;
        this.sourceItems = sourceItems;
    }

    @Override
    protected FilterResults performFiltering(CharSequence query) {
        // Each run fills a new list, so a run that starts while the last one's results are being
        // published leaves those alone.
        final List<String> matchedItems = new ArrayList<>();
        final FilterResults filterResults = new FilterResults();
        // An empty query restores every source item. A whitespace-only query goes to the else
        // branch, where trimming leaves "", and contains("") matches every item.
        if (query.length() == 0) {
            matchedItems.addAll(sourceItems);
        } else {
            // The keyword is lowercased and trimmed, so " Ab " matches "xaby".
            final String keyword = query.toString().toLowerCase().trim();
            for (final String item : sourceItems) {
                if (item.toLowerCase().contains(keyword)) {
                    matchedItems.add(item);
                }
            }
        }
        filterResults.values = matchedItems;
        filterResults.count = matchedItems.size();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Clearing and refilling keeps the adapter's own list object, which getItems callers may
        // hold.
        adapter.filteredItems.clear();
        adapter.filteredItems.addAll((ArrayList<String>) results.values);
        adapter.notifyDataSetChanged();
    }
}
