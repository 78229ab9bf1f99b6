/*
 * Firebase instance-id service that reads the current token when Firebase reports a refresh.
 * SendTokenToServer puts a token on a Member, posts it through IPostData.UpdateFCMToken, and when
 * the reply body is "Success" saves that member to the session through DataFunctions and shows a
 * confirmation toast. Any other outcome (non-2xx status, empty body, other text or network
 * failure) shows an error toast. The member is saved to the session only on success.
 */
package com.drasato.memberapplication.data.remote.Firebase;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.drasato.memberapplication.R;
import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.model.Member;
import com.drasato.memberapplication.data.remote.APIService.IPostData;
import com.drasato.memberapplication.data.remote.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * The request carries member with token set on it. Only after a "Success" reply is member saved
     * in the session.
     */
    public void SendTokenToServer(final String token, final Member member, final Context context) {
        // The token is set on the caller's own Member object before sending, so that object
        // carries the new token even if the request later fails.
        member.setMemberFCMToken(token);
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        IPostData service = retrofit.create(IPostData.class);
        Call<String> call = service.UpdateFCMToken(member);

        // enqueue runs the request off the calling thread, and on Android Retrofit delivers these
        // callbacks on the main thread, which the Toast calls need.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                // body() is null for non-2xx replies, so the log is guarded.
                if (result != null) {
                    Log.e("data", result.toLowerCase());
                }

                if (response.isSuccessful()) {
                    if (result != null) {
                        // The match ignores case, so "SUCCESS" or "success" also counts as
                        // success.
                        if (result.equalsIgnoreCase("Success")) {
                            DataFunctions.SaveUserDetailsInSession(member, context);
                            Log.e("data", context.getString(R.string.Token_Updated_Message));
                            Toast.makeText(context, context.getString(R.string.Token_Updated_Message), Toast.LENGTH_LONG).show();
                        } else {
                            // The reply was 2xx but carried text other than "Success".
                            Toast.makeText(context, "Error in MyFirebaseInstanceIdService.SendTokenToServer.onSuccess : " + context.getString(R.string.Token_Update_Error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The reply was 2xx but had no body.
                        Toast.makeText(context, "Error in MyFirebaseInstanceIdService.SendTokenToServer.onSuccess : " + context.getString(R.string.Token_Update_Error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx HTTP status.
                    Toast.makeText(context, "Error in MyFirebaseInstanceIdService.SendTokenToServer.onSuccess : " + context.getString(R.string.Token_Update_Error), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // No usable HTTP reply: a network error, or a body that could not be converted.
                Toast.makeText(context, "Error in MyFirebaseInstanceIdService.SendTokenToServer.onFailure : " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
