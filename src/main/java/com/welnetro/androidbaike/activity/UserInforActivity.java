/*
 * Shows the user information layout in a title-less window and logs its tag once on creation.
 */
package com.welnetro.androidbaike.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.baike.shangwuliyi.R;
import com.welnetro.androidbaike.thirdparty.L;

public class UserInforActivity extends Activity {

	/**TAG*/
	private static final String tag = "UserInforActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, which the window feature must precede.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		L.d(tag,tag);
		this.setContentView(R.layout.userinfor);
	}

}
