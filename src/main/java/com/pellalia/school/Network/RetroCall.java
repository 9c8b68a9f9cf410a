/*
 * Runs a Retrofit call in the background and passes its outcome to a three-method callback. A 2xx
 * response goes to successful. A non-2xx response is wrapped in an HttpException and sent to fail,
 * as are transport errors. getInstance creates one shared instance on first use.
 */
package com.pellalia.school.Network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RetroCall {

    public interface ServiceCallBack {
        void successful(Response response);

        void fail(Throwable t);

        void noNetwork();
    }

    public static RetroCall retroCall;
    ServiceCallBack serviceCallBack;


    public static RetroCall getInstance() {
        if (retroCall == null) {
            retroCall = new RetroCall();
        }
        return retroCall;
    }

    public void serviceCall(Call<Object> call, final ServiceCallBack serviceCallBack) {
        // The field is replaced on every call, but the callbacks below use the final parameter, so
        // each request reports to its own caller.
        this.serviceCallBack = serviceCallBack;
        // A Retrofit Call can only run once, so cloning lets the caller pass the same Call again
        // for a retry.
        Call<Object> clonedCall = call.clone();
        clonedCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Non-2xx responses reach fail as an HttpException; noNetwork is never called here.
                if (response.isSuccessful()) {
                    serviceCallBack.successful(response);
                } else {
                    serviceCallBack.fail(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                serviceCallBack.fail(t);
            }
        });

    }

}
