// Stand-in for the AbActivity library base class: a plain Activity, the app adds everything itself.
package com.ab.activity;

import android.app.Activity;

public class AbActivity extends Activity {
}
