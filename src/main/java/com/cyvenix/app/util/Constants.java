/*
 * Server base address, the two API paths SplashActivity requests, and the intent extra key for
 * forwarded push payloads.
 */
package com.cyvenix.app.util;

/**
 * Class that holds constant values
 */
public class Constants {

    public static final String BASE_URL = "http://radio.example/mobile/api";
    public static final String RADIO_LINK = "/option/get";
    public static final String ADVERTS = "/adv/list";

    public static final String EXTRA_PUSH = "push";

}
