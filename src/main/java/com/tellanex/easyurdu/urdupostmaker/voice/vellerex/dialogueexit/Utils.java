/*
 * Opens a URL by starting an ACTION_VIEW intent from the given context.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.dialogueexit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }


}
