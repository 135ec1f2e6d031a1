/*
 * Shows the backgrounds listed in Contrains.INT_IMAGE as a grid of images. Tapping one stores its
 * drawable id under Contrains.BACKGROUND and sets Contrains.THEMEIOS to true in the shared
 * preferences. It then opens MainActivity with the HOME and "theme" extras and finishes itself.
 * The adapter position indexes straight into INT_IMAGE, so grid order and saved id always match.
 */
package com.ln.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ln.lockscreenios8.R;

/**
 * Grid of the bundled backgrounds. A pick is saved as its drawable id and shown on the lock
 * screen.
 */
public class ThemeActivity extends Activity implements AdapterView.OnItemClickListener {
	GridView gridTheme;
	SharedPreferences sharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme);
		// The lock screen reads its background from this same preference file and mode.
		sharedPref = getSharedPreferences(Contrains.SHAREPREFERENCE,
				Context.MODE_MULTI_PROCESS);
		gridTheme = (GridView) findViewById(R.id.grid_theme);
		// Layout id 0 is never inflated because getView is overridden; each cell is a bare
		// ImageView, reused when the grid hands one back.
		gridTheme.setAdapter(new ArrayAdapter<Integer>(this, 0, Contrains.INT_IMAGE) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView img = convertView == null ? new ImageView(ThemeActivity.this)
						: (ImageView) convertView;
				img.setImageResource(getItem(position));
				return img;
			}
		});
		gridTheme.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SharedPreferences.Editor editor = sharedPref.edit();
		// The position is both the grid cell and the array index: position 4 stores the id of a5,
		// as ThemeActivityTest checks.
		editor.putInt(Contrains.BACKGROUND, Contrains.INT_IMAGE[position]);
		editor.putBoolean(Contrains.THEMEIOS, true);
		// commit writes synchronously, so the value is stored before MainActivity is started to
		// read it.
		editor.commit();

		Intent i = new Intent(ThemeActivity.this, MainActivity.class);
		// HOME together with "theme" lets back close the lock screen, as MainActivityTest checks.
		i.putExtra(Contrains.HOME, true);
		i.putExtra("theme", true);
		startActivity(i);
		finish();
	}
}
