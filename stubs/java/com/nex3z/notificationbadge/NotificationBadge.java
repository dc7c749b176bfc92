/*
 * Stand-in for com.nex3z:notificationbadge's NotificationBadge (not served).
 * A plain TextView: the app only sets its text, its visibility and a click listener,
 * and inflates it from layouts with the usual TextView attributes.
 */
package com.nex3z.notificationbadge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NotificationBadge extends TextView {

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
