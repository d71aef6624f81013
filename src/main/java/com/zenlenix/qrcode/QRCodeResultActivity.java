/*
 * Shows one text result on screen. It displays the string passed in the launching intent's
 * "result" extra, or a fixed message when there is no intent.
 */
package com.zenlenix.qrcode;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.widget.TextView;

import com.zenlenix.R;
import com.zenlenix.widgets.BaseTitleActivity;

/**
 * 输出二维码识别的结果
 */
public class QRCodeResultActivity extends BaseTitleActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baselib_activity_qrcode_result);
        setTitle("扫码结果");
        TextView tvResult = findViewById(R.id.tv_qrcode_result);
        Intent intent = getIntent();
        if (intent == null) {
            tvResult.setText("扫码结果为空");
        }else {
            // If the intent exists but has no "result" extra, getStringExtra returns null and the
            // text view is left empty.
            tvResult.setText(intent.getStringExtra("result"));
        }
    }
}
