/*
 * TF card self-test item that passes only when the response contains sdstatus="1".
 */
package app.selftest;

import app.request.BaseRequest;

public final class TfCardTestItem extends BaseRequest {

    @Override
    public final boolean validate(String response) {
        return response.contains("sdstatus=\"1\"");
    }
}
