/*
 * Checks the slider page of MainActivity. It must show the current time as h:mm, the AM/PM marker,
 * the weekday with month and day, and a non-empty slide-to-unlock label. A time-tick broadcast
 * must write the time again.
 */
package com.ln.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ln.lockscreen.MainActivity;
import com.ln.lockscreenios8.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SliderFragmentTest {

	@Test
	public void showsTimeAndDateAndRefreshesOnTick() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		TextView time = (TextView) a.findViewById(R.id.txt_time);
		assertEquals(new SimpleDateFormat("h:mm").format(new Date()), time.getText().toString());
		assertEquals(new SimpleDateFormat("a").format(new Date()), ((TextView) a.findViewById(R.id.txtAmPM)).getText().toString());
		assertEquals(new SimpleDateFormat("EEEE, MMMM d").format(new Date()), ((TextView) a.findViewById(R.id.txt_day)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.txt_slidetounlock)).getText().length() > 0);

		// Blanking the text first means the last check passes only if the tick handler rewrote it;
		// idling the main looper delivers the broadcast.
		time.setText("");
		a.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new SimpleDateFormat("h:mm").format(new Date()), time.getText().toString());
	}
}
