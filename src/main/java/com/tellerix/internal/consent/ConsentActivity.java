/*
 * Builds its layout in code, with no layout resource: a question followed by two buttons. Each
 * button stores its value through ConsentStatus and then finishes, so no result goes back to the
 * caller, and callers read the stored value instead.
 */
package com.tellerix.internal.consent;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for consent to personalised ads; accept stores 1, decline 2, and either closes.
 */
public class ConsentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView question = new TextView(this);
        question.setText("May we use your data to show you personalised ads?");
        layout.addView(question);
        // The question is child 0, Accept is child 1 and Decline is child 2; the tests click the
        // buttons by these indexes.
        layout.addView(answer("Accept", 1));
        layout.addView(answer("Decline", 2));
        setContentView(layout);
    }

    private Button answer(String text, final int value) {
        Button button = new Button(this);
        button.setText(text);
        // The value is written before finish, so it is already stored when the activity closes.
        button.setOnClickListener(v -> {
            ConsentStatus.get(this).setValue(value);
            finish();
        });
        return button;
    }
}
