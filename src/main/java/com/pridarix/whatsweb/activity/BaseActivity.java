/*
 * Shared base for the app's activities: each one records itself in WebLite.appContext when
 * created, and permission results are reduced to one callback that subclasses override.
 */
package com.pridarix.whatsweb.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.c;

import com.pridarix.whatsweb.WebLite;

public class BaseActivity extends c {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebLite.appContext = this;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Starts true, so an empty permissions array also counts as granted and still reaches
		// onPermissionsGranted.
		boolean permsGranted = true;
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				permsGranted = false;
				break;
			}
		}
		if (permsGranted) {
			onPermissionsGranted(requestCode, permissions);
		}
	}

	protected void onPermissionsGranted(int requestCode, String[] permissions) {
	}
}
