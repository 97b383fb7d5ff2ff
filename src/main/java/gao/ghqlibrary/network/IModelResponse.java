/*
 * Callback pair: onSuccess receives the response as text, and onError receives a message.
 */
package gao.ghqlibrary.network;

public interface IModelResponse {

    void onSuccess(String response);

    void onError(String errorMsg);

}
