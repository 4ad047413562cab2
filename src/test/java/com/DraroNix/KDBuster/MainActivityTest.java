/*
 * Drives MainActivity under Robolectric by typing into its five input fields, pressing Calculate
 * and reading the screen back as one string. It checks the tally and tip texts, the tip colour,
 * and what SharedPreferences holds afterwards. Small static helpers build every check, and
 * StartApp reuses them too, so changing their output format changes every expected string here.
 */
package com.DraroNix.KDBuster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Both screen and calculate walk this array, so the order of values passed to calculate and
     * the order of fields in the screen string are the same.
     */
    static final int[] FIELDS = {R.id.targetKD, R.id.totalKills, R.id.totalDeaths, R.id.latestKills, R.id.latestDeaths};

    static MainActivity launch() {
        // setup() takes the activity through creation and resume, so the layout exists and
        // anything stored is loaded. Each call builds a new activity, but stored preferences carry
        // over between calls within one test, which the persistence test relies on.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(MainActivity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** The five fields, then the tally and the tips, as the screen shows them. */
    static String screen(MainActivity activity) {
        StringBuilder shown = new StringBuilder();
        // Every field is followed by a space, so a screen with an empty tally and tips reads "...
        // |  | " with two spaces.
        for (int id : FIELDS) shown.append(text(activity, id)).append(' ');
        return shown.append("| ").append(text(activity, R.id.tally)).append(" | ").append(text(activity, R.id.tips)).toString();
    }

    /** Types the values into the five fields, in their order, and presses Calculate. */
    static void calculate(MainActivity activity, String... values) {
        // values must hold at least five entries or indexing fails, and any extra entries are
        // ignored. All five fields are overwritten on each call, so a test can calculate again on
        // the same activity.
        for (int i = 0; i < FIELDS.length; i++) ((TextView) activity.findViewById(FIELDS[i])).setText(values[i]);
        activity.findViewById(R.id.btnCalculate).performClick();
    }

    static boolean nothingStored(MainActivity activity) {
        // An empty map means Calculate wrote no key at all.
        return activity.getSharedPreferences(MainActivity.SHARED_PREFS, Context.MODE_PRIVATE).getAll().isEmpty();
    }

    @Test
    public void opensWithZeroesWhenNothingIsStored() {
        assertEquals("0.0 0 0 0 0 |  | ", screen(launch()));
    }

    @Test
    public void calculateShowsTallyNewTotalsAndTip() {
        MainActivity activity = launch();
        calculate(activity, "1.5", "8", "10", "2", "1");
        // The new totals add the latest game to the old ones (8+2=10, 10+1=11), and the latest
        // fields are cleared back to 0.
        assertEquals("1.5 10 11 0 0 | You are 7 kills behind | "
                + "If you play like this every game, you will reach your target in another 14 matches", screen(activity));
        assertEquals(Color.rgb(136, 216, 106), ((TextView) activity.findViewById(R.id.tips)).getCurrentTextColor());
    }

    @Test
    public void negativeTargetIsRefusedAndNothingChanges() {
        MainActivity activity = launch();
        calculate(activity, "-1", "8", "10", "5", "2");
        // Refused input stays in the fields as typed, and the tally is left empty.
        assertEquals("-1 8 10 5 2 |  | Enter a target K/D over 0", screen(activity));
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.tips)).getCurrentTextColor());
        assertTrue(nothingStored(activity));
    }

    @Test
    public void targetAndTotalsAreKeptForTheNextLaunch() {
        calculate(launch(), "1.5", "8", "10", "5", "2");
        // The second launch reads back the stored target and totals (8+5=13, 10+2=12), while the
        // latest fields, tally and tips start empty again.
        assertEquals("1.5 13 12 0 0 |  | ", screen(launch()));
    }

    @Test
    public void tallyReadsAheadOrExactlyOnTarget() {
        MainActivity activity = launch();
        calculate(activity, "1", "10", "5", "3", "1");
        assertEquals("You are 7 kills ahead", text(activity, R.id.tally));
        assertEquals("Looks like you already achieved your target. Why not set a higher goal!", text(activity, R.id.tips));
        calculate(activity, "1", "4", "5", "2", "1");
        assertEquals("You are exactly where you want to be", text(activity, R.id.tally));
        assertEquals("Congratulations, you have achieved your target", text(activity, R.id.tips));
    }

    @Test
    public void missedTargetSuggestsTheSmallerChange() {
        MainActivity activity = launch();
        // The four cases run one after another on the same activity, each typing a fresh set of
        // five values.
        calculate(activity, "1.5", "0", "4", "4", "6");
        assertEquals("You are 11 kills behind", text(activity, R.id.tally));
        assertEquals("You should have died less than 3 times in the last game. That would have taken you closer", text(activity, R.id.tips));
        calculate(activity, "1.5", "0", "2", "1", "0");
        assertEquals("You should have died less in the last game. That would have taken you closer", text(activity, R.id.tips));
        calculate(activity, "1", "0", "0", "1", "2");
        assertEquals("You should have taken at-least 1 more kills in the last game. That would have helped, a bit", text(activity, R.id.tips));
        calculate(activity, "1", "0", "2", "0", "0");
        assertEquals("You should have taken a few more kills in the last game. That would have helped, a bit", text(activity, R.id.tips));
    }

    @Test
    public void textThatIsNotANumberIsRefusedAndNothingChanges() {
        MainActivity activity = launch();
        // A single field that is not a number is enough to refuse the whole calculation.
        calculate(activity, "1.5", "8", "10", "5", "two");
        assertEquals("1.5 8 10 5 two |  | Enter a number in each field", screen(activity));
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.tips)).getCurrentTextColor());
        assertTrue(nothingStored(activity));
    }
}
