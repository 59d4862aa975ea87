/*
 * Shows a full-screen menu with no title bar. The back view finishes the activity, and the about
 * row launches AboutActivity on top of it.
 */
package com.miribex.besquare.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableRow;

import com.miribex.besquare.R;

public class MenuAboutActivity extends Activity {
    private TableRow aboutRow;
    private TableRow shareFrameLayout;
    private TableRow adjustFrameLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws an exception. The
        // fullscreen flag hides the status bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu_about);
        initView();
    }

     void initView() {

        findViewById(R.id.vBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MenuAboutActivity.this.finish();
            }

        });


        aboutRow = (TableRow) findViewById(R.id.about_us);
        aboutRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting AboutActivity without finishing this activity means that pressing back
                // there returns to this menu.
                Intent aboutIntent = new Intent(MenuAboutActivity.this, AboutActivity.class);
                MenuAboutActivity.this.startActivity(aboutIntent);
            }
        });
    }

}
