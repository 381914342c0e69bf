package net.simonvt.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Stand-in for the simonvt date-picker dialog: an AlertDialog holding the platform DatePicker,
 * set to the given date, with year, month and day spinners and no calendar. The confirm button
 * hands year, zero-based month and day to getDate; the cancel button only closes the dialog.
 */
public class DatePickDialog extends AlertDialog {
	public interface IgetDate {
		void getDate(int year, int month, int day);
	}

	public DatePickDialog(Context context, Calendar calendar, final IgetDate listener,
			String title, String confirmText, String cancelText) {
		super(context);
		final DatePicker datePicker = new DatePicker(context);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		datePicker.setCalendarViewShown(false);
		setTitle(title);
		setView(datePicker);
		setButton(BUTTON_POSITIVE, confirmText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				datePicker.clearFocus();
				listener.getDate(datePicker.getYear(), datePicker.getMonth(),
						datePicker.getDayOfMonth());
			}
		});
		setButton(BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
	}
}
