/*
 * Callback that delivers a LUK key issue id string with an int error.
 */
package cn.com.galvebex.skc.listener;

public interface DSPLUKKeyIssueIDListener {
    public void onGetLUKKeyIssueID(String id, int err);
}
