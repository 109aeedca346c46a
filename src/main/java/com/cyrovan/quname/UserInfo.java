/*
 * A plain holder for one set of birth details: seven text fields and two integer indexes, each
 * with a getter and setter that store and return the value as given, with no checking or
 * conversion.
 */
package com.cyrovan.quname;

/**
 * The birth details a user last entered, as ExitApp.ReadShare reads them back from the
 * UserInput preferences; "" and 0 when unset.
 */
public class UserInfo {
    /**
     * Text fields start as the empty string rather than null, so a holder nobody filled can be
     * read and concatenated without null checks.
     */
    private String Xing = "";
    private String Sex = "";
    private String Year = "";
    private String Month = "";
    private String Day = "";
    private String Hour = "";
    private String Minute = "";
    /**
     * Both integers start at 0, which is what an unset holder reports for them.
     */
    private int Citybig = 0;
    private int Citylittle = 0;

    public String getXing() { return Xing; }
    public void setXing(String xing) { Xing = xing; }
    public String getSex() { return Sex; }
    public void setSex(String sex) { Sex = sex; }
    public String getYear() { return Year; }
    public void setYear(String year) { Year = year; }
    public String getMonth() { return Month; }
    public void setMonth(String month) { Month = month; }
    public String getDay() { return Day; }
    public void setDay(String day) { Day = day; }
    public String getHour() { return Hour; }
    public void setHour(String hour) { Hour = hour; }
    public String getMinute() { return Minute; }
    public void setMinute(String minute) { Minute = minute; }
    public int getCitybig() { return Citybig; }
    public void setCitybig(int citybig) { Citybig = citybig; }
    public int getCitylittle() { return Citylittle; }
    public void setCitylittle(int citylittle) { Citylittle = citylittle; }
}
