/*
 * Preview step between capture and analysis. It shows the photo from the file extra, then either
 * sends that path on to CasePhotoAnalyzeActivity or reopens CasePhotoActivity for a new shot, and
 * it finishes this screen either way.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.galnorix.BaseActivity;
import org.galnorix.util.ImageDisplayHelper;

public class CasePhotoColorActivity extends BaseActivity implements View.OnClickListener {

    String filePath;

    View retakeButton;
    View analyzeButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                Intent intent = new Intent(context, CasePhotoAnalyzeActivity.class);
                intent.putExtra("file", filePath);
                startActivity(intent);
                finish();
                break;
            // The intent variable declared in the submit case is still in scope here, because both
            // cases share the switch block.
            case R.id.retake:
                intent = new Intent(context, CasePhotoActivity.class);
                startActivity(intent);
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_casephotocolor);

        filePath = getIntent().getStringExtra("file");
        final ImageView photoView = (ImageView) findViewById(R.id.photo);
        final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The path is turned into a file URI for the image loader, which may cache the image in
        // memory and on disk according to the options above.
        ImageDisplayHelper.display("file:///" + filePath, photoView, displayOptions);

        retakeButton = findViewById(R.id.retake);
        analyzeButton = findViewById(R.id.submit);

        retakeButton.setOnClickListener(this);
        analyzeButton.setOnClickListener(this);
    }

}
