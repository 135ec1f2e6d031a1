/*
 * Runs a four-digit passcode keypad. It either unlocks by matching a stored passcode or, in create
 * mode, takes a new passcode twice and saves it. onCreate reads the mode from the launching
 * intent, and reads the stored passcode and the sound and vibration settings from shared
 * preferences. Each key press goes from onClick to fillDot, which builds the number and checks or
 * saves it at the fourth digit. resetDot clears the entry between attempts, and exitLock ends the
 * screen.
 */
package com.ln.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ln.lockscreen.LockSetting;
import com.ln.lockscreenios8.R;

public class Passcode extends Fragment implements View.OnClickListener{

	RelativeLayout[] passcode = new RelativeLayout[10];
	
	TextView[] txt_num = new TextView[10];
	TextView txt_enter_password, txt_emergency, txt_delete;
	ImageView[] dot = new ImageView[4];
	Typeface clock;
	Typeface clock1;
	/**
	 * Counts the digits entered so far, from 0 to 4. It is also the index of the next dot to fill.
	 */
	int numDot = 0;
	/**
	 * enterPasscode holds the digits entered so far as a decimal number, built up in fillDot.
	 */
	private int enterPasscode = 0, mypasscode;
	/**
	 * confirmPasscode is true during the second entry in create mode, when the new digits must
	 * match enterConfirmPasscode.
	 */
	private boolean newPasscode, home, sound, confirmPasscode = false, vibration;
	private int enterConfirmPasscode;
	MediaPlayer mp = null;
	SharedPreferences sharedPref;
	public Passcode newInstance()
	{
		return new Passcode();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPref = getActivity().getSharedPreferences("sharepreference", Context.MODE_MULTI_PROCESS);
		// newPasscode forces create mode even when a passcode is stored. home only decides, in
		// exitLock, whether LockSetting is opened.
		newPasscode = getActivity().getIntent().getBooleanExtra("passcode", false);
		home = getActivity().getIntent().getBooleanExtra("home", false);
		// A missing value, read as -1, means no passcode exists, and the keypad starts in create
		// mode. 0 is the passcode 0000.
		mypasscode = sharedPref.getInt("passcode", -1);
		sound = sharedPref.getBoolean("locksound", true);
		vibration = sharedPref.getBoolean("lockvibration", true);
		mp = MediaPlayer.create(getActivity(), R.raw.unlock);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An unlock sound that exitLock started just before finish is left to play out.
		if (mp != null && !mp.isPlaying())
			mp.release();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.passcode, null);
		clock = Typeface.createFromAsset(getActivity().getAssets(), "iosmain.otf");
		clock1 = Typeface.createFromAsset(getActivity().getAssets(), "iossubmain.otf");
		
		txt_enter_password = (TextView)v.findViewById(R.id.txt_enter_password);
		txt_emergency = (TextView)v.findViewById(R.id.txt_emergency);
		txt_delete = (TextView)v.findViewById(R.id.txt_delete);
		
		passcode[0] = (RelativeLayout)v.findViewById(R.id.lnum0);
		passcode[1] = (RelativeLayout)v.findViewById(R.id.lnum1);
		passcode[2] = (RelativeLayout)v.findViewById(R.id.lnum2);
		passcode[3] = (RelativeLayout)v.findViewById(R.id.lnum3);
		passcode[4] = (RelativeLayout)v.findViewById(R.id.lnum4);
		passcode[5] = (RelativeLayout)v.findViewById(R.id.lnum5);
		passcode[6] = (RelativeLayout)v.findViewById(R.id.lnum6);
		passcode[7] = (RelativeLayout)v.findViewById(R.id.lnum7);
		passcode[8] = (RelativeLayout)v.findViewById(R.id.lnum8);
		passcode[9] = (RelativeLayout)v.findViewById(R.id.lnum9);

		txt_num[0] = (TextView)v.findViewById(R.id.txt_num0);
		txt_num[1] = (TextView)v.findViewById(R.id.txt_num1);
		txt_num[2] = (TextView)v.findViewById(R.id.txt_num2);
		txt_num[3] = (TextView)v.findViewById(R.id.txt_num3);
		txt_num[4] = (TextView)v.findViewById(R.id.txt_num4);
		txt_num[5] = (TextView)v.findViewById(R.id.txt_num5);
		txt_num[6] = (TextView)v.findViewById(R.id.txt_num6);
		txt_num[7] = (TextView)v.findViewById(R.id.txt_num7);
		txt_num[8] = (TextView)v.findViewById(R.id.txt_num8);
		txt_num[9] = (TextView)v.findViewById(R.id.txt_num9);
		
