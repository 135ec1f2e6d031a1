package com.ln.lockscreen;

import android.app.Activity;
import android.os.Bundle;

import com.ln.lockscreenios8.R;

/**
 * Screen opened by the gear button of LockSetting.
 */
public class Setting extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
	}
}
