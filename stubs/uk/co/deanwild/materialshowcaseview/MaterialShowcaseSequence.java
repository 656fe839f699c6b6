// A stand-in for the library MaterialShowcaseView, which no registry here serves: a tour of plain overlays shown one after another, once per id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String id;
    private final SharedPreferences prefs;
    private final List<String[]> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.id = sequenceId;
        this.prefs = activity.getSharedPreferences("material_showcaseview_prefs", Activity.MODE_PRIVATE);
    }

    /**
     * Only the delay is read from this config; the library also takes colours, shape and fade
     * timing from it, none of which change this stub's overlay.
     */
    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    // The target is not marked out: the overlay covers the whole screen.
    public void addSequenceItem(View target, String content, String dismissText) {
        items.add(new String[]{content, dismissText});
    }

    public void start() {
        showNextLater();
    }

    // Shows the first item not yet dismissed; the count dismissed is kept under the sequence id.
    private void showNextLater() {
        final int index = prefs.getInt(id, 0);
        if (index >= items.size()) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) show(index);
            }
        }, config.delay);
    }

    private void show(final int index) {
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.argb(200, 0, 0, 0));
        overlay.setClickable(true);
        ViewCompat.setElevation(overlay, 200f);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView text = new TextView(activity);
        text.setText(items.get(index)[0]);
        text.setTextColor(Color.WHITE);
        Button dismiss = new Button(activity);
        dismiss.setText(items.get(index)[1]);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
                prefs.edit().putInt(id, index + 1).apply();
                showNextLater();
            }
        });
        box.addView(text);
        box.addView(dismiss);
        overlay.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
