/*
 * Process-wide state: SplashActivity stores radioLink and advert here, and MainActivity reads
 * advert and serviceRunning.
 */
package com.cyvenix.app.util;

import com.cyvenix.app.vo.Advert;

/**
 * Class that holds static variables
 */
public class StaticVariables {

    public static String radioLink;
    public static Advert advert;
    public static boolean serviceRunning = false;
}
