/*
 * Gson-mapped wrapper for the member list that the /member GET call returns.
 */
package com.drasato.memberapplication.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MemberList {

    /**
     * Starts empty, so getMembers returns an empty list, not null, when the JSON has no MemberData
     * key.
     */
    @Expose
    @SerializedName("MemberData")
    private ArrayList<Member> members = new ArrayList<>();

    public ArrayList<Member> getMembers() {
        return members;
    }
}
