// Stand-in for the DatePicker module's DPMode: how many days a calendar lets the user pick.
package datepicker.cons;

public enum DPMode {
    SINGLE
}
