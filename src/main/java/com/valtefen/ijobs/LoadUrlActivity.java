/*
 * Shows one web page full screen. It reads the "url" and "name" extras from the launching intent,
 * puts the name in the toolbar title and loads the URL into the WebView.
 */
package com.valtefen.ijobs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

/**
 * Shows the page of the "url" extra, titled with the "name" extra.
 */
public class LoadUrlActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_url);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        ((WebView) findViewById(R.id.detail)).loadUrl(getIntent().getStringExtra("url"));
    }
}
