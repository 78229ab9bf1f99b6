/*
 * Retrofit GET endpoints for branches, members, contacts, business records and dashboard data.
 * Each method returns a Call that the caller must enqueue or execute. Path parameters are
 * substituted into the URL template, and the leading slash resolves each path against the host
 * root of the base URL.
 */
package com.drasato.memberapplication.data.remote.APIService;

import com.drasato.memberapplication.data.model.BranchList;
import com.drasato.memberapplication.data.model.BusinessList;
import com.drasato.memberapplication.data.model.ContactList;
import com.drasato.memberapplication.data.model.Dashboard;
import com.drasato.memberapplication.data.model.MemberList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

//Hold all GET methods
public interface IGetData {

    @GET("/branch")
    Call<BranchList> getAllBranches();

    @GET("/member")
    Call<MemberList> getAllMembers();

    @GET("/contact/{type}/{id}")
    Call<ContactList> getAllContacts(@Path("type") String type, @Path("id") String id);

    @GET("/business/{type}/{id}")
    Call<BusinessList> getAllBusinessRecords(@Path("type") String type, @Path("id") String id);

    /**
     * Deletion is sent as a GET request, and the reply is parsed as a BusinessList.
     */
    @GET("/ContactDelete/{id}")
    Call<BusinessList> deleteContact(@Path("id") String id);

    @GET("/BusinessDelete/{id}")
    Call<BusinessList> deleteBusiness(@Path("id") String id);

    /**
     * Unlike the contact and business calls, id comes first here and is an int.
     */
    @GET("/dashboard/{id}/{type}")
    Call<Dashboard> getData(@Path("id") int id, @Path("type") String type);

}
