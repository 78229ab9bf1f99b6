package com.drasato.memberapplication.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wrapper for the "BranchData" array.
 */
public class BranchList {
    @Expose
    @SerializedName("BranchData")
    private ArrayList<Branch> branch;

    //Usage of Constructor
    //assigining model value to list object, we need to instantiate model explicitly
    public BranchList() {
        // Starts empty, so getBranches is non-null when the key is absent from the JSON.
        this.branch = new ArrayList<Branch>();
    }
    public ArrayList<Branch> getBranches() {
        return this.branch;
    }
}
