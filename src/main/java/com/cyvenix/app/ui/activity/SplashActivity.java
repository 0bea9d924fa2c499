/*
 * Fetches the stream link and the advert list at startup and moves on to MainActivity only when
 * both succeed. Each request's callbacks bump shared counters; the onFinish that brings
 * finishedResponseCount to REQUEST_SIZE decides between storing results in StaticVariables and
 * navigating, or showing an error dialog.
 */
package com.cyvenix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.bluelinelabs.logansquare.LoganSquare;
import com.cyvenix.app.R;
import com.cyvenix.app.http.BaseResponse;
import com.cyvenix.app.http.BaseResponseHandler;
import com.cyvenix.app.http.HttpClient;
import com.cyvenix.app.util.Constants;
import com.cyvenix.app.util.DialogUtil;
import com.cyvenix.app.util.StaticVariables;
import com.cyvenix.app.vo.Advert;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class SplashActivity extends AppCompatActivity {

    /**
     * successResponseCount counts only parsed responses, finishedResponseCount every completed
     * request; both are compared with REQUEST_SIZE.
     */
    public int successResponseCount = 0;
    public int finishedResponseCount = 0;
    List<Advert> adverts;
    String radioLink;

    /**
     * Must equal the number of requests started in onCreate, or handleServiceResponses never
     * reaches a decision.
     */
    public static final int REQUEST_SIZE = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        loadAdverts();
        loadRadioLink();
    }

    private void loadRadioLink() {
        HttpClient.get(Constants.RADIO_LINK, null, new BaseResponseHandler() {
            @Override
            public void onSuccess(BaseResponse response) {
                try {
                    radioLink = response.getData().getString("radiolink");
                    successResponseCount++;
                } catch (JSONException e) {
                    // A missing radiolink key is only logged and leaves successResponseCount
                    // unchanged, so the splash ends in the error dialog.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                finishedResponseCount++;
                handleServiceResponses();
            }
        });
    }

    private void loadAdverts() {
        HttpClient.get(Constants.ADVERTS, null, new BaseResponseHandler() {

            @Override
            public void onSuccess(BaseResponse response) {
                try {
                    // The data array is turned back into JSON text and parsed into Advert objects.
                    adverts = LoganSquare.parseList(response.getDataArray().toString(), Advert.class);
                    successResponseCount++;
                } catch (IOException e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                finishedResponseCount++;
                handleServiceResponses();
            }
        });
    }

    private void handleServiceResponses() {
        // Example: the link succeeds and advert parsing throws, giving finished 2 and success 1,
        // so the second branch shows the error dialog. While only one request has finished,
        // neither branch runs.
        if (finishedResponseCount == REQUEST_SIZE && successResponseCount == REQUEST_SIZE) {
            // All requests done and successful
            StaticVariables.radioLink = radioLink;
            try {
                // Only the first advert is kept; an empty list throws here, is logged, and the
                // stored advert stays as it was.
                StaticVariables.advert = adverts.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            navigateToNext();
        } else if (finishedResponseCount == REQUEST_SIZE && successResponseCount != REQUEST_SIZE) {
            // All requests done but there is an error in some of them
            DialogUtil.showSweetAlertDialog(this, getString(R.string.error), getString(R.string.an_error_occurred),
                    getString(R.string.ok), SweetAlertDialog.ERROR_TYPE);
        }
    }

    private void navigateToNext() {
        Intent intent = new Intent(this, MainActivity.class);
        // Passes on the push payload the splash was launched with, if any.
        intent.putExtra(Constants.EXTRA_PUSH, (Parcelable) getIntent().getParcelableExtra(Constants.EXTRA_PUSH));
        startActivity(intent);
        finish();
    }
}
