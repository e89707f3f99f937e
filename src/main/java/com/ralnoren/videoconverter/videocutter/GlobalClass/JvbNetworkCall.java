/*
 * Performs one HTTP GET or POST off the UI thread and hands the response body, as text, to an
 * AsyncResponse callback. execute takes the URL, the method and an optional request body. The
 * background step opens the connection through one of two helpers, turns the returned stream into
 * a string, and substitutes a fixed error text when no stream came back. processStart runs before
 * the request and processFinish after it, both through the delegate set in the constructor.
 */
package com.ralnoren.videoconverter.videocutter.GlobalClass;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class JvbNetworkCall extends AsyncTask<String, Void, String> {

    static final String LOG_TAG = "JvbNetworkCall";
    public AsyncResponse delegate = null;//Call back interface

    public JvbNetworkCall(AsyncResponse asyncResponse) {
        delegate = asyncResponse;//Assigning call back interface through constructor
    }

    @Override
    protected void onPreExecute() {

        // Runs on the UI thread before doInBackground, so the delegate must be non-null before
        // execute is called.
        delegate.processStart();
    }

    @Override
    protected String doInBackground(String... params) {
        // Expects at least two params: URL, method, then an optional body; only the exact string
        // "POST" selects POST, and any other method value does a GET.
        String url = params[0];
        String PostData="";
        if (params.length>2)
        {
            PostData = params[2];
        }
        String method = params[1];
        String stringResult = "";
        InputStream is=null;

        if (method.equals("POST"))
        {
            is = getByPostMethod(url, PostData);
        }
        else {
            is = getByGetMethod(url);
        }

        if (is != null) {
            stringResult = ConvertStreamToString(is);
        }
        else {
            // The result is never null: a missing stream yields this fixed text, which the
            // callback receives like any response body.
            stringResult = "Some Error Occure";
        }
        return stringResult;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        delegate.processFinish(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    private InputStream getByPostMethod(String url, String PostData) {
        InputStream is=null;
        // Create URL
        URL obj;
        HttpURLConnection connection;
        try {

                obj = new URL(url);
                connection = (HttpURLConnection) obj.openConnection();
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                DataOutputStream wr;

                //Send Request
                wr = new DataOutputStream(connection.getOutputStream());
                //writes out the bytes of the string to the stream
                wr.writeBytes(PostData);
                wr.flush();
                wr.close();

                // For a non-200 reply the error stream is read instead, so the server's error body
                // is delivered as the result; getErrorStream can be null, in which case the
                // connection is closed and null is returned.
                int ResponseCode = connection.getResponseCode();
                if(ResponseCode == HttpURLConnection.HTTP_OK)
                {
                    is = connection.getInputStream();
                }
                else
                {
                    is=connection.getErrorStream();
                }
                if (is == null) {
                    connection.disconnect();
                }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error in Get Post Data", e);
        }
        return is;
    }

    /**
     * Get Method
     */
    InputStream getByGetMethod(String url) {
        InputStream is=null;
        try {
            URL obj;
            HttpURLConnection connection;
            obj = new URL(url);
            connection = (HttpURLConnection) obj.openConnection();
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            int ResponseCode = connection.getResponseCode();
                // Unlike POST, a non-200 GET returns null, so the caller reports the fixed error
                // text rather than the server's error body.
                if (ResponseCode == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                } else {
                    connection.disconnect();
                }

        } catch (Exception e) {
            Log.e(LOG_TAG, "Error in GetData", e);
        }
        return is;
    }


    /**
     * Convert Stream String
     */
    String ConvertStreamToString(InputStream is) {
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            // readLine drops line terminators and each line is re-joined with a carriage return,
            // e.g. lines "a" and "b" become "a\rb\r"; a read error keeps the lines read so far.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append('\r');
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error in ConvertStreamToString", e);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error in ConvertStreamToString", e);
        }
        finally {
            // The stream is closed here whether or not reading failed, so callers must not reuse
            // it.
            try {
                is.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error in ConvertStreamToString", e);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error in ConvertStreamToString", e);
            }
        }
        return sb.toString();
    }
}
