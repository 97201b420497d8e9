/*
 * Callbacks for a tap or long press on a list row.
 */
package talriren.daksh.com.indianpostpincode.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
