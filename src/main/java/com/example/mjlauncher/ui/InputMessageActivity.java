/*
 * Shows a text field with OK and cancel buttons and reports back to FxService through startService
 * intents that carry an int showType extra. Both buttons end in the overridden finish(), which
 * sends the closing intent before the activity goes away.
 */
package com.example.mjlauncher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.mjlauncher.R;
import com.example.mjlauncher.services.FxService;

/**
 * Text entry for a message-board memo: OK hands the text back to FxService as showType 3 with
 * "inputText"; leaving in any way reopens the board's panel (showType 4).
 */
public class InputMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_message);
        final EditText et_input_message = (EditText) findViewById(R.id.et_input_message);
        findViewById(R.id.tv_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InputMessageActivity.this, FxService.class);
                intent.putExtra("showType", 3);
                // The text goes out exactly as typed, untrimmed and possibly empty.
                intent.putExtra("inputText", et_input_message.getText().toString());
                startService(intent);
                // finish() sends showType 4 next, so OK delivers two intents in order: 3 with the
                // text, then 4.
                finish();
            }
        });
        findViewById(R.id.tv_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        Intent intent = new Intent(this, FxService.class);
        intent.putExtra("showType", 4);
        startService(intent);
        super.finish();
    }
}
