package com.velverix.nameart.photo.maker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Launcher: the start control opens the frame picker; Back asks before leaving through the exit
 * dialog.
 */
public class NewStartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewStartActivity.this, FrameActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        new Full_Exit_popup().showDialog(this);
    }
}
