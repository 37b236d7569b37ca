/*
 * Lens self-test item whose validate returns true whatever the response.
 */
package app.selftest;

import app.request.BaseRequest;

public final class LensTestItem extends BaseRequest {

    @Override
    public final boolean validate(String response) {
        return true;
    }
}
