/*
 * Runs one per-second countdown per key and forwards its ticks and finish to a TimerCallback, but
 * only while UserCache reports a login. The static timers map is shared by all instances, so a new
 * helper with the same key cancels the timer already running under it.
 */
package com.valletia.common.utils;

import com.valletia.common.widget.CountDownTimer2;
import com.valletia.common.widget.CountDownTimer2.CountDownListener;
import com.valletia.professor.user.UserCache;

import java.util.HashMap;

public class CountDownHelper implements CountDownListener{
	public interface TimerCallback{
		public void onFinish();
		public void onTick(long millisUntilFinished);
		public void onTick(String text);
	}
	
	private TimerCallback callback;
	private static HashMap<String, CountDownTimer2> timers = new HashMap<String, CountDownTimer2>();
	private String key;
	private Long millis;
	
	public CountDownHelper(Long millis, String key, TimerCallback callback){
		this.millis = millis;
		this.key = key;
		// The callback must be set before startTimer, because a non-positive duration calls
		// onFinish straight away.
		this.callback = callback;
		startTimer(millis);
	}
	
	private void startTimer(long millis){
		// A zero or negative duration finishes at once without creating a timer.
		if(millis<=0){
			onFinish();
		}else{
			CountDownTimer2 timer = CountDownHelper.timers.get(this.key);
			if(timer == null){
				timer = (CountDownTimer2) new CountDownTimer2(this.key, millis, 1000, this).start();
				CountDownHelper.timers.put(this.key,timer);
			}else{
				timer.cancel();
				timer = (CountDownTimer2) new CountDownTimer2(this.key, millis, 1000, this).start();
				CountDownHelper.timers.put(this.key,timer);
			}
		}
	}
	@Override
	public void onTick(long millisUntilFinished) {
		if(callback!=null&&UserCache.getLoginFlag()){
			// Each tick goes out twice: first as text through TimeUtils.secToTime, where 65000 ms
			// gives "01:05", then as raw milliseconds.
			callback.onTick(TimeUtils.secToTime((int) (millisUntilFinished / 1000)));
			callback.onTick(millisUntilFinished);
		}
	}
	@Override
	public void onFinish() {
		if(callback!=null&&UserCache.getLoginFlag()){
			callback.onFinish();
		}
	}
}
