/*
 * Wraps RongIM.connect as an Observable source. Each subscription starts one connection attempt
 * with the stored token and maps the SDK's three callback outcomes onto the subscriber: either a
 * value followed by completion, or one of two error types.
 */
package im.lepu.weizhifu.network;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import rx.Observable;
import rx.Subscriber;

public class RongConnectOnSubscribe implements Observable.OnSubscribe<String> {

    private String token;

    public RongConnectOnSubscribe(String token) {
        this.token = token;
    }

    @Override
    public void call(final Subscriber<? super String> subscriber) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // A checked exception type, so subscribers can tell a rejected token apart from
                // the RongException raised for other error codes.
                subscriber.onError(new RongTokenIncorrectException());
            }

            @Override
            public void onSuccess(String s) {
                // Emits the token the object was built with, not the callback's string argument s.
                subscriber.onNext(token);
                subscriber.onCompleted();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                subscriber.onError(new RongException(errorCode.getMessage()));
            }
        });
    }
}
