/*
 * Carries one shared contact between JSON and the app. It holds contact, branch and member IDs,
 * the requirement text, the contact's name and number, a priority, both member names, a date, the
 * sender's number and a delete flag. Each getter and setter only reads or writes its field.
 */
package com.drasato.memberapplication.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One shared contact record. Gson maps JSON through fields, so the keys come from the field
 * annotations. The method annotations do not change the mapping.
 */
public class Contact {
    /**
     * The integer IDs keep their Java default of 0 when their key is missing from the JSON.
     */
    @SerializedName("ContactID")
    private int ContactID;
    @SerializedName("BranchID")
    private int BranchID;
    @SerializedName("FromMemberID")
    private int FromMemberID;
    @SerializedName("ToMemberID")
    private int ToMemberID;
    /**
     * Requirement, ContactName and ContactNo are free text. Because ContactNo is a string, leading
     * zeros and signs are kept.
     */
    @SerializedName("Requirement")
    private String Requirement;
    @SerializedName("ContactName")
    private String ContactName;
    @SerializedName("ContactNo")
    private String ContactNo;
    /**
     * Priority is a string, so any ordering between priorities is up to the caller.
     */
    @SerializedName("Priority")
    private String Priority;
    @SerializedName("FromMember")
    private String FromMember;
    @SerializedName("ToMember")
    private String ToMember;
    /**
     * ContactDate is stored as received, without parsing.
     */
    @SerializedName("ContactDate")
    private String ContactDate;
    @SerializedName("FromContactNo")
    private String FromContactNo;
    /**
     * AllowDelete is text rather than a boolean; a missing key leaves it null.
     */
    @SerializedName("AllowDelete")
    private String allowdelete;

    public int getContactID() {
        return ContactID;
    }
    @SerializedName("AllowDelete")
    public String getAllowdelete() {
        return allowdelete;
    }

    @SerializedName("AllowDelete")
    public void setAllowdelete(String allowdelete) {
        this.allowdelete = allowdelete;
    }
    public void setContactID(int contactID) {
        ContactID = contactID;
    }

    @SerializedName("BranchID")
    public int getBranchID() {
        return BranchID;
    }
    @SerializedName("BranchID")
    public void setBranchID(int branchID) {
        BranchID = branchID;
    }

    @SerializedName("FromMemberID")
    public int getFromMemberID() {
        return FromMemberID;
    }
    @SerializedName("FromMemberID")
    public void setFromMemberID(int fromMemberID) {
        FromMemberID = fromMemberID;
    }

    @SerializedName("ToMemberID")
    public int getToMemberID() {
        return ToMemberID;
    }
    @SerializedName("ToMemberID")
    public void setToMemberID(int toMemberID) {
        ToMemberID = toMemberID;
    }

    @SerializedName("Requirement")
    public String getRequirement() {
        return Requirement;
    }
    @SerializedName("Requirement")
    public void setRequirement(String requirement) {
        Requirement = requirement;
    }

    @SerializedName("ContactName")
    public String getContactName() {
        return ContactName;
    }
    @SerializedName("ContactName")
    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    @SerializedName("ContactNo")
    public String getContactNo() {
        return ContactNo;
    }
    @SerializedName("ContactNo")
    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    @SerializedName("Priority")
    public String getPriority() {
        return Priority;
    }
    @SerializedName("Priority")
    public void setPriority(String priority) {
        Priority = priority;
    }

    @SerializedName("FromMember")
    public String getFromMember() {
        return FromMember;
    }
    @SerializedName("FromMember")
    public void setFromMember(String fromMember) {
        FromMember = fromMember;
    }

    @SerializedName("ToMember")
    public String getToMember() {
        return ToMember;
    }
    @SerializedName("ToMember")
    public void setToMember(String toMember) {
        ToMember = toMember;
    }

    @SerializedName("ContactDate")
    public String getContactDate() {
        return ContactDate;
    }
    @SerializedName("ContactDate")
    public void setContactDate(String contactDate) {
        ContactDate = contactDate;
    }

    @SerializedName("FromContactNo")
    public String getFromContactNo() {
        return FromContactNo;
    }
    @SerializedName("FromContactNo")
    public void setFromContactNo(String fromContactNo) {
        FromContactNo = fromContactNo;
    }
}
