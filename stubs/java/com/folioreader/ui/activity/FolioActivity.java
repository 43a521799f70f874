// Stand-in for the EPUB reader library (a renderer): shows the path of the book it was handed.
package com.folioreader.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FolioActivity extends Activity {

    public enum EpubSourceType {
        RAW, ASSETS, SD_CARD
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(String.valueOf(getIntent().getExtras().get("com.folioreader.epub_asset_path")));
        setContentView(textView);
    }
}
