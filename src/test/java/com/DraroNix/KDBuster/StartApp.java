package com.DraroNix.KDBuster;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here, where Robolectric stands in for the phone: opens MainActivity, types the values
 * given as -Dvalues="targetKD totalKills totalDeaths latestKills latestDeaths", presses Calculate and
 * opens the app again, printing the screen each time. It asserts nothing and is no part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        MainActivity activity = MainActivityTest.launch();
        System.out.println("Opened:     " + MainActivityTest.screen(activity));
        MainActivityTest.calculate(activity, System.getProperty("values", "1.5 8 10 5 2").trim().split("\\s+"));
        System.out.printf("Calculated: %s (tips colour #%06X)%n", MainActivityTest.screen(activity),
                ((TextView) activity.findViewById(R.id.tips)).getCurrentTextColor() & 0xFFFFFF);
        System.out.println("Relaunched: " + MainActivityTest.screen(MainActivityTest.launch()));
    }
}
