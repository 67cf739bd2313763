/*
 * Stand-in for com.github.jjobes.slidedatetimepicker.SlideDateTimeListener (SlideDateTimePicker
 * library, not served here). Only the member SearchFragment implements.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

	/** Called with the chosen date and time when the picker's OK button is pressed. */
	public abstract void onDateTimeSet(Date date);
}
