/*
 * Declares what a timer shaft view offers: refreshing play time with a player, a listener, region
 * items and the play calendar.
 */
package com.elterel.modules.widget.timeshaftbar;

import java.util.ArrayList;
import java.util.Calendar;

public interface TimerShaftInterface{
	public void setRefereshPlayTimeWithPlayer();
	public void setTimerShaftLayoutListener(TimerShaftBar.TimerShaftBarListener timerShaftBarListener);
	public void setTimeShaftItems(ArrayList<TimerShaftRegionItem> mShaftRegionItems);
	public void setPlayCalendar(Calendar calendar);
}
