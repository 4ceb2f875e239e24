/*
 * A button that holds a date and shows it as yyyy-MM-dd, starting with the current moment. A tap
 * opens a dialog with a date picker set to the held date. Confirming builds the new date from a
 * calendar that kept the old time of day and passes it through setDate, which updates the text.
 * Cancelling leaves the date unchanged.
 */
package com.selbelix.activity.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.selbelix.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Button that holds a date (today until set) and shows it as yyyy-MM-dd. A tap opens a date
 * picker; confirming it changes the day and keeps the time of day.
 */
public class MyDateButton extends Button implements View.OnClickListener {

	/**
	 * Assigning this public field directly does not update the text; setDate keeps the two in
	 * step.
	 */
	public Date date;

	public MyDateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDate(new Date());
		setOnClickListener(this);
	}

	public void setDate(Date date) {
		this.date = date;
		// The date is formatted in the default locale and time zone.
		setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
	}

	@Override
	public void onClick(View v) {
		// The calendar starts from the held date, so its hour, minute and second survive the
		// change below.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		final DatePicker picker = new DatePicker(getContext());
		// The month is zero-based in both Calendar and DatePicker, so it passes through unchanged.
		picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.mydatebtn_txt_title)
				.setView(picker)
				.setPositiveButton(R.string.mydatebtn_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the year, month and day are replaced; for example, a date at 14:30
						// moved to another day is still at 14:30.
						calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
						setDate(calendar.getTime());
					}
				})
				.setNegativeButton(R.string.mydatebtn_btn_cancel, null)
				.show();
	}
}
