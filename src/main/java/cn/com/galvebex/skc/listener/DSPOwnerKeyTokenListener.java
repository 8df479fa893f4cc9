/*
 * Callback that delivers an owner key token string together with an int error.
 */
package cn.com.galvebex.skc.listener;

public interface DSPOwnerKeyTokenListener {
    public void onRequestOwnerKeyToken(String token, int error);
}
