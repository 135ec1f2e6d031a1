/*
 * Shows the lock screen clock panel: time, AM/PM marker, date line and a shimmering
 * slide-to-unlock label. The clock is drawn once when the view is created. setTime redraws it on
 * each minute tick from the system, through a receiver registered on the host activity in onCreate
 * and unregistered in onDestroy.
 */
package com.ln.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ln.lockscreenios8.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SliderFragment extends Fragment{

	ShimmerTextView txt_slidetounlock;
	Shimmer shimmer;
	TextView txt_time, txt_day, txt_AMPM;
	Typeface clock;
	Typeface clock1;
	/**
	 * ACTION_TIME_TICK is sent once a minute and only to receivers registered in code. This
	 * receiver must therefore stay registered while the fragment lives.
	 */
	BroadcastReceiver TimeChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent i) {
			if(i.getAction().equals(Intent.ACTION_TIME_TICK))
			{
				setTime();
				Log.d("set time", "set time");
			}
		}
	};

	public SliderFragment newInstance()
	{
		return new SliderFragment();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().registerReceiver(TimeChangeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		clock = Typeface.createFromAsset(getActivity().getAssets(), "iosmain.otf");
		clock1 = Typeface.createFromAsset(getActivity().getAssets(), "iossubmain.otf");
		View v  = inflater.inflate(R.layout.slider, null);
		txt_slidetounlock = (ShimmerTextView) v.findViewById(R.id.txt_slidetounlock);
		txt_slidetounlock.setTypeface(clock1);
		txt_time = (TextView)v.findViewById(R.id.txt_time);
		txt_day = (TextView)v.findViewById(R.id.txt_day);
		txt_AMPM = (TextView)v.findViewById(R.id.txtAmPM);
		
		// The shimmer effect is started only on API level 11 and above; older devices show plain
		// text.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			shimmer = new Shimmer();
			shimmer.start(txt_slidetounlock);
		}
		
		setTime();
		return v;
	}
	
	/**
	 * Formats with the default locale. h:mm gives a 12-hour time without a leading hour zero, and
	 * a gives the AM/PM marker. EEEE gives the full weekday and MMMMMMMMM the full month name,
	 * followed by the unpadded day of the month.
	 */
	public void setTime(){
    	Calendar now = Calendar.getInstance();
    	
    	String date = String.valueOf(now.get(Calendar.DATE));
		txt_time.setTypeface(clock);
    	txt_day.setTypeface(clock1);
    	Date dNow = new Date();
        SimpleDateFormat timeFormat = 
          new SimpleDateFormat ("h:mm");
        String strTime= 
          timeFormat.format(dNow);
        SimpleDateFormat amPmFormat = 
                new SimpleDateFormat ("a");
        String strAmPm= 
          amPmFormat.format(dNow);
        txt_AMPM.setText(strAmPm);
    	txt_time.setText(strTime);
        
    	SimpleDateFormat sdf = new SimpleDateFormat("MMMMMMMMM");
    	String mon = sdf.format(now.getTime());
    	
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");      
        String weekday = dateFormat.format(new Date());
    	txt_day.setText(weekday + ", " + mon + " " + date);

	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(TimeChangeReceiver);
		super.onDestroy();
	}
}
