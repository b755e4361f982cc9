// Stand-in for the DatePicker module's CountMsgHint: a count shown under one day of a calendar.
package datepicker.entities;

public class CountMsgHint {
    private String year;
    private String month;
    private String dayInMonth;
    private int agreedCount;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDayInMonth() {
        return dayInMonth;
    }

    public void setDayInMonth(String dayInMonth) {
        this.dayInMonth = dayInMonth;
    }

    public int getAgreedCount() {
        return agreedCount;
    }

    public void setAgreedCount(int agreedCount) {
        this.agreedCount = agreedCount;
    }
}
