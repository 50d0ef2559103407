/*
 * Shows the about screen and fills its version line by formatting the about_version string with
 * MyApp.currVersion, so that value must be set before this activity opens.
 */
package com.lorreza.mandala.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.lorreza.mandala.BaseActivity;
import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.R;

public class AboutusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        TextView version = findViewById(R.id.about_version);
        version.setText(getString(R.string.about_version, MyApp.currVersion));
    }
}
