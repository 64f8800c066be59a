/*
 * A View click listener that also takes a throttle duration with its time unit.
 */
package com.elterel.modules.util.singleclick;

import android.view.View;

import java.util.concurrent.TimeUnit;

public interface ViewClick extends View.OnClickListener {
    void throttle(long duration, TimeUnit unit);
}
