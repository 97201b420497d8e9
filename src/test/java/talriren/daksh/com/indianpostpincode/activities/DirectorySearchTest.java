/*
 * Drives the search screens the way a user would and checks the rows and intents they produce.
 * Each screen is opened with the intent that the front screen's button actually sends. The main
 * looper is then advanced so the delayed load runs, and the adapter's current items are read.
 * Typing into the search box filters those items, and a row is tapped with real touch events; the
 * test then checks the extras of the started intent. The expected data is a fixed directory of
 * seven people. In that order each person's id is their position plus one: Meena, at index 2, is
 * id 3.
 */
package talriren.daksh.com.indianpostpincode.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daksh.indianpostpincode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import talriren.daksh.com.indianpostpincode.database.CommunityDbHelper;
import talriren.daksh.com.indianpostpincode.database.PincodeListAdapter;

@RunWith(RobolectricTestRunner.class)
public class DirectorySearchTest {

    /** Opens the screen with the intent that the front screen's button sends. */
    private <T extends Activity> T openFromFront(int button, Class<T> screen) {
        // Clicking does not start anything under Robolectric; the shadow records the intent, and
        // it is replayed into a new controller so the screen receives the same extras.
        EntryActivity front = Robolectric.buildActivity(EntryActivity.class).setup().get();
        front.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(front).getNextStartedActivity()).setup().get();
    }

    /** Lets the screen's delayed load run. */
    private <T extends Activity> T loaded(T screen) {
        // idleFor advances the fake clock and runs only tasks due within 300 ms, so a load posted
        // with a longer delay would leave the list empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return screen;
    }

    private List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // getItems gives the currently filtered list, not the original one, as the filter test
        // shows.
        return ((PincodeListAdapter) list.getAdapter()).getItems();
    }

    /**
     * setText notifies text watchers just as typing does, so a screen that filters on text changes
     * reacts without key events.
     */
    private void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.inputSearch)).setText(text);
    }

    /** Taps the shown row with this text and returns the intent that the tap starts. */
    private Intent tap(Activity screen, String text) {
        // Idling first lets any pending filter result and layout pass finish, so the row views are
        // bound before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // findViewByPosition gives null for a row that is not laid out, which would fail on the
        // next line with a NullPointerException.
        View row = list.getLayoutManager().findViewByPosition(rows(screen).indexOf(text));
        assertEquals(text, ((TextView) row.findViewById(R.id.title)).getText().toString());
        // getLeft and getTop are relative to the RecyclerView, which is the coordinate space that
        // list.dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap. They go through the list's
        // own touch handling, which a performClick on the row would bypass.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf(screen).getNextStartedActivity();
    }

    private void assertShowsMeenaAndCloses(Activity screen) {
        // The two arrays are parallel: fields[i] must show meena[i].
        int[] fields = {R.id.name, R.id.dob, R.id.bg, R.id.tv_office, R.id.tv_state};
        String[] meena = {"Meena Shah", "1990-11-05", "A+", "0278-251234", "Sihor"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(meena[i], ((TextView) screen.findViewById(fields[i])).getText().toString());
        }
        screen.findViewById(R.id.b_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchNamesListsTheDirectoryFiltersAndOpensThePerson() {
        MainActivity screen = openFromFront(R.id.search_btn, MainActivity.class);
        // Before the delayed load runs, the latest dialog is showing and fakeView is visible;
        // after idling, both are hidden.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fakeView).getVisibility());

        loaded(screen);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.fakeView).getVisibility());
        assertEquals(Arrays.asList("Asha Patel", "Ravi Patel", "Meena Shah", "Kiran Desai",
                "Nilesh Desai", "Pooja Mehta", "Suresh Joshi"), rows(screen));

        // The lowercase "desai" matches "Desai", so matching ignores case.
        type(screen, "desai");
        assertEquals(Arrays.asList("Kiran Desai", "Nilesh Desai"), rows(screen));
        Intent detail = tap(screen, "Nilesh Desai");
        assertEquals(SinglePersonInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Nilesh is fifth in the full list (index 4), so his id is 5; Kiran, at index 3, gets id 4
        // below.
        assertEquals(5, detail.getIntExtra("person_id", 0));
        assertEquals("Nilesh Desai", detail.getStringExtra("person_name"));

        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void personDetailShowsTheFiveFields() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The detail screen is opened directly rather than through a search screen, so the
        // database is prepared here first.
        new CommunityDbHelper(app).prepareDatabase();
        Intent detail = new Intent(app, SinglePersonInfoActivity.class).putExtra("person_id", 3);
        assertShowsMeenaAndCloses(Robolectric.buildActivity(SinglePersonInfoActivity.class, detail).setup().get());
    }

    @Test
    public void telephonesListTheirPeopleAndOpenThePerson() {
        SearchVillage phones = loaded(openFromFront(R.id.search_village, SearchVillage.class));
        // There are five telephone numbers for seven people, because two numbers are shared.
        assertEquals(Arrays.asList("0261-240101", "0265-233456", "0278-251234", "0281-228899",
                "0286-245678"), rows(phones));
        type(phones, "0265");
        Intent people = tap(phones, "0265-233456");
        // The chosen number travels under the key "village_name".
        assertEquals("0265-233456", people.getStringExtra("village_name"));

        SearchPersonVillageActivity sharing = loaded(
                Robolectric.buildActivity(SearchPersonVillageActivity.class, people).setup().get());
        assertEquals(Arrays.asList("Kiran Desai", "Nilesh Desai"), rows(sharing));
        type(sharing, "kiran");
        Intent person = tap(sharing, "Kiran Desai");
        assertEquals(SinglePersonInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(4, person.getIntExtra("person_id", 0));
    }

    @Test
    public void directoryEntryShowsThatRecord() {
        SearchAddress directory = loaded(openFromFront(R.id.search_address, SearchAddress.class));
        assertEquals(7, rows(directory).size());
        // Rows read "name, phone", and the whole row string is sent as the "address" extra.
        assertEquals("Asha Patel, 0261-240101", rows(directory).get(0));
        type(directory, "shah");
        Intent record = tap(directory, "Meena Shah, 0278-251234");
        assertEquals("Meena Shah, 0278-251234", record.getStringExtra("address"));
        assertShowsMeenaAndCloses(Robolectric.buildActivity(SinglePersonAddressActivity.class, record).setup().get());

        // The same intent is reused with an address that matches nobody; the screen still opens
        // and shows empty fields.
        record.putExtra("address", "Nobody, 0000-000000");
        Activity none = Robolectric.buildActivity(SinglePersonAddressActivity.class, record).setup().get();
        assertEquals("", ((TextView) none.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void filterIgnoresCaseAndSurroundingSpacesAndEmptyQueryRestoresAll() {
        List<String> names = Arrays.asList("Asha Patel", "Ravi Patel", "Meena Shah");
        PincodeListAdapter adapter = new PincodeListAdapter(names);

        // The adapter is used on its own here, with no activity, to check the matching rules
        // alone.
        adapter.getFilter().filter("ASHA");
        assertEquals(Collections.singletonList("Asha Patel"), adapter.getItems());
        // The query is trimmed before matching, so "  patel " matches both Patels.
        adapter.getFilter().filter("  patel ");
        assertEquals(Arrays.asList("Asha Patel", "Ravi Patel"), adapter.getItems());
        adapter.getFilter().filter("zzz");
        // When nothing matches, the result is an empty list, not null.
        assertEquals(Collections.emptyList(), adapter.getItems());
        adapter.getFilter().filter("");
        // An empty query restores the original list in its original order.
        assertEquals(names, adapter.getItems());
    }
}
