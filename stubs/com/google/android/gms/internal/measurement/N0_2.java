// Stand-in for the measurement service's screen reference, which no registry here serves: it
// keeps the class name of the activity that shows the screen.
package com.google.android.gms.internal.measurement;

import android.app.Activity;

public class N0_2 {
    final String activityClass;

    private N0_2(String activityClass) {
        this.activityClass = activityClass;
    }

    public static N0_2 f(Activity activity) {
        return new N0_2(activity.getClass().getName());
    }
}
