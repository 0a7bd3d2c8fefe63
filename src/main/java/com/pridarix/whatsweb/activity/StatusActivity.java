/*
 * Shows two tabs of ImageGridFragment pages, today's statuses and saved statuses, in a ViewPager
 * linked to a TabLayout. The pager is built at once when write storage permission is already held.
 * Otherwise both storage permissions are requested, and setupPager runs from onPermissionsGranted
 * once every one is granted. If any is denied, the pager is never built.
 */
package com.pridarix.whatsweb.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.f;
import android.support.v4.app.k;
import android.support.v4.app.o;
import android.support.v4.view.ViewPager;

import com.pridarix.whatsweb.R;
import com.pridarix.whatsweb.fragments.ImageGridFragment;

public class StatusActivity extends BaseActivity {
	/**
	 * Request code for the storage request; onPermissionsGranted does not check it and builds the
	 * pager for any fully granted request.
	 */
	final private int statusRequestCode = 1212;
	final private String[] statusPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

	private void setupPager() {
		// Create an adapter that knows which fragment should be shown on each page
		StatusPagerAdapter adapter = new StatusPagerAdapter(e());

		// Set the adapter onto the view pager
		ViewPager viewPager = findViewById(R.id.container);
		viewPager.setAdapter(adapter);

		TabLayout tabLayout = findViewById(R.id.sliding_tabs);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected final void onPermissionsGranted(int requestCode, String[] permissions) {
		super.onPermissionsGranted(requestCode, permissions);
		setupPager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_status);


		// Only WRITE_EXTERNAL_STORAGE is checked here, while the else branch requests both storage
		// permissions.
		if (android.support.v4.a.a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			setupPager();
		} else {
			android.support.v4.app.a_2.a(this, statusPermissions, statusRequestCode);
		}
	}

	public final class StatusPagerAdapter extends o {

		public StatusPagerAdapter(k fm) {
			super(fm);
		}

		@Override
		public final f a(int position) {
			// The page position becomes the ImageGridFragment index: 0 for today and 1 for saved,
			// matching the titles below.
			return ImageGridFragment.newInstance(position);
		}

		@Override
		public final int getCount() {
			return 2;
		}

		@Override
		public final CharSequence b(int position) {
			// Positions other than 0 and 1 get an empty title; getCount keeps the pager to those
			// two.
			String title = "";
			switch (position) {
				case 0:
					title = getString(R.string.today_statuses);
					break;
				case 1:
					title = getString(R.string.saved_status);
					break;
			}
			return title;
		}
	}

}
