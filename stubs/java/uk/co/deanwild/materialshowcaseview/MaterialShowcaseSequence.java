// Stands in for MaterialShowcaseSequence of the library uk.co.deanwild.materialshowcaseview (not
// served): a run of overlay hints, one after another, shown once per sequence id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows its hints one at a time: the next appears when the previous one is dismissed. The number
 * of hints dismissed is kept per sequence id in shared preferences, so a sequence never shows a
 * hint twice: one left half-way goes on from its next hint, and a finished one stays silent until
 * MaterialShowcaseView.resetAll.
 */
public class MaterialShowcaseSequence {

    private static final String STATUS_PREFIX = "status_";
    /**
     * Stored once every hint has been dismissed.
     */
    private static final int SEQUENCE_FINISHED = -1;

    /**
     * The screen each sequence id is showing its hints on now, so starting the same sequence again
     * meanwhile adds no second overlay. Weak, and a closed screen no longer counts.
     */
    private static final Map<String, WeakReference<Activity>> running = new HashMap<>();

    private final Activity activity;
    private final String sequenceId;
    private final List<Item> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();
    private int position;

    private static class Item {
        final View target;
        final String content;
        final String dismissText;

        Item(View target, String content, String dismissText) {
            this.target = target;
            this.content = content;
            this.dismissText = dismissText;
        }
    }

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    /**
     * Adds a hint that circles target, explains it with content and is closed with a button
     * labelled dismissText.
     */
    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        items.add(new Item(target, content, dismissText));
        return this;
    }

    private SharedPreferences getPrefs() {
        return activity.getSharedPreferences(MaterialShowcaseView.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Shows the first hint not yet dismissed, after the configured delay.
     */
    public void start() {
        if (activity == null || items.isEmpty() || isRunning(sequenceId)) {
            return;
        }
        int status = getPrefs().getInt(STATUS_PREFIX + sequenceId, 0);
        if (status == SEQUENCE_FINISHED || status >= items.size()) {
            return;
        }
        position = status;
        running.put(sequenceId, new WeakReference<>(activity));
        showNext();
    }

    private static boolean isRunning(String sequenceId) {
        WeakReference<Activity> reference = running.get(sequenceId);
        Activity shownOn = reference != null ? reference.get() : null;
        if (shownOn == null || isClosed(shownOn)) {
            running.remove(sequenceId);
            return false;
        }
        return true;
    }

    private static boolean isClosed(Activity activity) {
        return activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    private void showNext() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen closed during the wait keeps its place, so the rest shows next time.
                if (isClosed(activity)) {
                    running.remove(sequenceId);
                    return;
                }
                Item item = items.get(position);
                MaterialShowcaseView view = new MaterialShowcaseView(activity, item.target, item.content, item.dismissText);
                view.setOnDismissedListener(new MaterialShowcaseView.OnDismissedListener() {
                    @Override
                    public void onDismissed(MaterialShowcaseView view) {
                        onItemDismissed();
                    }
                });
                view.show(activity);
            }
        }, config.getDelay());
    }

    private void onItemDismissed() {
        position++;
        boolean finished = position >= items.size();
        getPrefs().edit().putInt(STATUS_PREFIX + sequenceId, finished ? SEQUENCE_FINISHED : position).apply();
        if (finished) {
            running.remove(sequenceId);
        } else {
            showNext();
        }
    }
}
