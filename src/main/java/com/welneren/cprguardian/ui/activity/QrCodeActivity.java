/*
 * Shows the signed-in user's card: avatar, nickname and serial number read from shared
 * preferences, plus a QR code built from the stored "AppDownloadURL" with the serial number
 * appended as an IMEI query parameter. All of this work happens in initView. There is no
 * presenter, and initData does nothing.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.CircleImageView;
import com.welneren.cprguardian.R;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

public class QrCodeActivity extends XActivity {

    private TextView Name_TextView;
    private TextView ID_TextView;
    private CircleImageView HeadImage_ImageView;
    private TextView Tips_TextView;
    private ImageView QRcode_ImageView;
    private SharedPref globalVariablesp;
    private Context context;

    @Override
    protected void initView() {
        context = this;
        globalVariablesp = SharedPref.getInstance(context);

        HeadImage_ImageView = (CircleImageView) findViewById(R.id.HeadImage_ImageView);
        // Glide shows the default head icon when loading the stored avatar fails.
        Glide.with(context).load(globalVariablesp.getString("Avatar", "")).error(R.mipmap.head_default_icon).into(HeadImage_ImageView);
        Name_TextView = (TextView) findViewById(R.id.Name_TextView);
        Name_TextView.setText(globalVariablesp.getString("NickName", ""));
        ID_TextView = (TextView) findViewById(R.id.ID_TextView);
        ID_TextView.setText("ID:" + globalVariablesp.getString("SerialNumber", ""));
        // The tip joins the scan prompt and the install prompt with a slash.
        String tips = context.getString(R.string.TDCVC_Tips_ScanToAttention) + "/" + context.getString(R.string.TDCVC_Tips_Install);
        Tips_TextView = (TextView) findViewById(R.id.Tips_TextView);
        Tips_TextView.setText(tips);
        QRcode_ImageView = (ImageView) findViewById(R.id.QRcode_ImageView);
        // Example: a stored URL U and serial S give "U?IMEI=S"; both values fall back to empty
        // strings when unset.
        String qrcode_url = globalVariablesp.getString("AppDownloadURL", "") + "?IMEI=" + globalVariablesp.getString("SerialNumber", "");
        QRcode_ImageView.setImageBitmap(encodeAsBitmap(qrcode_url));

    }

    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.TDCVC_Title);
    }

    /**
     * Encodes contents into a 512 by 512 QR bit matrix and renders it with BarcodeEncoder. It
     * returns null when encoding throws, and setImageBitmap(null) then leaves the image view
     * empty.
     */
    Bitmap encodeAsBitmap(String contents) {
        BitMatrix result = null;
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            result = writer.encode(contents, BarcodeFormat.QR_CODE, 512, 512);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bitmap = encoder.createBitmap(result);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {// 如果二维码内容为空，生成时会有这个错误
            return null;
        }
        return bitmap;
    }


    @Override
    public int getLayoutId() {
        return R.layout.qr_code_view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public Object newP() {
        return null;
    }
}
