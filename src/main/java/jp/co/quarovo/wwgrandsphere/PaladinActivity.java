/*
 * Passes the activity's lifecycle events, back presses and activity results to native methods in
 * the Paladin library. SmartBeat is told about resume and pause before the matching native
 * callback runs. Two static helpers pass a user ID and breadcrumb text straight to SmartBeat, so
 * other code can call them without an activity instance.
 */
package jp.co.quarovo.wwgrandsphere;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.muzhiwan.sdk.utils.Env;
import com.smrtbeat.SmartBeat;

public class PaladinActivity extends Activity
{
    public static void smartBeatSetUser(String userId){
        SmartBeat.setUserId(userId);
    }
    public static void smartBeatBreadCrumb(String text){
        SmartBeat.leaveBreadcrumbs(text);
    }

    long Paladin;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Env.checkSign(this);
        // The library must load before CreateCallback runs, because every native method here links
        // against it; a call made before the load fails with UnsatisfiedLinkError.
        System.loadLibrary("Paladin");
        CreateCallback();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        SmartBeat.notifyOnResume(this);
        ResumeCallback();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        SmartBeat.notifyOnPause(this);
        PauseCallback();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        DestroyCallback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	ActivityResultCallback(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed()
    {
        // super is not called, so the activity does not finish by itself and back handling rests
        // entirely with the native BackCallback.
        BackCallback();
    }

    native void CreateCallback();
    native void DestroyCallback();
    native void ResumeCallback();    
    native void PauseCallback();
    native void BackCallback();
    native void ActivityResultCallback(int requestCode, int resultCode, Intent data);
}
