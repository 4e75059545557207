/*
 * Holds one draw as Gson fills it, field names matching the JSON keys. The getters and toString
 * return the raw strings, so callers do any parsing of time or number.
 */
package xyz.fenlalor.jaimalaxmilottery.data;

/**
 * Gson target for one draw of the server response: date_time is an epoch time in milliseconds
 * and number the drawn number, both sent as strings.
 */
public class LotteryNumber {

    public String date_time;
    public String number;

    @Override
    public String toString() {
        return "LotteryNumber{" +
                "date_time='" + date_time + '\'' +
                ", number='" + number + '\'' +
                '}';
    }

    public String getDate_time() {
        return date_time;
    }

    public String getNumber() {
        return number;
    }
}
