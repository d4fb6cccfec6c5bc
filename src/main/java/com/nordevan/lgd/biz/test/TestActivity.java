/*
 * Screen reached through the ARouter path "/app/TestActivity" that only inflates the
 * activity_biz_test layout and has no behavior of its own.
 */
package com.nordevan.lgd.biz.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.biz.R;

@Route(path = "/app/TestActivity")
public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_test);
    }
}
