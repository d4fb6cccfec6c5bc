/*
 * Formats a millisecond duration as minutes and seconds, dropping any leftover milliseconds.
 */
package com.nordevan.lgd.view.videoplayer;

public final class TimeFormatter {
	private TimeFormatter() {
		throw new AssertionError();
	}

	/**
	 * Minutes are padded to two digits up to 99 and grow past that: 65,000 ms gives 01:05, and
	 * 6,005,000 ms gives 100:05.
	 */
	public static String format(long millisecond) {

		int minute = (int) (millisecond / 1000) / 60;

		int second = (int) (millisecond / 1000) % 60;

		String str = null;
		if (minute > 99) {
			str = String.format("%d:%02d", minute, second);
		} else {
			str = String.format("%02d:%02d", minute, second);
		}

		return str;
	}
}
