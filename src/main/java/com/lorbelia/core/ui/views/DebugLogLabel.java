/*
 * A text view shows a debug label; tapping it opens a dialog for choosing the log level, which is
 * saved in preferences and applied to the Logger at once. When the verbose attribute is set, the
 * label also shows the current level and the log file size. If a log file exists, the dialog also
 * offers to send it as a report attachment or to delete it, and each change refreshes the label.
 */
package com.lorbelia.core.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.Log;

import com.lorbelia.core.CoreApp;
import com.lorbelia.core.model.Preferences;
import com.lorbelia.core.utility.logging.Logger;
import com.lorbelia.core.utility.reporting.Reporting;

import java.io.File;
import java.util.Arrays;

public class DebugLogLabel extends androidx.appcompat.widget.AppCompatTextView {
    private final static String sPrefix = "Debug info";
    /**
     * sEntries and sEntryValues are parallel arrays with matching indexes. sEntryValues must stay
     * in ascending order, with 0 for off sorting below the Log constants, because getLogLevelIdx
     * searches it with binary search.
     */
    private final static CharSequence[] sEntries = new CharSequence[] {"off", "DEBUG", "INFO", "WARN", "ERROR"};
    private final static int[] sEntryValues = new int[] {0, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};

    private Preferences mPreferences;
    private boolean mVerbose = false;

    public DebugLogLabel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview only the base view is set up; preferences and the core app
        // are not touched.
        if (isInEditMode())
            return;

        // Reads a "verbose" attribute that has no namespace and keeps false when it is absent.
        mVerbose = attrs.getAttributeBooleanValue(null, "verbose", mVerbose);

        mPreferences = CoreApp.getCore().getPreferences();
        update();

        setOnClickListener(view -> showDialog());
    }

    private void update() {
        setText(sPrefix + getSummary());
    }

    private String getSummary() {
        if (!mVerbose)
            return "";

        CharSequence entry = getEntry();
        File log = getLogFile();
        // The size is shown in whole kilobytes by integer division, so a 2500-byte log shows as
        // "2kb".
        return log.exists() ? ": " + entry + ". " + log.length() / 1024 + "kb" : ": " + entry + ". No log found";
    }

    private CharSequence getEntry() {
        int logLevel = mPreferences.getLogLevel();
        int idx = getLogLevelIdx(logLevel);
        if (idx >= 0 && idx < sEntries.length) {
            return sEntries[idx];
        }

        return "off";
    }

    /**
     * For a level missing from the array, binarySearch returns a negative value; for example,
     * Log.VERBOSE (2) gives -2. getEntry shows that as "off", and the dialog then opens with no
     * item checked.
     */
    private int getLogLevelIdx(int level) {
        return Arrays.binarySearch(sEntryValues, level);
    }

    private File getLogFile() {
        return Logger.getLogFile();
    }

    private void showDialog() {
        int logLevel = mPreferences.getLogLevel();
        int idx = getLogLevelIdx(logLevel);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(sEntries, idx, (dialog, which) -> {
            if (which >= 0 && which < sEntryValues.length) {
                int level  = sEntryValues[which];

                mPreferences.setLogLevel(level);
                Logger.enable(getContext().getApplicationContext(), level);

                update();
            }
            // The dialog closes after any tap, including one outside the index range.
            dialog.dismiss();
        });

        // Send and Clear are offered only if the log file exists at the moment the dialog opens.
        File log = getLogFile();
        if (log.exists()) {
            // May be null when no Activity is found in the context chain, and that value is passed
            // to Reporting unchanged.
            Activity activity = getActivity();
            builder.setPositiveButton("Send", (dialog, which) -> Reporting.sendWithAttachment(activity, Reporting.buildReportHeader(getContext()).toString(), log));
            builder.setNeutralButton("Clear", (dialog, which) -> {
                log.delete();
                update();
            });
        }

        builder.setNegativeButton(android.R.string.cancel, null);

        builder.show();
    }

    /**
     * Walks through ContextWrapper layers, because a view's context can wrap the Activity, and
     * returns null if no Activity is found.
     */
    private Activity getActivity ()
    {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }
}
