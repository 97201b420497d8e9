/*
 * Checks the front screen that the app's launch intent opens. It verifies that the app runs under
 * MyApplication, that the screen's two ad views and three labelled buttons are there, and that
 * each button starts its screen with the slide animations. It also checks the back behaviour: a
 * first press shows a "Press again to Exit" snackbar. A second press before 2000 ms have passed
 * since the first finishes the activity, while a press at 2000 ms or later shows a fresh prompt
 * instead.
 */
package talriren.daksh.com.indianpostpincode.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.TextView;

import com.daksh.indianpostpincode.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import talriren.daksh.com.indianpostpincode.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class FrontScreenTest {

    private EntryActivity startLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This confirms that the manifest's launcher entry is EntryActivity, rather than trusting
        // that the class can be built.
        assertEquals(EntryActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(EntryActivity.class, launch).setup().get();
    }

    private TextView exitPrompt(EntryActivity activity) {
        // Idling lets the snackbar show and attach its view. snackbar_text is the Material
        // library's id for the snackbar's message.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(com.google.android.material.R.id.snackbar_text);
    }

    /** The prompt's animation moves the clock too, so waits are counted from the first press. */
    private void idleUntil(long uptimeMillis) {
        // For example, if the target is firstPress + 1990 and the clock is already 300 ms past
        // firstPress, this idles for 1690 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptimeMillis - SystemClock.uptimeMillis()));
    }

    @Test
    public void launcherStartsUnderMyApplicationWithAdsAndThreeButtons() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        EntryActivity activity = startLauncher();

        assertTrue(activity.findViewById(R.id.adViewTop) instanceof AdView);
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        for (int id : new int[]{R.id.search_btn, R.id.search_village, R.id.search_address}) {
            assertFalse(((Button) activity.findViewById(id)).getText().toString().isEmpty());
        }
    }

    @Test
    public void eachButtonOpensItsScreenWithTheSlide() {
        EntryActivity activity = startLauncher();
        // getNextStartedActivity removes intents from the shadow's queue, so each pass through the
        // loop sees only its own click's intent.
        ShadowActivity shadow = shadowOf(activity);
        int[] buttons = {R.id.search_btn, R.id.search_village, R.id.search_address};
        Class<?>[] screens = {MainActivity.class, SearchVillage.class, SearchAddress.class};

        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            assertEquals(R.anim.slide_from_right, shadow.getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.slide_to_left, shadow.getPendingTransitionExitAnimationResourceId());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesAndLaterBackAsksAgain() {
        EntryActivity quick = startLauncher();
        long firstPress = SystemClock.uptimeMillis();
        quick.onBackPressed();
        assertEquals("Press again to Exit", exitPrompt(quick).getText().toString());
        assertFalse(quick.isFinishing());
        // A press 1990 ms after the first is inside the window, so the activity finishes.
        idleUntil(firstPress + 1990);
        quick.onBackPressed();
        assertTrue(quick.isFinishing());

        EntryActivity slow = startLauncher();
        firstPress = SystemClock.uptimeMillis();
        slow.onBackPressed();
        TextView firstPrompt = exitPrompt(slow);
        // Exactly 2000 ms already counts as too late. The second press shows a new snackbar view,
        // which assertNotSame checks, and the activity does not finish.
        idleUntil(firstPress + 2000);
        slow.onBackPressed();
        TextView secondPrompt = exitPrompt(slow);
        assertNotSame(firstPrompt, secondPrompt);
        assertEquals("Press again to Exit", secondPrompt.getText().toString());
        assertFalse(slow.isFinishing());
    }
}
