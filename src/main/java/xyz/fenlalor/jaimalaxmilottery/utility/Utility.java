/*
 * Performs the results fetch: getData serializes a LotteryRequestData to JSON with Gson, posts
 * that JSON as the request body to the URL HttpUrl builds from the same request, and parses the
 * reply into a LotteryDataList. executePost does blocking HTTP work, so getData has to run off the
 * main thread, as ResultActivity does from an AsyncTask. A null request returns null without any
 * network call; errors reach the caller as exceptions.
 */
package xyz.fenlalor.jaimalaxmilottery.utility;

import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import xyz.fenlalor.jaimalaxmilottery.data.LotteryDataList;
import xyz.fenlalor.jaimalaxmilottery.data.LotteryRequestData;

public class Utility {
    static String LOGGING_TAG = "Utility";

    public static long getCurrentTime(){
        return System.currentTimeMillis();
    }

    public static LotteryDataList getData(LotteryRequestData lotteryRequestData) throws Exception {
        LotteryDataList lotteryDataList = null;
        Log.d(LOGGING_TAG,"LotteryRequestData = "+lotteryRequestData);

        if(lotteryRequestData != null){
            Gson gson = new Gson();
            String lotteryRequestJsonData = gson.toJson(lotteryRequestData);
            Log.d(LOGGING_TAG,"lotteryRequestJsonData = "+lotteryRequestJsonData);
            String result = executePost(HttpUrl.getNumbersUrl(lotteryRequestData),lotteryRequestJsonData);
            Log.d(LOGGING_TAG,"result = "+result);
            // executePost either returns a trimmed string or throws, so the parse is reached on
            // every successful post.
            if(result !=null){
                lotteryDataList = gson.fromJson(result,LotteryDataList.class);
            }

        }

        Log.d(LOGGING_TAG,"lotteryDataList = "+lotteryDataList);
        return lotteryDataList;
    }

    /**
     * Sends urlParameters as the body of a POST to targetURL and returns the whole response as one
     * trimmed string. Any exception is logged and rethrown, and the finally block disconnects in
     * both cases.
     */
    public static String executePost(String targetURL, String urlParameters)
            throws Exception {

        Log.d(LOGGING_TAG,targetURL);
        Log.d(LOGGING_TAG,"executePost");
        HttpURLConnection connection = null;
        try {
            StringBuilder urlLogBuilder = new StringBuilder();
            urlLogBuilder.append(urlParameters);
            Log.d(LOGGING_TAG, "target Url " + targetURL +"*****************");
            Log.d(LOGGING_TAG, "url parameter" + urlParameters +"*****************");

            URL url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length",
                    Integer.toString(urlLogBuilder.toString().getBytes().length));
            connection.setRequestProperty("Content-Language", "en-US");

            // Connecting may take up to 20 seconds before a timeout exception; doOutput has to be
            // set before getOutputStream can be used to send the body.
            connection.setConnectTimeout(20000);
            connection.setUseCaches(false);
            connection.setDoOutput(true);

            // Send request
            DataOutputStream wr = new DataOutputStream(
                    connection.getOutputStream());

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr,
                    "UTF-8"));
            writer.write(urlLogBuilder.toString());
            // Closing the writer flushes the buffered UTF-8 body before the response is requested.
            writer.close();
            wr.close();

            // getInputStream sends the request and waits for the reply; a 4xx or 5xx status makes
            // it throw, which reaches the catch below.
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is,
                    "UTF-8"));
            String line;
            StringBuilder response = new StringBuilder();
            // Lines are joined with '\r' separators; the trim afterwards removes the trailing one,
            // so a one-line reply comes back unchanged.
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
            }
            rd.close();

            String responseString = response.toString();
            responseString = responseString.trim();
            Log.d(LOGGING_TAG,"result = "+responseString);
            return responseString;
        } catch (Exception e) {
            Log.d(LOGGING_TAG, "executePost*****************Error");
            throw e;
        } finally {

            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
