/*
 * Start screen with three buttons: one sends a system content-picking request for any image, the
 * others open the about menu and the collage prompt. A successful pick comes back through
 * onActivityResult, which hands the image's Uri to SquareActivity.
 */
package com.miribex.besquare.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.miribex.besquare.R;

/**
 * The launcher: asks the system for a photo and opens it in the editor.
 */
public class PhotoSelectorActivity extends Activity {
    /**
     * Request code matched in onActivityResult to recognise the picker's answer.
     */
    public static final int PICK_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_REQUEST_CODE);
            }
        });
        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PhotoSelectorActivity.this, MenuAboutActivity.class));
            }
        });
        findViewById(R.id.btn_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PhotoSelectorActivity.this, CollagePromptActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling, another request code, or a result without a Uri starts nothing and the user
        // stays here.
        if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent edit = new Intent(this, SquareActivity.class);
            // The Uri goes as a Parcelable extra, so the editor must read the "SelectPicturePath"
            // key as a Uri, not as a string path.
            edit.putExtra("SelectPicturePath", data.getData());
            startActivity(edit);
        }
    }
}
