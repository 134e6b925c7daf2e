package meldatro.emaxio.barcodereader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

import meldatro.emaxio.R;

/**
 * Stand-in for the camera barcode scanner (a device): the text field takes the code that the camera
 * would read; the button finishes with CommonStatusCodes.SUCCESS and the Barcode under "Barcode".
 * Back finishes without one, with CommonStatusCodes.CANCELED.
 */
public class BarcodeCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        final EditText codeText = (EditText) findViewById(R.id.barcode_value);
        findViewById(R.id.read_barcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A camera reads nothing until a code is in view.
                if (TextUtils.isEmpty(codeText.getText())) {
                    return;
                }
                Barcode barcode = new Barcode();
                barcode.displayValue = codeText.getText().toString();
                Intent data = new Intent();
                data.putExtra("Barcode", barcode);
                setResult(CommonStatusCodes.SUCCESS, data);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(CommonStatusCodes.CANCELED);
        super.onBackPressed();
    }
}
