/*
 * Retrofit POST endpoints that send a Member, Contact or Business as the request body. Login
 * replies with a Member, and the other calls reply with a plain String status.
 */
package com.drasato.memberapplication.data.remote.APIService;

import com.drasato.memberapplication.data.model.Business;
import com.drasato.memberapplication.data.model.Contact;
import com.drasato.memberapplication.data.model.Member;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

//Holds all POST methods
public interface IPostData {

    @POST("/member/login")
    Call<Member> Login(@Body Member member);

    @POST("/member/changepassword")
    Call<String> ChangePassword(@Body Member member);

    /**
     * SendTokenToServer in MyFirebaseInstanceIdService compares this reply with "Success",
     * ignoring case.
     */
    @POST("/member/updatefcmtoken")
    Call<String> UpdateFCMToken(@Body Member member);

    @POST("/contact")
    Call<String> SaveContact(@Body Contact contact);

    @POST("/business")
    Call<String> SaveBusiness(@Body Business business);

}
