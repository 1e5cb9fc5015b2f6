/*
 * Prompt screen whose picture and click action depend on the "fromType" extra. A value of 1 shows
 * the loan image, which just closes the screen; 2 shows the register image, which opens
 * RegisterLoginActivity; any other value sets neither. Back is ignored, and finish is overridden
 * so that each close through finish also starts MainActivity.
 */
package com.alsavik.android.ui.toast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.activity.MainActivity;

public class UserInitToastActivity extends BaseActivity {
    private int fromType;
    private ImageView contentImage;
    private ImageView closeButton;

    public static void start(Context context, int fromType) {
        Intent intent = new Intent(context, UserInitToastActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // Starts MainActivity with "onNewIntent" set to 0 before finishing, so both the close
        // button and the fromType 1 image land there.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("onNewIntent", 0);
        startActivity(intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_init_toast);

        // Defaults to 0 when the extra is missing, in which case no picture or listener is set on
        // the content image here.
        fromType = getIntent().getIntExtra("fromType", 0);
        contentImage = (ImageView) findViewById(R.id.toast_contention);
        closeButton = (ImageView) findViewById(R.id.toast_close);

        closeButton.setOnClickListener(new CloseClickListener(this));

        if (1 == fromType) {
            contentImage.setImageResource(R.drawable.first_opinion_loan_dialog);
            contentImage.setOnClickListener(new FirstOptionClickListener(this));
        }

        if (2 == fromType) {
            contentImage.setImageResource(R.drawable.first_opinion_register_dialog);
            contentImage.setOnClickListener(new RegisterClickListener(this));
        }
    }
}
