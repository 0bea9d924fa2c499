/*
 * Robolectric tests drive the app end to end against RadioStub, a local server on loopback port 80
 * that setUp starts and tearDown closes. Most tests begin with start(), which waits for
 * SplashActivity to fetch its data and finish, then builds the MainActivity it launched. HTTP
 * replies come back through the main looper, so await keeps idling that looper while it polls. The
 * shadow of each new MediaPlayer is captured so tests can inspect and drive StreamService's
 * player.
 */
package com.cyvenix.app.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.*;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.*;
import android.webkit.WebView;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.bumptech.glide.Glide;
import com.cyvenix.app.R;
import com.cyvenix.app.service.StreamService;
import com.cyvenix.app.util.StaticVariables;
import java.io.IOException;
import java.net.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import stubs.RadioStub;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    ServerSocket stub;
    ShadowMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        stub = RadioStub.start();
        // ShadowMediaPlayer needs MediaInfo registered for a data source before it will play it,
        // so the radio link the stub serves is registered up front.
        addMediaInfo(DataSource.toDataSource("http://radio.example/stream"), new MediaInfo());
        // Keeps the shadow of the most recently created MediaPlayer, which is StreamService's.
        setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    @After
    public void tearDown() throws Exception {
        stub.close();
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown"); // its loads outlive the test
    }

    static void await(BooleanSupplier done) {
        // Polls at most 200 times with 50 ms pauses, about 10 s in all, and returns quietly on
        // timeout, leaving the next assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000);
            // Without idling, callbacks posted to the main looper would never run and done could
            // not become true.
            ShadowLooper.idleMainLooper();
        }
    }

    static MainActivity start() {
        // Passes an empty Bundle as "push" so a test can check that the splash forwards it to
        // MainActivity.
        SplashActivity splash = buildActivity(SplashActivity.class, new Intent().putExtra("push", Bundle.EMPTY)).setup().get();
        await(splash::isFinishing);
        // Builds MainActivity from the Intent the splash actually started, so it sees the same
        // extras.
        return buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static Intent click(MainActivity main, int view) {
        main.findViewById(view).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static int buttonImage(MainActivity main) {
        // Gives the drawable resource the play/stop button currently shows.
        return shadowOf(main.stopPlayButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startUpOpensMainActivityWithRadioLinkAndAdvert() {
        Intent intent = start().getIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Bundle.EMPTY, intent.getParcelableExtra("push"));
        // Both values come from stubs/radio.txt through the stub's API: the first line is the
        // radio link and each later line is an advert.
        assertEquals("http://radio.example/stream", StaticVariables.radioLink);
        assertEquals("http://radio.example/advert.png", StaticVariables.advert.getImageUrl());
    }

    @Test
    public void failingRequestShowsErrorDialog() throws Exception {
        // With the stub closed, the splash's request cannot connect and should end in an error
        // dialog.
        stub.close();
        buildActivity(SplashActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
    }

    @Test
    public void bannerShowsAdvertAndOpensItsLink() {
        var main = start();
        await(() -> main.advertImageIV.getDrawable() != null);
        assertNotNull(main.advertImageIV.getDrawable());
        assertEquals("http://radio.example/kampanya", click(main, R.id.advertImageIV).getDataString());
        // With no advert set, a freshly built MainActivity hides the banner.
        StaticVariables.advert = null;
        assertEquals(View.GONE, buildActivity(MainActivity.class).setup().get().advertImageIV.getVisibility());
    }

    @Test
    public void playsRadioLinkInForegroundWhenOnline() {
        var main = start();
        // Creates the service from the Intent MainActivity started; idling then lets the prepared
        // callback start the player.
        buildService(StreamService.class, shadowOf(main).getNextStartedService()).create();
        ShadowLooper.idleMainLooper();
        assertEquals(State.STARTED, player.getState());

        // Dropping the active network makes a new MainActivity show an alert instead of starting
        // the service.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(main).getNextStartedService());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void stopPlayButtonStopsAndStartsService() {
        var main = start();
        // Takes away the service start from launch, so the later check sees only the start caused
        // by the click.
        shadowOf(main).getNextStartedService();
        click(main, R.id.stopPlayButton);
        assertNotNull(shadowOf(main).getNextStoppedService());
        assertEquals(R.drawable.ic_play, buttonImage(main));
        click(main, R.id.stopPlayButton);
        assertNotNull(shadowOf(main).getNextStartedService());
        assertEquals(R.drawable.ic_stop, buttonImage(main));
    }

    @Test
    public void closeActionAndCloseBroadcastStopService() {
        var main = start();
        StreamService service = buildService(StreamService.class).create().get();
        // Takes the Intent behind the notification's close action and launches MainActivity with
        // it. That activity should finish at once and stop the service.
        Intent close = shadowOf(shadowOf(service).getLastForegroundNotification().actions[0].actionIntent).getSavedIntent();
        assertTrue(buildActivity(MainActivity.class, close).setup().get().isFinishing());
        assertNotNull(shadowOf(main).getNextStoppedService());

        // StreamService sets no error listener, so ShadowMediaPlayer goes on to the completion
        // listener. The error therefore travels the sendClose path and should reset the button to
        // play.
        player.invokeErrorListener(1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_play, buttonImage(main));
        assertNotNull(shadowOf(main).getNextStoppedService());
    }

    @Test
    public void emailButtonOpensMailChooser() {
        Intent mail = click(start(), R.id.emailButton).getParcelableExtra(Intent.EXTRA_INTENT);
        // For a mailto: Uri the scheme-specific part is the address itself.
        assertEquals("info@radio.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void twitterButtonShowsItsPageInWebviewActivity() {
        Intent page = click(start(), R.id.twitterButton);
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // WebviewActivity sets its WebView as the whole content view, so it is child 0 of the
        // content frame.
        ViewGroup content = buildActivity(WebviewActivity.class, page).setup().get().findViewById(android.R.id.content);
        assertEquals("https://twitter.com/exampleradio", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void icyUrlReadsStreamThroughRegisteredHandler() throws Exception {
        // new URL throws MalformedURLException for a scheme with no registered handler, so the app
        // is started first.
        start();
        URLConnection radio = new URL("icy://radio.example/stream").openConnection();
        // The stub's frames begin with byte 0xFF, so this shows the body starts right after the
        // headers.
        assertEquals(0xFF, radio.getInputStream().read());
        // Header names were stored lower-cased, so this lookup matches "icy-name" as sent.
        assertEquals("Stub Radio", radio.getHeaderField("icy-name"));
        // getInputStream does not reconnect once connected, so this closes the same stream that
        // was read.
        radio.getInputStream().close();
        // The stub answers 404 for this path, so connect throws with that status line.
        assertThrows(IOException.class, new URL("icy://radio.example/missing").openConnection()::getInputStream);
    }
}
