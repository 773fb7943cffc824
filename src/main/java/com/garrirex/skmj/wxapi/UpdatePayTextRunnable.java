/*
 * Writes the payment summary into the status text and broadcasts the new date; it is posted to the
 * UI thread by PaymentProcessRunnable.
 */
package com.garrirex.skmj.wxapi;

import com.garrirex.diary.R;

class UpdatePayTextRunnable implements Runnable {

	final PaymentProcessRunnable task;
	final String money,date;

	UpdatePayTextRunnable(PaymentProcessRunnable task,String money,String date){
		this.task = task;
		this.money = money;
		this.date = date;
	}

	@Override
	public void run(){
		// Joins resource text, the formatted amount, days and the date into one line.
		task.activity.statusText.setText(task.activity.getString(R.string.lastPart) + money + task.activity.getString(R.string.payResultIntermediateText) + task.activity.days + task.activity.getString(R.string.formerPart) + date);
		task.activity.broadcastDateChange(date);
	}
}
