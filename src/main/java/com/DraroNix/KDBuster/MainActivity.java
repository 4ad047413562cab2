package com.DraroNix.KDBuster;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    EditText targetKD_txt;
    float targetKD;
    EditText totalKills_txt;
    int totalKills;
    EditText totalDeaths_txt;
    int totalDeaths;
    EditText latestKills_txt;
    int latestKills;
    EditText latestDeaths_txt;
    int latestDeaths;
    TextView tally_txt;
    TextView tips;
    Button calculationTrigger;
    int tally;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String TOTAL_KILLS = "totalKills";
    public static final String TOTAL_DEATHS = "totalDeaths";
    public static final String TARGET_KD = "targetKD";

    double epsilon = 0.0000000001d;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_main);

        // setting up the bindings with the App fields (targetKD,totalKills,totalDeaths,latestKills,latestDeaths)
        targetKD_txt = findViewById (R.id.targetKD);
        totalKills_txt = findViewById (R.id.totalKills);
        totalDeaths_txt = findViewById (R.id.totalDeaths);
        latestKills_txt = findViewById (R.id.latestKills);
        latestDeaths_txt = findViewById (R.id.latestDeaths);
        tally_txt = findViewById (R.id.tally);
        tips = findViewById (R.id.tips);

        calculationTrigger = findViewById(R.id.btnCalculate);

        // Get stored values if any
        sharedPreferences = getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // When nothing is stored, the fields show 0.0, 0 and 0.
        targetKD_txt.setText(String.valueOf(sharedPreferences.getFloat(TARGET_KD,0.0f)));
        totalKills_txt.setText(String.valueOf(sharedPreferences.getInt(TOTAL_KILLS,0)));
        totalDeaths_txt.setText(String.valueOf(sharedPreferences.getInt(TOTAL_DEATHS,0)));
        // The last-game fields are not persisted and start at 0 on every launch.
        latestKills_txt.setText("0");latestDeaths_txt.setText("0");
        tally_txt.setText("");
        tips.setText("");
    }

    public void OnClick (View view)
    {
        // Get values from the edit texts into the app fields
        try {
            targetKD = Float.valueOf(String.valueOf(targetKD_txt.getText()));
            // valueOf throws NumberFormatException on empty or non-number text; the click then shows
            // a message before any field or stored value changes.
            totalKills = Integer.valueOf(String.valueOf(totalKills_txt.getText()));
            totalDeaths = Integer.valueOf(String.valueOf(totalDeaths_txt.getText()));
            latestKills = Integer.valueOf(String.valueOf(latestKills_txt.getText()));
            latestDeaths = Integer.valueOf(String.valueOf(latestDeaths_txt.getText()));
        } catch (NumberFormatException e) {
            tips.setTextColor(Color.RED);
            tips.setText("Enter a number in each field");
            return;
        }

        // Compute the KD ratio (deal with zero deaths)
        float startKD = 0f;
        if(totalDeaths > 0) {
            startKD = (float)totalKills/(float)totalDeaths;
        } else if(totalDeaths == 0) {
            // With zero deaths the ratio is taken as the kill count, so 7 kills and 0 deaths give
            // 7.0.
            startKD = totalKills;
        } // else should never happen

        // Sanity check KD target
        if(targetKD < 0){
            // Returning here leaves the fields and stored values untouched. A target of exactly 0
            // passes this check.
            tips.setTextColor(Color.RED);
            tips.setText("Enter a target K/D over 0");
            return;
        }
        // Reset the tips text color
        tips.setTextColor(Color.rgb(136,216,106));

        // The start and end positions relative to the target together decide which tip is shown.
        boolean aboveAtStart = startKD - targetKD >= epsilon;

        // Update the tally
        tally = (int) Math.ceil(totalDeaths*targetKD - totalKills - (latestKills-latestDeaths*targetKD));

        // The tally above must use the totals from before these additions, or the last game would
        // be counted twice. It equals ceil((D+d)·T − (K+k)), the kills still missing on the
        // combined totals. For example, K=8, D=10, T=1.5, k=5, d=2 gives 18 − 13 = 5 kills behind.
        totalKills += latestKills;
        totalDeaths += latestDeaths;

        // Compute the KD ratio (deal with zero deaths)
        float newKD = 0f;
        if(totalDeaths > 0) {
            newKD = (float)totalKills/(float)totalDeaths;
        } else if(totalDeaths == 0) {
            newKD = totalKills;
        } // else should never happen

        // The epsilon comparison treats landing exactly on the target as not above it. The win
        // test therefore also accepts tally <= 0 to cover that case.
        boolean aboveAtEnd = newKD - targetKD >= epsilon;

        // Identify whether the target is reached
        boolean winCondition = (aboveAtEnd || tally <= 0);

        // Game theoretic tips
        // User hit their target
        if(winCondition && !aboveAtStart){
            tips.setText("Congratulations, you have achieved your target");
        }
        // User hit their target more than once
        else if(winCondition && aboveAtStart){
            tips.setText("Looks like you already achieved your target. Why not set a higher goal!");
        }
        // User missed their target
        else {
            if(newKD - targetKD < epsilon){
                // Compute the KD ratio of the last game (deal with zero deaths)
                float latestKD = 0f;
                if(latestDeaths > 0) {
                    latestKD = (float)latestKills/(float)latestDeaths;
                } else if(latestDeaths == 0) {
                    latestKD = latestKills;
                }
                // The last game alone beat the target
                if(latestKD - targetKD >= epsilon){
                    if(latestKills == 0){
                        tips.setText("You need \"kills\", to better your KD ratio");
                    }
                    // Estimate rounds to target completion
                    else {
                        // Each such game gains kills minus deaths times the target. Example: tally 5
                        // with 5 kills and 2 deaths at T=1.5 gains 2 a game, so ceil(2.5) = 3 matches.
                        int roundsPlanned = (int) Math.ceil(tally / (latestKills - latestDeaths * targetKD));
                        tips.setText("If you play like this every game, you will reach your target in another " + roundsPlanned + " matches");
                    }
                }
                // Completely off target
                else {
                    // Use branch compare to get suggestions
                    int killsNeeded = (int)Math.ceil(latestDeaths*targetKD-latestKills); // Kills missing to reach the target ratio in the last game
                    // killsNeeded and deathsLeft measure how far the last game alone was from the
                    // target. For example, 4 kills, 6 deaths and T=1.5 give killsNeeded = ceil(9 −
                    // 4) = 5 and deathsLeft = 6 − (int)2.67 = 4.
                    int deathsLeft = (int)Math.floor(latestDeaths-(int)(latestKills/targetKD)); // Deaths in excess of the target
                    // Suggest whichever change is smaller in magnitude. In the example, 4 < 5, so
                    // the tip says to die less than 3 times (2 deaths still reach the target).
                    if(Math.abs(deathsLeft) < Math.abs(killsNeeded)){
                        if(deathsLeft > 0)
                            tips.setText("You should have died less than " + (latestDeaths - deathsLeft + 1) + " times in the last game. That would have taken you closer");
                        else tips.setText("You should have died less in the last game. That would have taken you closer");
                    }
                    else{
                        if(killsNeeded > 0)
                            tips.setText("You should have taken at-least " + killsNeeded + " more kills in the last game. That would have helped, a bit");
                        else tips.setText("You should have taken a few more kills in the last game. That would have helped, a bit");
                    }
                }
            }
        }

        // Display current tally
        totalKills_txt.setText(Integer.toString(totalKills));
        totalDeaths_txt.setText(Integer.toString(totalDeaths));
        // The last game is now in the totals, so its fields go back to 0 and a second click can't add it again.
        latestKills_txt.setText("0");latestDeaths_txt.setText("0");
        // A negative tally means kills to spare.
        if(tally < 0){
            tally_txt.setText("You are " + (-tally) + " kills ahead");
        }
        else if(tally == 0){
            tally_txt.setText("You are exactly where you want to be");
        }
        else{
            tally_txt.setText("You are " + tally + " kills behind");
        }

        // Persist values
        editor.putInt(TOTAL_KILLS,totalKills);
        editor.putInt(TOTAL_DEATHS,totalDeaths);
        editor.putFloat(TARGET_KD,targetKD);
        // commit writes synchronously. The totals are saved after adding the last game.
        editor.commit();

    }
}
