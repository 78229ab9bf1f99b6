/*
 * Holds one branch's name and integer ID, mapped from the JSON keys BranchName and BranchID.
 */
package com.drasato.memberapplication.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Branch {
    @Expose
    @SerializedName("BranchName")
    private String strBranchName;
    @Expose
    @SerializedName("BranchID")
    private int intBranchID;

    public Branch(String strBranchName,int intBranchID){
        this.strBranchName = strBranchName;
        this.intBranchID = intBranchID;
    }

    public String getBranchName(){
        return strBranchName;
    }
    public void setBranchName(String strBranchName){
        this.strBranchName = strBranchName;
    }

    public int getBranchID(){
        return intBranchID;
    }
    public void setBranchID(int intBranchID){
        this.intBranchID = intBranchID;
    }

    /**
     * ArrayAdapter rows display toString, so branch spinners list names while the selection code
     * matches on getBranchID.
     */
    @Override
    public String toString(){
        return strBranchName;
    }
}
