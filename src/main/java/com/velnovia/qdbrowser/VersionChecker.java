/*
 * Fetches a JSON version manifest over HTTP and, when its version is newer than the built-in one,
 * hands its download url and a fixed apk file name to the caller's completion. Nothing is reported
 * back on failure, on an equal or older version, or on a malformed response.
 */
package com.velnovia.qdbrowser;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionChecker {
    /**
     * Static and overwritten by each call, so a later check replaces the callback that an earlier
     * pending request will use.
     */
    private static VersionCheckerCompletion checkerCompletion;
    private static String version = "5.0.1";
    private static final int CHECK_CODE = 6;
    private static String VERSION_URL = "/android/shangjia_app_version.json";

    public static void checkVersion(VersionCheckerCompletion aCompletion)
    {
        checkerCompletion = aCompletion;

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60);

        JsonHttpResponseHandler aHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int aCode, Header[] aHeaders, JSONObject aResponse) {

                Log.i("Version Checker", "Success:" + aResponse.toString());

                try {
					String ver = aResponse.getString("version");
					
					String[] ours = version.split("\\."), theirs = ver.split("\\.");
					int newer = 0;
					for (int i = 0; newer == 0 && i < Math.max(ours.length, theirs.length); i++) {
						newer = Integer.compare(i < theirs.length ? Integer.parseInt(theirs[i]) : 0, i < ours.length ? Integer.parseInt(ours[i]) : 0);
					}
					if (newer > 0) {
						HashMap<String, String> info = new HashMap<String, String>();
						
						info.put("url", aResponse.getString("url"));
						info.put("name", "merchant-release.apk");
						
						checkerCompletion.completion(CHECK_CODE, info);
					}
					
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
            }

            @Override
            public void onFailure(int aCode, Header[] aHeaders, Throwable aThrowable, JSONObject aResponse) {
                if (aResponse != null) {
                    Log.i("Version Checker", "Error:" + aResponse.toString());
                }
            }
        };

        String url = "https://m.shop.example" + VERSION_URL;
        client.get(url, aHandler);
    }

}
