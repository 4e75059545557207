/*
 * Holds the LotteryNumber entries that Gson fills from the server's JSON "result" array;
 * ResultActivity.addData builds one row per entry.
 */
package xyz.fenlalor.jaimalaxmilottery.data;

import java.util.ArrayList;

public class LotteryDataList {

    public ArrayList<LotteryNumber> result = new ArrayList<LotteryNumber>();

    @Override
    public String toString() {
        return "LotteryDataList{" +
                "result=" + result +
                '}';
    }

    public ArrayList<LotteryNumber> getResult() {
        return result;
    }

    public void setResult(ArrayList<LotteryNumber> result) {
        this.result = result;
    }
}
