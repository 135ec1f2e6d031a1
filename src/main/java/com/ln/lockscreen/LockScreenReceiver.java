/*
 * Brings up the lock activity after boot and each time the screen turns off. It also watches call
 * state, so that MyService is stopped during a ringing or active call and started again once the
 * phone is idle.
 */
package com.ln.lockscreen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class LockScreenReceiver extends BroadcastReceiver {
	public static boolean wasScreenOn = true;
	Context context;
	// The one call-state listener, shared by every receiver instance and replaced at each screen off.
	static PhoneListener phoneListener;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("onreceive","onreceiver");
		this.context = context;
		if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
			 Log.d("on screen off","on screen off");
			startLock();
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Removing the old listener before registering the new one keeps a single listener
			// active across repeated screen-off events.
			if (phoneListener != null)
				telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			phoneListener = new PhoneListener();
			telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		} 
		else if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
		{
			// After boot the system keyguard is disabled through a lock tagged with the package
			// name, so it does not stack with the activity started next.
			KeyguardManager km=(KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock kL=km.newKeyguardLock(context.getPackageName());
            kL.disableKeyguard();
			
			startLock();
		}
	}
	public void startLock() {
		 Intent i = new Intent(context, MainActivity.class);
		 // The flag is required because the activity is started from a receiver's context rather
		 // than from an activity. The HOME extra makes MainActivity ignore the back key.
		 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 i.putExtra(Contrains.HOME, true);
		 context.startActivity(i);

	}
	public class PhoneListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// The listener reads the receiver's context field, which was set in the onReceive call
			// that created it.
			Intent intentCall = new Intent(context, MyService.class); 
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				context.startService(intentCall);
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				context.stopService(intentCall);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				context.stopService(intentCall);
				break;
			}
		}
	}
}
