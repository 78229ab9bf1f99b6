/*
 * Carries one business record between JSON and the app. It holds IDs for the record, branch, score
 * and the two members, plus a description, amount, date, both member names, a contact number and a
 * delete flag. Each getter and setter only reads or writes its field.
 */
package com.drasato.memberapplication.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One business record. Gson maps JSON through fields, so the field annotations decide the keys.
 * The annotations on getters and setters do not change the mapping.
 */
public class Business {
    /**
     * id and BusinessScoreID are separate JSON keys kept in separate fields; nothing here links
     * them.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("BranchID")
    private int intBranchID;
    @SerializedName("BusinessScoreID")
    private int BusinessScoreID;
    /**
     * The member IDs are plain ints, so a missing key gives 0, which looks the same as an explicit
     * 0.
     */
    @SerializedName("FromMemberID")
    private int intFromMemberID;
    @SerializedName("ToMemberID")
    private int intToMemberID;
    @SerializedName("Description")
    private String strDescription;
    /**
     * The amount is a double, so JSON numbers with a fraction map directly; a missing key leaves
     * it at 0.0.
     */
    @SerializedName("Amount")
    private double dblAmount;
    @SerializedName("FromMember")
    private String strFromMember;
    @SerializedName("ToMember")
    private String strToMember;
    /**
     * The date is kept as the string received, with no parsing or format check.
     */
    @SerializedName("BusinessDate")
    private String strBusinessDate;
    @SerializedName("FromContactNo")
    private String strFromContactNo;
    /**
     * AllowDelete is a string, not a boolean, so callers compare its text rather than test a flag;
     * a missing key leaves it null.
     */
    @SerializedName("AllowDelete")
    private String allowdelete;

    @SerializedName("AllowDelete")
    public String getAllowdelete() {
        return allowdelete;
    }

    @SerializedName("AllowDelete")
    public void setAllowdelete(String allowdelete) {
        this.allowdelete = allowdelete;
    }

    @SerializedName("BranchID")
    public int getBranchID() {
        return intBranchID;
    }
    @SerializedName("BranchID")
    public void setBranchID(int intBranchID) {
        this.intBranchID = intBranchID;
    }

    @SerializedName("BusinessScoreID")
    public int getBusinessScoreID() {
        return BusinessScoreID;
    }
    @SerializedName("BusinessScoreID")
    public void setBusinessScoreID(int businessScoreID) {
        BusinessScoreID = businessScoreID;
    }

    @SerializedName("id")
    public int getId() {
        return id;
    }
    @SerializedName("id")
    public void setId(int id) {
        this.id = id;
    }

    @SerializedName("FromMemberID")
    public int getFromMemberID() {
        return intFromMemberID;
    }
    @SerializedName("FromMemberID")
    public void setFromMemberID(int intFromMemberID) {
        this.intFromMemberID = intFromMemberID;
    }

    @SerializedName("ToMemberID")
    public int getToMemberID() {
        return intToMemberID;
    }
    @SerializedName("ToMemberID")
    public void setToMemberID(int intToMemberID) {
        this.intToMemberID = intToMemberID;
    }

    @SerializedName("Description")
    public String getDescription() {
        return strDescription;
    }
    @SerializedName("Description")
    public void setDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    @SerializedName("Amount")
    public double getAmount() {
        return dblAmount;
    }
    @SerializedName("Amount")
    public void setAmount(double dblAmount) {
        this.dblAmount = dblAmount;
    }

    @SerializedName("FromMember")
    public String getFromMember() {
        return strFromMember;
    }
    @SerializedName("FromMember")
    public void setFromMember(String strFromMember) {
        this.strFromMember = strFromMember;
    }

    @SerializedName("ToMember")
    public String getToMember() {
        return strToMember;
    }
    @SerializedName("ToMember")
    public void setToMember(String strToMember) {
        this.strToMember = strToMember;
    }

    @SerializedName("BusinessDate")
    public String getBusinessDate() {
        return strBusinessDate;
    }
    @SerializedName("BusinessDate")
    public void setBusinessDate(String strBusinessDate) {
        this.strBusinessDate = strBusinessDate;
    }

    @SerializedName("FromContactNo")
    public String getFromContactNo() {
        return strFromContactNo;
    }
    @SerializedName("FromContactNo")
    public void setFromContactNo(String strFromContactNo) {
        this.strFromContactNo = strFromContactNo;
    }
}
