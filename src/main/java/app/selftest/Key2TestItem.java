/*
 * Key 2 self-test item; validate accepts every response as a pass.
 */
package app.selftest;

import app.request.BaseRequest;

public final class Key2TestItem extends BaseRequest {

    @Override
    public final boolean validate(String response) {
        return true;
    }
}
