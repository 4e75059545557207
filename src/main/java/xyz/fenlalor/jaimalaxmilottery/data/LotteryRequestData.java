/*
 * Carries the two longs sent to the results server: the chosen day's local midnight in epoch
 * milliseconds and a time offset chosen by ResultActivity.prepareRequest. Utility serializes it to
 * JSON, and HttpUrl puts both values in the query string.
 */
package xyz.fenlalor.jaimalaxmilottery.data;

public class LotteryRequestData {

    long requestDate;
    long currentTime;

    @Override
    public String toString() {
        return "LotteryRequestData{" +
                "requestDate=" + requestDate +
                ", currentTime=" + currentTime +
                '}';
    }

    public long getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(long requestDate) {
        this.requestDate = requestDate;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
