/*
 * One Member class serves as the login request, the login response and the stored session record.
 * LoginUser fills only the user name and password, and the reply read back as a Member supplies
 * the status, ID, name and profile fields. That reply is then saved as JSON for later reads, and
 * spinners display members through toString.
 */
package com.drasato.memberapplication.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Member {
    @Expose
    @SerializedName("MemberName")
    private String strMemberName;
    @Expose
    @SerializedName("MemberID")
    private int intMemberID;
    @Expose
    @SerializedName("UserName")
    private String strUserName;
    @Expose
    @SerializedName("Password")
    private String strPassword;
    /**
     * LoginUser upper-cases LoginStatus before comparing it with SUCCESS, and any other value
     * counts as a failed login.
     */
    @Expose
    @SerializedName("LoginStatus")
    private String strLoginStatus;
    @Expose
    @SerializedName("MobileNo1")
    private String strMobileNo1;
    @Expose
    @SerializedName("Photo")
    private String strPhoto;
    /**
     * BranchID is a string here while Branch holds it as an int, so matching a member to a branch
     * needs a conversion.
     */
    @Expose
    @SerializedName("BranchID")
    private String strBranchID;
    /**
     * IsAdmin is false whenever the key is missing.
     */
    @Expose
    @SerializedName("IsAdmin")
    private boolean IsAdmin;
    @Expose
    @SerializedName("MemberFCMToken")
    private String strMemberFCMToken;

    /**
     * Sets only the name and ID, the two values a spinner row uses. The no-argument form below
     * leaves every field at its default for callers that fill it through setters.
     */
    public Member (String strMemberName,int intMemberID){
        this.strMemberName = strMemberName;
        this.intMemberID = intMemberID;
    }

    public Member(){

    }

    @SerializedName("MemberName")
    public String getMemberName(){
        return strMemberName;
    }
    @SerializedName("MemberName")
    public void setMemberName(String strMemberName){
        this.strMemberName = strMemberName;
    }

    @SerializedName("MemberID")
    public int getMemberID(){
        return intMemberID;
    }
    @SerializedName("MemberID")
    public void setMemberID(int intMemberID){
        this.intMemberID = intMemberID;
    }

    @SerializedName("UserName")
    public String getUserName() {
        return strUserName;
    }
    @SerializedName("UserName")
    public void setUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    @SerializedName("Password")
    public String getPassword() {
        return strPassword;
    }
    @SerializedName("Password")
    public void setPassword(String strPassword) {
        this.strPassword = strPassword;
    }

    @SerializedName("LoginStatus")
    public String getLoginStatus() {
        return strLoginStatus;
    }
    @SerializedName("LoginStatus")
    public void setLoginStatus(String strLoginStatus) {
        this.strLoginStatus = strLoginStatus;
    }

    @SerializedName("MobileNo1")
    public String getMobileNo1() {
        return strMobileNo1;
    }
    @SerializedName("MobileNo1")
    public void setMobileNo1(String strMobileNo1) {
        this.strMobileNo1 = strMobileNo1;
    }

    @SerializedName("Photo")
    public String getPhoto() {
        return strPhoto;
    }
    @SerializedName("Photo")
    public void setPhoto(String strPhoto) {
        this.strPhoto = strPhoto;
    }

    @SerializedName("BranchID")
    public String getBranchID() {
        return strBranchID;
    }
    @SerializedName("BranchID")
    public void setBranchID(String strBranchID) {
        this.strBranchID = strBranchID;
    }

    @SerializedName("IsAdmin")
    public boolean getIsAdmin() {
        return IsAdmin;
    }
    @SerializedName("IsAdmin")
    public void setIsAdmin(boolean admin) {
        IsAdmin = admin;
    }

    @SerializedName("MemberFCMToken")
    public String getMemberFCMToken() {
        return strMemberFCMToken;
    }
    @SerializedName("MemberFCMToken")
    public void setMemberFCMToken(String strMemberFCMToken) {
        this.strMemberFCMToken = strMemberFCMToken;
    }


    /**
     * Spinners bound by DataFunctions.BindMembers show this name, and SetMemberSelected matches
     * rows by getMemberID. A row needs both the name and the ID set to display and select
     * correctly.
     */
    @Override
    public String toString(){
        return strMemberName;
    }
}
