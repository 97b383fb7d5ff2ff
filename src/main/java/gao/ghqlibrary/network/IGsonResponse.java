package gao.ghqlibrary.network;

import java.util.ArrayList;

/**
 * The success callback gets the parsed model, a list and the response text it was parsed from.
 */
public interface IGsonResponse<T> {

    void onSuccess(T model, ArrayList<T> list, String originData);

    void onError(String errorMsg);

}
