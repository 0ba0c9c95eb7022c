/*
 * Camera barcode scanner screen that returns the first decoded text to its caller under the result
 * extra with RESULT_OK, then closes. The camera runs only while the screen is in the foreground,
 * started on resume and stopped on pause and on destroy.
 */
package com.velnovia.quduibatongji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CaptureActivity extends Activity {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        mScannerView = (ZXingScannerView) findViewById(R.id.scanner_view);
        mScannerView.setResultHandler(new ZXingScannerView.ResultHandler() {

            @Override
            public void handleResult(Result result) {
                Log.i("ZXingScanner", result.getText());

                // Reuses the launching intent as the reply, so any extras the caller put in it
                // come back alongside the result.
                Intent intent = getIntent();
                intent.putExtra("result", result.getText());
                setResult(RESULT_OK, intent);

                finish();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScannerView.stopCamera();
    }
}
