// Stand-in for the agraham Dialogs library: modal input, date and time dialogs over AlertDialog.
// Show waits in a nested message loop on the main thread until a button is pressed and returns its
// DialogResponse code; an empty button text leaves that button out.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class InputDialog {
	private int inputType;
	private String hint = "";
	private int hintColor;

	public void setInputType(int type) {
		inputType = type;
	}

	public void setHint(String text) {
		hint = text;
	}

	public void setHintColor(int color) {
		hintColor = color;
	}

	public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) throws Exception {
		EditText edit = new EditText(ba.context);
		edit.setInputType(inputType);
		edit.setHint(hint);
		edit.setHintTextColor(hintColor);
		// The typed text is never read back from the EditText in this stub, whereas the library's
		// InputDialog offers it through its Input property.
		return showModal(ba, edit, message, title, positive, cancel, negative, icon);
	}

	static int showModal(BA ba, View view, String message, String title, String positive, String cancel, String negative, Bitmap icon) throws Exception {
		final int[] answer = {0, 0};
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				answer[0] = which;
				answer[1] = 1;
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setView(view).setCancelable(false).setTitle(title).setMessage(message);
		if (icon != null)
			b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		if (positive.length() > 0)
			b.setPositiveButton(positive, listener);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, listener);
		if (negative.length() > 0)
			b.setNegativeButton(negative, listener);
		b.show();
		Method next = MessageQueue.class.getDeclaredMethod("next");
		next.setAccessible(true);
		MessageQueue queue = Looper.myQueue();
		while (answer[1] == 0) {
			Message m = (Message) next.invoke(queue);
			m.getTarget().dispatchMessage(m);
		}
		return answer[0];
	}

	public static class DateDialog {
		private int year, month, dayOfMonth;

		public void setYear(int value) {
			year = value;
		}

		public int getYear() {
			return year;
		}

		/** 1 to 12. */
		public void setMonth(int value) {
			month = value;
		}

		public int getMonth() {
			return month;
		}

		public void setDayOfMonth(int value) {
			dayOfMonth = value;
		}

		public int getDayOfMonth() {
			return dayOfMonth;
		}

		public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) throws Exception {
			DatePicker picker = new DatePicker(ba.context);
			picker.updateDate(year, month - 1, dayOfMonth);
			int r = showModal(ba, picker, message, title, positive, cancel, negative, icon);
			year = picker.getYear();
			month = picker.getMonth() + 1;
			dayOfMonth = picker.getDayOfMonth();
			return r;
		}
	}

	public static class TimeDialog {
		private int hour, minute;
		private boolean is24Hours;

		public void setHour(int value) {
			hour = value;
		}

		public int getHour() {
			return hour;
		}

		public void setMinute(int value) {
			minute = value;
		}

		public int getMinute() {
			return minute;
		}

		public void setIs24Hours(boolean value) {
			is24Hours = value;
		}

		public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) throws Exception {
			TimePicker picker = new TimePicker(ba.context);
			picker.setIs24HourView(is24Hours);
			picker.setHour(hour);
			picker.setMinute(minute);
			int r = showModal(ba, picker, message, title, positive, cancel, negative, icon);
			hour = picker.getHour();
			minute = picker.getMinute();
			return r;
		}
	}
}
