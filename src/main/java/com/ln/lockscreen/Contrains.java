/*
 * Holds the shared preference file name, the keys and intent extras that the settings screen, the
 * boot and screen-off receiver and the lock activity use between them, and the eighteen bundled
 * background images in two parallel forms.
 */
package com.ln.lockscreen;

import com.ln.lockscreenios8.R;

public class Contrains {
	/**
	 * BACKGROUND holds a drawable id. THEMEIOS chooses between the bundled image (true) and the
	 * gallery file path in THEMEGALLERY (false).
	 */
	public static final String SHAREPREFERENCE = "sharepreference";
	public static final String BACKGROUND = "background";
	public static final String THEMEIOS = "themeios";
	public static final String THEMEGALLERY = "themegallerry";
	public static final String LOCKSCREEN = "lockscreen";
	public static final String LOCKSOUND = "locksound";
	public static final String LOCKVIBRATION = "lockvibration";
	public static final String TIMEOUT = "timeout";
	public static final String PASSCODE = "passcode";
	public static final String NEWPASSCODE = "newpasscode";	
	public static final String HOME = "home";
	public static final String[] IMAGES = {
	    "drawable://" + R.drawable.a1,
	    "drawable://" + R.drawable.a2,
	    "drawable://" + R.drawable.a3,
	    "drawable://" + R.drawable.a4,
	    "drawable://" + R.drawable.a5,
	    "drawable://" + R.drawable.a6,
	    "drawable://" + R.drawable.a7,
	    "drawable://" + R.drawable.a8,
	    "drawable://" + R.drawable.a9,
	    "drawable://" + R.drawable.a10,
	    "drawable://" + R.drawable.a11,
	    "drawable://" + R.drawable.a12,
	    "drawable://" + R.drawable.a13,
	    "drawable://" + R.drawable.a14,
	    "drawable://" + R.drawable.a15,
	    "drawable://" + R.drawable.a16,
	    "drawable://" + R.drawable.a17,
	    "drawable://" + R.drawable.a18};
	
	/**
	 * Lists the same drawables in the same order as IMAGES, so index i names one image in both
	 * arrays; keep the two in step when adding images.
	 */
	public static final Integer[] INT_IMAGE = {R.drawable.a1,R.drawable.a2,R.drawable.a3,R.drawable.a4,R.drawable.a5
		,R.drawable.a6,R.drawable.a7,R.drawable.a8,R.drawable.a9,R.drawable.a10,R.drawable.a11,R.drawable.a12,R.drawable.a13
		,R.drawable.a14,R.drawable.a15,R.drawable.a16,R.drawable.a17,R.drawable.a18};
}
