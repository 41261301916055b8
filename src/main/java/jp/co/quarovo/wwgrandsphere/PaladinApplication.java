/*
 * When the app starts, this starts a SmartBeat session with logcat filtering and automatic screen
 * capture, then installs the GrowthPush receive handler.
 */
package jp.co.quarovo.wwgrandsphere;

import android.app.Application;

import com.smrtbeat.SmartBeat;

import quarovo.growthpush.GrowthPush;

public class PaladinApplication extends Application{
    @Override
    public void onCreate(){
        super.onCreate();

        SmartBeat.initAndStartSession(this, "YOUR_SMARTBEAT_API_KEY");
        SmartBeat.enableLogCat("Grandee:V *:W");
        SmartBeat.enableAutoScreenCapture();

        GrowthPush.initializeReceiveHandler();
    }
}
