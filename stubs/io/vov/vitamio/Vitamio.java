// Stand-in for Vitamio's Vitamio: playback goes through the platform player, which needs no native setup.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
