/*
 * Entry screen with two tappable panels, routed through one onClick: the scan panel opens
 * MainActivity and the status panel opens StatusActivity. onCreate builds one rounded translucent
 * background, with an 8 dp radius converted to pixels, and applies it to both panels.
 */
package com.pridarix.whatsweb.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.pridarix.whatsweb.R;
import com.pridarix.whatsweb.Utils.AppUtils;
import com.pridarix.whatsweb.Utils.ShapeFactory;

public class LauncherActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
			case R.id.status_lay:
				intent = new Intent(LauncherActivity.this, StatusActivity.class);
				break;
			case R.id.scan_lay:
				intent = new Intent(LauncherActivity.this, MainActivity.class);
				break;
		}

		// Only the two panel ids set an intent, and the listener is registered on just those two
		// views.
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_launcher);

		Drawable bg = ShapeFactory.createRoundedDrawable(getResources().getColor(R.color.colorPrimary_transparent_90), AppUtils.dpToPx(8f, getResources()));

		View lay = findViewById(R.id.scan_lay);
		// The same Drawable object is set as the background of both panels.
		AppUtils.setViewBackground(lay, bg);
		lay.setOnClickListener(this);

		lay = findViewById(R.id.status_lay);
		lay.setOnClickListener(this);
		AppUtils.setViewBackground(lay, bg);
	}
}
