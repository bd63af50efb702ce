/*
 * Shows one guide image picked through an intent extra and closes the screen on the first touch.
 */
package com.solvanor.ui.local;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solvanor.R;

public class GuideActivity extends Activity
{
	public static String EXTRA_GUIDE_RES_ID = "guide_resId";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		
		// Without the extra, the local-book guide drawable is shown.
		int resId = getIntent().getIntExtra(EXTRA_GUIDE_RES_ID, R.drawable.add_localbook_guide);
		ImageView guideImageView = findViewById(R.id.guide_image);
		guideImageView.setImageResource(resId);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch, even the start of a drag, ends the screen.
		finish();
		return super.onTouchEvent(event);
	}
}
