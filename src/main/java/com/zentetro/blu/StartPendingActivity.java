package com.zentetro.blu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import strings.StringDecoder;

import org.json.JSONObject;

public class StartPendingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            JSONObject object = new JSONObject(getIntent().getStringExtra(StringDecoder.decode(9146992989519598896L)));
            Intent intent = MyApplication.createIntentFromJson(object);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }
        finish();
    }
}
