package com.nordevan.lgd.projection.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nordevan.lgd.R;

/**
 * The cast-to-TV page the video player opens with the video's url and name. Looking for TV
 * devices on the local network is a device service that isn't rebuilt here: the page names the
 * video and says that no device was found.
 */
public class ProjectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.projection_activity);
        ((TextView) findViewById(R.id.tv_projection_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_projection_state)).setText(R.string.projection_no_device);
    }
}
