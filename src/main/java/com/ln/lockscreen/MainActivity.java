/*
 * Full-screen lock view: it paints the saved background, shows the carrier name and a battery
 * icon, and hosts a two-page pager with the passcode page on the left and the slider page shown
 * first. The background comes from the preferences written by LockSetting: either a bundled
 * drawable id or a gallery file path. The battery receiver is registered in onCreate and removed
 * in onDestroy. Because the battery broadcast is sticky, the icon is filled in as soon as the
 * receiver is registered. Back is swallowed when the activity was opened as the lock.
 */
package com.ln.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ln.fragment.Passcode;
import com.ln.fragment.SliderFragment;
import com.ln.lockscreenios8.R;

public class MainActivity extends FragmentActivity {
	
	ImageView background;
	Typeface clock, clock1;
	ImageView img_background;
	ImageView img_battery;
	TextView txt_mobilenetwork;
	TextView txt_battery;
	ViewPagerAdapter adapter;
	ViewPager myPager;
	SharedPreferences sharedPref;
	
	/**
	 * Picks one of five icons. When plugged is 0, the level falls into the bands below 25, 25 to
	 * 49, 50 to 74, and 75 or more (battery1 to battery4). Otherwise the charging icon is shown
	 * whatever the level. For example, a level of 60 on battery gives battery3 and the text 60%.
	 */
	BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level, plugged;
			Bitmap bm;

			// A missing extra reads as 0, which on battery shows battery1 and 0%.
			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			if (plugged == 0) {
				
				if (level < 25) {
					bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.battery1))
							.getBitmap();
					img_battery.setImageBitmap(bm);
					txt_battery.setText(level + "%");
				} else if (level >= 25 && level < 50) {
					bm = ((BitmapDrawable) getResources().getDrawable(
							R.drawable.battery2)).getBitmap();
					img_battery.setImageBitmap(bm);
					txt_battery.setText(level + "%");
				} else if (level >= 50 && level < 75) {
					bm = ((BitmapDrawable) getResources().getDrawable(
							R.drawable.battery3)).getBitmap();
					img_battery.setImageBitmap(bm);
					txt_battery.setText(level + "%");
				} else {
					bm = ((BitmapDrawable) getResources().getDrawable(
							R.drawable.battery4)).getBitmap();
					img_battery.setImageBitmap(bm);
					txt_battery.setText(level + "%");
				}
			} else {
				bm = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.battery_charging)).getBitmap();
				img_battery.setImageBitmap(bm);
				txt_battery.setText(level + "%");
			}
		}
	};
	
	public MainActivity getInstance()
	{
		return MainActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		background = (ImageView) findViewById(R.id.img_background);
		sharedPref = getSharedPreferences(Contrains.SHAREPREFERENCE,
				Context.MODE_MULTI_PROCESS);
		boolean background_themes = sharedPref.getBoolean(Contrains.THEMEIOS,
				true);
		// THEMEIOS defaults to true and BACKGROUND to a1, so with no saved choice the first
		// bundled image is shown.
		if (background_themes) {
			int background_id = sharedPref.getInt(Contrains.BACKGROUND,
					R.drawable.a1);

			try {
				Bitmap myImage = ((BitmapDrawable) getResources().getDrawable(
						background_id)).getBitmap();

				background.setImageBitmap(myImage);
			} catch (OutOfMemoryError e) {
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putInt(Contrains.BACKGROUND, R.drawable.a1);
				editor.putBoolean(Contrains.THEMEIOS, true);
				editor.commit();
				background.setImageResource(R.drawable.a1);
				Toast.makeText(MainActivity.this,
						"Out of Memory Error", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			
			String imgPath = sharedPref.getString(Contrains.THEMEGALLERY, "");
			// An empty path shows a1 without touching the saved choice.
			if (imgPath.length() > 0) {
				try {
					background.setImageBitmap(BitmapFactory
							.decodeFile(imgPath));
					
				} catch (OutOfMemoryError e) {
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putInt(Contrains.BACKGROUND, R.drawable.a1);
					editor.putBoolean(Contrains.THEMEIOS, true);
					editor.commit();
					background.setImageResource(R.drawable.a1);
					Toast.makeText(MainActivity.this,
							"Out of Memory Error", Toast.LENGTH_LONG).show();
				}
			} else {
				background.setImageResource(R.drawable.a1);
			}
			
		}

		clock = Typeface.createFromAsset(getAssets(), "iosmain.otf");
		clock1 = Typeface.createFromAsset(getAssets(), "iossubmain.otf");
		// This finds the same view id as background, so both fields refer to one ImageView.
		img_background = (ImageView) findViewById(R.id.img_background);
		img_battery = (ImageView) findViewById(R.id.img_battery);
		txt_mobilenetwork = (TextView) findViewById(R.id.txt_mobilenetwork);

		txt_battery = (TextView) findViewById(R.id.txt_battery);
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		txt_mobilenetwork.setText(telephonyManager.getNetworkOperatorName());

		txt_mobilenetwork.setTypeface(clock1);
		txt_battery.setTypeface(clock1);
		// register receiver
		this.registerReceiver(this.batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		
		myPager = (ViewPager) findViewById(R.id.view_pager);
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		myPager.setAdapter(adapter);
		// Page 1 is the slider, so the pager opens there and the passcode page is reached by
		// swiping back to page 0.
		myPager.setCurrentItem(1);
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in onCreate.
		unregisterReceiver(this.batteryInfoReceiver);
		super.onDestroy();
	}

	/**
	 * getItem builds a fresh fragment each time it is called for a page, and any position other
	 * than 0 yields the slider.
	 */
	public class ViewPagerAdapter extends FragmentStatePagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new Passcode().newInstance();
			} else {
				return new SliderFragment().newInstance();
			}
		}

		@Override
		public int getCount() {

			return 2;
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Back is ignored when opened as the lock screen, unless coming from a theme change
		if(getIntent().getBooleanExtra(Contrains.HOME, false) && !getIntent().getBooleanExtra("theme", false))
		{
			
		}
		else
		{
			// Reached when HOME is absent, as when LockSetting opens this activity for a pin
			// change, or when the theme extra is also set.
			super.onBackPressed();
		}
    }
}
