/*
 * Samples the colour of the photo named by the file extra. A tap on the submit view swaps the
 * analyzing view for the result view, reads three pixels from the decoded file and converts them
 * to HSV, then schedules message 1 on CasePhotoAnalyzeHandler three seconds later. The HSV arrays
 * are fields, so their values remain after the click handler returns.
 */
package org.galnorix.baby;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import org.galnorix.BaseActivity;

public class CasePhotoAnalyzeActivity extends BaseActivity implements View.OnClickListener {

    View closeButton;
    float hsvAt270[] = new float[3];
    float hsvAt390[] = new float[3];
    float hsvAt510[] = new float[3];

    String filePath;
    Handler handler = new CasePhotoAnalyzeHandler(this);

    View analyzingView;
    View resultView;

    @Override
    public void onClick(View v) {
        analyzingView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        final int cX = bitmap.getWidth() / 2;
        final int cY = bitmap.getHeight() / 2;
        // The radius is half of cX, about a quarter of the width after integer division: an
        // 800-pixel-wide photo gives cX 400 and radius 200.
        final int radius = 2 * cX / 4;
        // The three angles are 120 degrees apart, since 390 and 510 equal 30 and 150. With y
        // growing downward, 270 lands about radius pixels above the centre. For width 800, the
        // 30-degree point falls near x 573 and y cY+100.
        final int pointAt270 = bitmap.getPixel((int) (cX + radius * Math.cos(Math.toRadians(270))),
                (int) (cY + radius * Math.sin(Math.toRadians(270))));
        final int pointAt390 = bitmap.getPixel((int) (cX + radius * Math.cos(Math.toRadians(390))),
                (int) (cY + radius * Math.sin(Math.toRadians(390))));
        final int pointAt510 = bitmap.getPixel((int) (cX + radius * Math.cos(Math.toRadians(510))),
                (int) (cY + radius * Math.sin(Math.toRadians(510))));
        Color.colorToHSV(pointAt270, hsvAt270);
        Color.colorToHSV(pointAt390, hsvAt390);
        Color.colorToHSV(pointAt510, hsvAt510);
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_casephotoanalyze);

        filePath = getIntent().getStringExtra("file");

        closeButton = findViewById(R.id.submit);

        analyzingView = findViewById(R.id.first);
        resultView = findViewById(R.id.second);

        closeButton.setOnClickListener(this);
    }

}
