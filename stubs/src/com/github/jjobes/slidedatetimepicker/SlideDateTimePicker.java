/*
 * Stand-in for com.github.jjobes.slidedatetimepicker.SlideDateTimePicker (SlideDateTimePicker
 * library, not served here). Only the members SearchFragment calls. show() opens a plain
 * AlertDialog holding a DatePicker and a TimePicker, through a support DialogFragment tagged
 * "SlideDateTimePicker". It starts at the initial date, keeps dates before the minimum out and
 * hands the chosen date to the listener on OK.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {
	public static final String TAG = "SlideDateTimePicker";

	private final FragmentManager fragmentManager;
	private SlideDateTimeListener listener;
	private Date initialDate;
	private Date minDate;
	/**
	 * The stub leaves this false unless the Builder sets it, so the picker shows 12-hour time by
	 * default; the library instead follows the device's 24-hour setting when the caller has not
	 * chosen.
	 */
	private boolean is24HourTime;

	public SlideDateTimePicker(FragmentManager fm) {
		fragmentManager = fm;
	}

	public void setListener(SlideDateTimeListener listener) {
		this.listener = listener;
	}

	public void setInitialDate(Date initialDate) {
		this.initialDate = initialDate;
	}

	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}

	public void show() {
		// A null listener is just skipped when OK is pressed, whereas the library's show() throws
		// if no listener was set.
		PickerDialogFragment fragment = new PickerDialogFragment();
		fragment.picker = this;
		fragment.show(fragmentManager, TAG);
	}

	public static class Builder {
		private final FragmentManager fragmentManager;
		private boolean is24HourTime;

		public Builder(FragmentManager fm) {
			fragmentManager = fm;
		}

		public Builder setIs24HourTime(boolean is24HourTime) {
			this.is24HourTime = is24HourTime;
			return this;
		}

		public SlideDateTimePicker build() {
			SlideDateTimePicker picker = new SlideDateTimePicker(fragmentManager);
			picker.is24HourTime = is24HourTime;
			return picker;
		}
	}

	public static class PickerDialogFragment extends DialogFragment {
		private SlideDateTimePicker picker;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The picker lives only in this field, so the fragment is kept across a configuration change.
			setRetainInstance(true);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar cal = Calendar.getInstance();
			cal.setTime(picker.initialDate != null ? picker.initialDate : new Date());
			if (picker.minDate != null && cal.getTime().before(picker.minDate)) {
				cal.setTime(picker.minDate);
			}

			final DatePicker datePicker = new DatePicker(getActivity());
			if (picker.minDate != null) {
				datePicker.setMinDate(picker.minDate.getTime());
			}
			datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			final TimePicker timePicker = new TimePicker(getActivity());
			timePicker.setIs24HourView(picker.is24HourTime);
			timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
			timePicker.setMinute(cal.get(Calendar.MINUTE));

			LinearLayout content = new LinearLayout(getActivity());
			content.setOrientation(LinearLayout.VERTICAL);
			content.addView(datePicker);
			content.addView(timePicker);
			ScrollView scrollView = new ScrollView(getActivity());
			scrollView.addView(content);

			// Cancel only closes the dialog here; the library also calls the listener's
			// onDateTimeCancel, which this stub's listener does not have.
			return new AlertDialog.Builder(getActivity())
					.setView(scrollView)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Calendar chosen = Calendar.getInstance();
							chosen.clear();
							chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
									timePicker.getHour(), timePicker.getMinute());
							Date date = chosen.getTime();
							// The DatePicker bounds the day only; a time before the minimum on its day is raised to it.
							if (picker.minDate != null && date.before(picker.minDate)) {
								date = new Date(picker.minDate.getTime());
							}
							if (picker.listener != null) {
								picker.listener.onDateTimeSet(date);
							}
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.create();
		}
	}
}
