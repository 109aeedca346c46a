/*
 * Pins the lunar date text of NameWx at the fixed character positions that other classes cut with
 * substring.
 */
package com.cyrovan.quname.wxwg;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** The layouts that BaseWx, ScbzActivity and chengguSM read from NameWx. */
public class NameWxTest {
	private static NameWx at(String time) throws Exception {
		return new NameWx(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
	}

	@Test
	public void leapAndThreeCharacterMonthsKeepTheCutPositions() throws Exception {
		String leap = at("1990-06-23 12:00").ChineseDateString();
		assertEquals("农历1990年闰五月初一", leap);
		// The leap mark 闰 sits at index 7, so chars 8–10 still give the month name 五月.
		assertEquals("五月", leap.substring(8, 10));
		String eleventh = at("1990-12-20 23:30").ChineseDateString();
		// A three-character month such as 十一月 fills 7–9 and moves the day to 10–12.
		assertEquals("十一", eleventh.substring(7, 9));
		assertEquals("初四", eleventh.substring(10, 12));
		assertEquals("农历1990年腊月初五", at("1991-01-20 03:00").ChineseDateString());
	}
}
