package gao.ghqlibrary.network;

import java.util.ArrayList;

/**
 * The success callback gets a single item, a list and a message.
 */
public interface IGsonResponse<T> {

    void onSuccess(T top, ArrayList<T> data, String msg);

    void onError(String result);

}
