/*
 * Callback contract that receives a service response on success, or a failure signal.
 */
package unnamed;

public interface ResponseCallback extends ServiceClient.Callbacks {

    public void onResponse(ServiceResponse response);
    public void onFailure();
}
