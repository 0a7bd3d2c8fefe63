/*
 * Settings screen whose only action is the ad preferences entry, which calls
 * WebLite.requestConsent again with this activity. The entry is shown only when the consent SDK
 * reports the user's location as in the EEA or unknown. The home item finishes the activity.
 */
package com.pridarix.whatsweb.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.pridarix.whatsweb.R;
import com.pridarix.whatsweb.WebLite;
import com.google.ads.consent.ConsentInformation;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ad_preferences:
				WebLite.getInstance().requestConsent(this);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);
		f().a().a(true);

		View view = findViewById(R.id.ad_preferences);
		view.setOnClickListener(this);
		if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// The home item ends the activity; every other item falls through to the default
			// handling.
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
