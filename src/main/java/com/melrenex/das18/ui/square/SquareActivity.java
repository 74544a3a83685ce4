package com.melrenex.das18.ui.square;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melrenex.das18.ui.find.NewSquareFragment;

/**
 * The square as a screen of its own (legacy tile of SquareFragment): hosts the find tab's square,
 * the answered questions with their fields and organizations.
 */
public class SquareActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new NewSquareFragment()).commit();
        }
    }
}