		dot[0] = (ImageView)v.findViewById(R.id.imgpass1);
		dot[1] = (ImageView)v.findViewById(R.id.imgpass2);
		dot[2] = (ImageView)v.findViewById(R.id.imgpass3);
		dot[3] = (ImageView)v.findViewById(R.id.imgpass4);
		
		for(int i=0; i<10; i++)
			passcode[i].setOnClickListener(this);
		
		for(int i=0; i<10; i++)
		{
			txt_num[i].setTypeface(clock1);
		}
		
		txt_enter_password.setTypeface(clock1);
		
		// Create mode is chosen by the same test as in fillDot. Otherwise the prompt keeps its
		// layout text.
		if(newPasscode || mypasscode == -1)
			txt_enter_password.setText("Create new passcode");
		
		txt_emergency.setTypeface(clock1);
		txt_delete.setTypeface(clock1);
		txt_emergency.setOnClickListener(this);
		txt_delete.setOnClickListener(this);
		return v;
	}

	public void onClick(View v) {
		for(int i=0; i<10; i++)
		{
			if(v.getId() == passcode[i].getId())
			{
				Log.d("click", i+" ");
				fillDot(i);
			}
		}
		if(v.getId() == txt_emergency.getId())
		{
			// Opens the system emergency dialer. The new-task flag lets it start in a task of its
			// own.
			Intent i = new Intent("com.android.phone.EmergencyDialer.DIAL");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		if(v.getId() == txt_delete.getId())
		{
			// Delete clears all entered digits at once, not only the last one.
			resetDot();
		}
	}
	
	public void fillDot(int num)
	{
		if(vibration) {
			Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		    v.vibrate(100);
		}
		
		if(numDot<4)
		{
			Bitmap bm1 = ((BitmapDrawable)getResources().getDrawable(R.drawable.feelpass)).getBitmap();
			dot[numDot++].setImageBitmap(bm1);
			// numDot has already been raised, so the first digit is weighted 1000 and the fourth
			// 1. For example, digits 1, 2, 3, 4 give 1000 + 200 + 30 + 4 = 1234. The compound
			// assignment casts the double from Math.pow back to int. Leading zeros vanish, so 0,
			// 0, 1, 2 is stored as 12.
			enterPasscode += num*Math.pow(10, 4-numDot);
		}
		if(numDot==4)
		{
			// In create mode, the first four digits are held in enterConfirmPasscode and the
			// keypad asks again. A matching second entry is saved; a mismatch drops back to the
			// first entry.
			if(mypasscode == -1 || newPasscode)
			{
				if(!confirmPasscode)
				{
					confirmPasscode = true;
					enterConfirmPasscode = enterPasscode;
					txt_enter_password.setText("Confirm passcode");
					resetDot();
				}
				else
				{
					if(enterConfirmPasscode == enterPasscode)
					{
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.putInt("passcode", enterPasscode);
						editor.commit();
						if(newPasscode)
							Toast.makeText(getActivity(), "Passcode change successfully", Toast.LENGTH_LONG).show();
						exitLock();
					}
					else
					{
						confirmPasscode = false;
						Toast.makeText(getActivity(), "Confirm passcode incorrect", Toast.LENGTH_LONG).show();
						resetDot();
					}
				}
			}
			else
			{
				// In unlock mode, a wrong passcode clears the dots and allows another try, with no
				// limit on attempts.
				if(mypasscode == enterPasscode)
					exitLock();
				else
				{
					resetDot();
					Toast.makeText(getActivity(), "Passcode incorrect", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	public void resetDot()
	{
		if(vibration) {
			Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		    v.vibrate(150);
		}
		// Clears the number and the count together, so the next press starts again at the first
		// dot and the 1000 place.
		enterPasscode = 0;
		Animation shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
		getView().findViewById(R.id.shakelayout).startAnimation(shakeAnim);
		Bitmap bm1 = ((BitmapDrawable)getResources().getDrawable(R.drawable.openpass)).getBitmap();
		for(int i=0; i<4; i++)
		{
			dot[i].setImageBitmap(bm1);
		}
		numDot = 0;
	}
	
	/**
	 * Runs after a correct or newly saved passcode. The player is released and recreated so the
	 * sound starts from the beginning on the music stream. LockSetting opens only when neither the
	 * home nor the passcode extra was set.
	 */
	public void exitLock() {
		if (sound) {

			if (mp != null) {
				mp.release();
				mp = MediaPlayer.create(getActivity(), R.raw.unlock);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.start();
				Log.d("mp is not null", "mp is not null");
			} else {
				Log.d("mp is  null", "mp is null");
				mp = MediaPlayer.create(getActivity(), R.raw.unlock);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.start();
			}
		}
		if(!home && !newPasscode)
		{
			Intent intent = new Intent (getActivity(), LockSetting.class);
			startActivity(intent);
		}
			
		getActivity().finish();
	}
}
