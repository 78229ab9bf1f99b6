package com.drasato.memberapplication.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wrapper for the "BusinessData" array plus a "Code" value. Code reads 0 when the key is absent.
 */
public class BusinessList {
    @Expose
    @SerializedName("BusinessData")
    private ArrayList<Business> business;

    @Expose
    @SerializedName("Code")
    private int Code;

    //Usage of Constructor
    //assigining model value to list object, we need to instantiate model explicitly
    public BusinessList() {
        // Starts empty, so getBusiness is non-null when "BusinessData" is missing.
        this.business = new ArrayList<Business>();
    }

    public ArrayList<Business> getBusiness() {
        return this.business;
    }
    public int getCode(){
        return Code;
    }
}
