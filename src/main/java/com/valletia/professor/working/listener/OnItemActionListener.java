/*
 * Callback pair for list items: one reports a chosen DoctorAgreedTime with its click flag, the
 * other a position with a string result.
 */
package com.valletia.professor.working.listener;

import android.view.View;

import com.valletia.professor.working.bean.DoctorAgreedTime;

public interface OnItemActionListener {
    public void onTimeSelected(View view, DoctorAgreedTime doctorAgreedTime, boolean isClick);
    public void onItemClick(View view, int pos, String result);

}
