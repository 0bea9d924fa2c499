/*
 * LoganSquare model of one advert, read from the imageUrl and clickedUrl keys: the image to show
 * and the link to open when it is clicked.
 */
package com.cyvenix.app.vo;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Advert {

    @JsonField
    String imageUrl;
    @JsonField
    String clickedUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickedUrl() {
        return clickedUrl;
    }
}
