// Stand-in for TalkingData's analytics TCAgent (not served by any registry): nothing is sent; each
// event is written to the debug log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static void onEvent(Context context, String eventId) {
        Log.d("TCAgent", eventId);
    }
}
