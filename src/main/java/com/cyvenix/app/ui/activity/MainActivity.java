/*
 * Hosts the player screen: it shows the stored advert image, starts or stops StreamService through
 * intents, and opens social, email and request links. onCreate binds views, loads the advert,
 * installs the icy URL handler, then either shuts down (close extra) or starts playback and
 * listens for a local CLOSE_RECEIVER broadcast. isPlaying mirrors the stop/play icon and is
 * flipped both by the button and by that broadcast.
 */
package com.cyvenix.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvenix.app.R;
import com.cyvenix.app.icy.IcyURLStreamHandler;
import com.cyvenix.app.service.StreamService;
import com.cyvenix.app.util.StaticVariables;
import com.cyvenix.app.util.Utils;
import com.cyvenix.app.vo.Advert;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.advertImageIV)
    ImageView advertImageIV;
    @BindView(R.id.stopPlayButton)
    ImageView stopPlayButton;

    /**
     * Starts true because onCreate normally starts the service; handleStopStartButton reads it to
     * choose whether the next tap stops or starts.
     */
    boolean isPlaying = true;
    Unbinder unbinder;
    /**
     * Runs on a local broadcast with action CLOSE_RECEIVER and moves flag, icon and service
     * together into the stopped state.
     */
    private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isPlaying = false;
            stopPlayButton.setImageResource(R.drawable.ic_play);
            Intent serviceIntent = new Intent(MainActivity.this, StreamService.class);
            stopService(serviceIntent);
        }
    };

    @OnClick(R.id.advertImageIV)
    public void onAdvertImageIVClick() {
        // Opens the advert's target link in whatever app handles ACTION_VIEW, so
        // StaticVariables.advert must be set when the image is tapped.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(StaticVariables.advert.getClickedUrl()));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before loadAdvert and the branches below, which use advertImageIV and
        // stopPlayButton.
        unbinder = ButterKnife.bind(this);

        loadAdvert();

        registerIcy();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A close extra means the launch only shuts playback down: the service is stopped and the
        // activity finishes without registering the receiver.
        if (getIntent().hasExtra("close")) {
            Intent intent = new Intent(this, StreamService.class);
            stopService(intent);
            finish();
        } else {
            // Restored state with no running service means playback was stopped earlier, so the
            // play icon is shown instead of restarting the stream.
            if (savedInstanceState != null && !StaticVariables.serviceRunning) {
                isPlaying = false;
                stopPlayButton.setImageResource(R.drawable.ic_play);
            } else if (Utils.isNetworkAvailable(this)) {
                startRadioService();
            } else {
                Utils.showAlert(this, getString(R.string.error), getString(R.string.check_internet_connection), getString(R.string.ok));
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(mCloseReceiver,
                    new IntentFilter("CLOSE_RECEIVER"));
        }
    }

    /**
     * java.net.URL accepts a stream handler factory only once per process and throws an Error on a
     * later call, for example when this activity is created again, hence the Throwable catch.
     * Returning null for other protocols lets URL keep its built-in handlers.
     */
    private void registerIcy() {
        try {
            java.net.URL.setURLStreamHandlerFactory(new
                    java.net.URLStreamHandlerFactory() {
                        @Override
                        public java.net.URLStreamHandler createURLStreamHandler(String protocol) {
                            Log.e("ICY", "Asking for stream handler for protocol: '" + protocol + "'");
                            if ("icy".equals(protocol))
                                return new IcyURLStreamHandler();
                            return null;
                        }
                    });
        } catch (Throwable t) {
            Log.e("ICY", "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
        }
    }

    private void startRadioService() {
        // Start the service
        Intent intent = new Intent(this, StreamService.class);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseReceiver);
        unbinder.unbind();
    }

    /**
     * Dispatches on the clicked view's id; the social and request buttons open WebviewActivity
     * with a fixed address, and the email button offers a chooser for a pre-addressed message.
     */
    public void manageSocialButtons(View v) {
        switch (v.getId()) {
            case R.id.twitterButton:
                openWebviewActivity("https://twitter.com/exampleradio");
                break;
            case R.id.facebookButton:
                openWebviewActivity("https://www.facebook.com/exampleradio");
                break;
            case R.id.emailButton:
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "info@radio.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Radyo Uygulaması Hakkında");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Eposta gönder..."));
                break;
            case R.id.requestButton:
                openWebviewActivity("http://radio.example/istek_panelim/IstekFormu");
                break;
        }
    }

    /**
     * With isPlaying true a tap stops the service and shows the play icon, otherwise it starts the
     * service and shows the stop icon; other view ids do nothing.
     */
    public void handleStopStartButton(View view) {
        Intent stopPlayIntent = new Intent(this, StreamService.class);

        switch (view.getId()) {
            case R.id.stopPlayButton:
                if (isPlaying) {
                    ((ImageButton) view).setImageResource(R.drawable.ic_play);
                    stopService(stopPlayIntent);
                    isPlaying = false;
                } else {
                    ((ImageButton) view).setImageResource(R.drawable.ic_stop);
                    startService(stopPlayIntent);
                    isPlaying = true;
                }
                break;
        }
    }

    private void openWebviewActivity(String url) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void loadAdvert() {
        Advert advert = StaticVariables.advert;
        if (advert != null) {
            // Memory and disk caching are both off, so the image is fetched again each time the
            // screen is created.
            Glide.with(this)
                    .load(advert.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(advertImageIV);
        } else {
            // With no advert stored the image view is removed from the layout.
            advertImageIV.setVisibility(View.GONE);
        }
    }
}
