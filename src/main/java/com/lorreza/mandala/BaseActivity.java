package com.lorreza.mandala;

import android.app.Activity;

/**
 * Base of the app's screens; the theme and the landscape orientation come from the manifest.
 */
public class BaseActivity extends Activity {
}
