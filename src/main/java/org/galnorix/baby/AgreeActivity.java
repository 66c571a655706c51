/*
 * Shows the agreement screen by inflating its layout and has no other behaviour.
 */
package org.galnorix.baby;

import android.os.Bundle;

import org.galnorix.BaseActivity;

public class AgreeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agree);
    }

}
