package xyz.fenlalor.jaimalaxmilottery.utility;

import android.util.Log;

import xyz.fenlalor.jaimalaxmilottery.data.LotteryRequestData;

public class HttpUrl {
    private static String baseUrl = "http://lottery-results.example/fenlalor/index.php?get_response=INSERT123";
    private static String numbersUrl ="";
    private static String requestDateKey = "date1=";
    private static String currentTimeKey = "date2=";
    private static String andChar = "&";

    /**
     * Appends both values to the base URL as "&date1=<requestDate>&date2=<currentTime>". The base
     * already holds the '?', so each parameter starts with '&'. The values are plain longs and
     * need no URL encoding. The system property lottery.results.url, where set, takes the base
     * URL's place.
     */
    public static String getNumbersUrl(LotteryRequestData data) {
        String url = System.getProperty("lottery.results.url", baseUrl) + andChar + requestDateKey+ data.getRequestDate()+ andChar+ currentTimeKey+data.getCurrentTime();
        Log.d("HttpUrl","url ="+url);

        return url;
    }
}
