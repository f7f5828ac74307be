// Stand-in for MobTech's SMS verification client cn.smssdk (not served by any registry; stand-in
// for the SMS service: not rebuilt): told the outcome of each request, off the main thread.
package cn.smssdk;

public abstract class EventHandler {

    /**
     * @param event  SMSSDK.EVENT_*
     * @param result SMSSDK.RESULT_COMPLETE (-1) or RESULT_ERROR (0)
     * @param data   the answer, or on error a Throwable whose message is JSON {"status":..,"detail":..}
     */
    public abstract void afterEvent(int event, int result, Object data);
}
