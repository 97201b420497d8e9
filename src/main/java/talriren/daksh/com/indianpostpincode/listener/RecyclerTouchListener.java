/*
 * Turns raw touches on a RecyclerView into row tap and long-press callbacks. A GestureDetector
 * classifies each event. Taps are reported from onInterceptTouchEvent when the detector returns
 * true, and long presses are reported from the detector's onLongPress. Scrolling and child views
 * still receive every event.
 */
package talriren.daksh.com.indianpostpincode.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final ItemClickListener listener;

    private final GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true when the finger lifts after a single tap makes the detector's
                // onTouchEvent return true for that event, and the intercept method treats that as
                // a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is found from the long press's own coordinates, and nothing is reported
                // if no row is under them.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (child != null && listener != null) {
                    // The position may be RecyclerView.NO_POSITION (-1) for a row whose adapter
                    // position is not yet known.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // The child is looked up on every event, including events the detector does not treat as a
        // tap.
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        // A single tap on a child counts as an item click; the event is never consumed
        if (child != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}
