/*
 * Downloads a remote JSON configuration on a background thread, then parses it on the main thread
 * and stores its values in AppSession. Those values are the version name and code, the update
 * message, the force-update flag and the image base URL, plus the two content base URLs and a list
 * of integer priorities, which are bundled in a UrlDTO. The listener is notified at the end of
 * onPostExecute whether the download failed, parsing failed or everything was stored, so the
 * caller can always carry on.
 */
package com.it.ncert12thclasshindi;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.it.ncert12thclasshindi.utils.AppSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no parameters; the String result is the raw response body, or null when the download
 * fails.
 */
public class BaseUrlTask extends AsyncTask<Void, String, String> {

    private int appVersionCode = 0;
    private Context context;
    private String versionName, forceUpdate;
    private int versionCode = 0;
    private String updateMessage;
    private BaseUrlTaskListener baseUrlTaskListener;
    private AppSession appSession;

    /**
     * The context is only used in onPostExecute to build AppSession; the listener must not be
     * null, because it is called unconditionally there.
     */
    public BaseUrlTask(BaseUrlTaskListener baseUrlTaskListener, Context context) {
        this.baseUrlTaskListener = baseUrlTaskListener;
        this.context = context;
    }

    // Downloads the remote configuration JSON; returns null on an I/O error.
    @Override
    protected String doInBackground(Void... voids) {

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String jsonStr = null;
        try {

            URL url = new URL ("https://static-content.example/ncert/ncert12hi.json");
            MyApp.log("BaseUrl","*****************************************"+"https://static-content.example/ncert/ncert12hi.json");
            urlConnection = (HttpURLConnection) url.openConnection();


            urlConnection.connect();

            // HttpURLConnection throws an IOException here for an HTTP error status, so such
            // responses also end with a null result.
            InputStream inputStream = urlConnection.getInputStream();

            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuffer buffer = new StringBuffer();

            String line;
            // readLine drops line terminators, so each one is put back as "\n"; the lines "{" and
            // "}" become "{\n}\n", which JSONObject still parses.
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }

            jsonStr = buffer.toString();

            // Returning inside try still runs the finally block, so the connection is disconnected
            // and the reader closed on success as well as on failure.
            return jsonStr;


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            MyApp.log("BaseUrl","Response"+s);
            appSession = new AppSession(context);


            // A failed download yields no response; nothing to store then.
            if (s != null) {
                // Each get call throws JSONException when its key is missing or has the wrong
                // type, and all reads happen before any setter runs, so a bad response stores
                // nothing at all.
                JSONObject jsonObject = new JSONObject(s);

                versionName = jsonObject.getString("android_app_ver_name");
                // getInt also accepts a numeric string such as "15"; the key must be spelled
                // exactly "andorid_app_ver_code" to match the server.
                versionCode = jsonObject.getInt("andorid_app_ver_code");
                updateMessage = jsonObject.getString("update_message");
                forceUpdate = jsonObject.getString("force_update");
                String imageBaseUrl = jsonObject.getString("image_base_url");
                String contentBaseUrl = jsonObject.getString("content_base_url1");
                String contentBaseUrl2 = jsonObject.getString("content_base_url2");

                JSONArray jsonArray = jsonObject.getJSONArray("base_priority");
                String json = jsonArray.toString();

                Gson gson = new Gson();

                // The array is turned back into text so that Gson can map it to a List<Integer>;
                // for example "[2,1]" becomes the list 2, 1 with its order kept.
                List<Integer> listBasePriority = gson.fromJson(json, new TypeToken<List<Integer>>() {
                }.getType());

                appSession.setVersionName(versionName);
                // The code is stored as text, so 15 is saved as "15".
                appSession.setVersionCode(versionCode + "");
                appSession.setUpdateMessage(updateMessage);
                appSession.setForceUpdate(forceUpdate);
                appSession.setImageUrl(imageBaseUrl);

                UrlDTO urlDTO = new UrlDTO();
                urlDTO.setListBasePriority(listBasePriority);
                urlDTO.setContentBaseUrl1(contentBaseUrl);
                urlDTO.setContentBaseUrl2(contentBaseUrl2);
                appSession.setUrls(urlDTO);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Reached after a stored response, a null response or a caught JSONException alike.
        baseUrlTaskListener.onBaseUrlTaskComplete();


    }

    interface BaseUrlTaskListener {
        void onBaseUrlTaskComplete();
    }
}
