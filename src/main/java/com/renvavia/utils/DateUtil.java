package com.renvavia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Turns a listing's publish time into the text its row shows.
 */
public class DateUtil {

	/**
	 * Today's times show as hours and minutes, older ones as the date.
	 */
	public static String formatterToday(long millis) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		Calendar now = Calendar.getInstance();
		boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
		return new SimpleDateFormat(today ? "今天 HH:mm" : "yyyy-MM-dd").format(new Date(millis));
	}
}
