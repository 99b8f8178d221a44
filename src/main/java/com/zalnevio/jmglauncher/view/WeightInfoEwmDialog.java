/*
 * Shows a string as a QR code image: QRImageUtil draws a bitmap, the bitmap is compressed to PNG
 * bytes, and Glide loads those bytes into iv_qr_code.
 */
package com.zalnevio.jmglauncher.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnevio.jmglauncher.utils.QRImageUtil;
import com.zalnevio.mjlauncher7.R;

import java.io.ByteArrayOutputStream;

public class WeightInfoEwmDialog extends Dialog {

    private Context context;
    public WeightInfoEwmDialog(Context context,String code) {
        super(context, R.style.custom_dialog);
        this.context = context;
        // The code is fixed when the dialog is built, since init runs only here.
        init(code);
    }

    public void init(String code) {
        setContentView(R.layout.w_info_ewm_dialog);
        setCancelable(true);

        Log.e("asdqweqweqweqweqw",code);

        ImageView iv = findViewById(R.id.iv_qr_code);
        Bitmap qrCode = QRImageUtil.createNobgQRImage(context,code);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored.
        qrCode.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        Glide.with(context).load(bytes).into(iv);
    }
}
