// Stand-in for Adjust's OAID plug-in: only records whether OAID reading is switched on.
package com.adjust.sdk.oaid;

import android.content.Context;
import android.util.Log;

public class AdjustOaid {

    private static final String TAG = "AdjustOaid";

    private static volatile boolean sReadOaid;

    public static void readOaid(Context context) {
        sReadOaid = true;
        Log.d(TAG, "readOaid: reading OAID on");
    }

    public static void doNotReadOaid() {
        sReadOaid = false;
        Log.d(TAG, "doNotReadOaid: reading OAID off");
    }

    public static boolean isReadingOaid() {
        return sReadOaid;
    }
}
