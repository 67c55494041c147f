// Stand-in for MPAndroidChart's ColorTemplate (the chart library is not served here): only the call the app makes.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** The opaque colour of "#RRGGBB". */
    public static int rgb(String hex) {
        return 0xFF000000 | Integer.parseInt(hex.replace("#", ""), 16);
    }
}
