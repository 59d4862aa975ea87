/*
 * Shows the about screen from its layout inside the FullSizeScreenActivity base, and wires the
 * back view so that tapping it finishes the activity; initView must run after setContentView
 * because it looks the view up in that layout.
 */
package com.miribex.besquare.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import com.miribex.besquare.R;

public class AboutActivity extends FullSizeScreenActivity{
	
	static final String TAG = "SettingActivity";

	ImageView imgAutoSave;
	TableRow tr_rate;
	TableRow tr_follow;
	View bt_back,vTopBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.activity_about);
		
		
		initView();
	}
	
	@Override
    protected void onStop() {
        super.onStop();
    }
	
	public void initView()
	{
		
		bt_back = findViewById(R.id.vBack);
		bt_back.setOnClickListener(new BtnBackOnClickListener());
		
	}

	
	/**
	 * Finishing the activity returns the user to whichever screen launched it.
	 */
	class BtnBackOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AboutActivity.this.finish();
		}
	}
	
}
