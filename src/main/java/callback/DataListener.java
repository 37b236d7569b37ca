package callback;

import java.util.List;

import app.request.BaseRequest;

/** Told of the self-test list: code 0 the list changed, code 1 play the current item. */
public interface DataListener {
    void onResult(int code, List<BaseRequest> items);
}
