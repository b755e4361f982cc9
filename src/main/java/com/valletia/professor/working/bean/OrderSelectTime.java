package com.valletia.professor.working.bean;

/**
 * One hour slot of the schedule grids: its time "H:00", whether it is picked and whether it may be
 * picked.
 */
public class OrderSelectTime {

    private boolean check;
    private String time;
    private boolean click;

    public OrderSelectTime(boolean check, String time, boolean click) {
        this.check = check;
        this.time = time;
        this.click = click;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getTime() {
        return time;
    }

    public boolean isClick() {
        return click;
    }
}
