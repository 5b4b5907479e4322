/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package app.net.listener;

public interface RetryPolicyListener {

}
