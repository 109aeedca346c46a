package com.cyrovan.quname.wxwg;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.Date;

/**
 * The Chinese calendar of a birth time (wall-clock fields of the Date in the default time zone);
 * the calendar work is done by cn.6tail:lunar.
 */
public class NameWx {
	// Month names as ScbzActivity and chengguSM cut them: two characters, 十一月 three.
	private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "腊月"};
	Lunar lunar;
	EightChar bazi;

	public NameWx(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		Solar solar = Solar.fromYmdHms(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		lunar = solar.getLunar();
		bazi = lunar.getEightChar();
	}

	/** Year, month, day and hour pillars, stem then branch: 8 characters, e.g. 庚午辛巳乙亥庚辰. */
	public String GanZhiDateString() {
		return bazi.getYear() + bazi.getMonth() + bazi.getDay() + bazi.getTime();
	}

	public String showGanZhiDateString() {
		return bazi.getYear() + "年 " + bazi.getMonth() + "月 " + bazi.getDay() + "日 " + bazi.getTime() + "时";
	}

	public String GanZhiDayString() {
		return bazi.getDay();
	}

	/** The year's animal (the year pillar's branch), one character such as 马. */
	public String AnimalString() {
		return lunar.getYearShengXiaoExact();
	}

	public String Constellation() {
		return lunar.getSolar().getXingZuo() + "座";
	}

	/** The day's lunar mansion, e.g. 角木蛟. */
	public String ChineseConstellation() {
		return lunar.getXiu() + lunar.getZheng() + lunar.getAnimal();
	}

	/** 农历1990年四月初九; a leap month: 农历1990年闰五月初一. */
	public String ChineseDateString() {
		int m = lunar.getMonth();
		return "农历" + lunar.getYear() + "年" + (m < 0 ? "闰" : "") + MONTHS[Math.abs(m) - 1] + lunar.getDayInChinese();
	}

	/** The hour's stem and branch, e.g. 庚辰. */
	public String ChineseHour() {
		return bazi.getTime();
	}
}
