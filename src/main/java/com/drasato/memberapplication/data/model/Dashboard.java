/*
 * Holds one member's dashboard totals as read from JSON: business amounts shared and received,
 * counts of contacts shared and received and of guests invited, KYP, Points, and the member's
 * name. Each getter and setter only reads or writes its field.
 */
package com.drasato.memberapplication.data.model;

import com.google.gson.annotations.SerializedName;

public class Dashboard {
    /**
     * The two business totals are doubles and the other counts are ints. A fractional value under
     * an int key such as ContactShared fails to parse rather than being rounded.
     */
    @SerializedName("BusinessShared")
    private double BusinessShared;
    @SerializedName("BusinessReceived")
    private double BusinessReceived;
    @SerializedName("ContactShared")
    private int ContactShared;
    @SerializedName("ContactReceived")
    private int ContactReceived;
    @SerializedName("GuestInvited")
    private int GuestInvited;
    @SerializedName("KYP")
    private int KYP;
    @SerializedName("Points")
    private int Points;
    @SerializedName("MemberName")
    private String MemberName;

    /**
     * Any key missing from the response leaves its field at 0 or null, so a getter cannot tell a
     * missing total from a real zero.
     */
    @SerializedName("BusinessShared")
    public double getBusinessShared() {
        return BusinessShared;
    }
    @SerializedName("BusinessShared")
    public void setBusinessShared(double businessShared) {
        BusinessShared = businessShared;
    }

    @SerializedName("BusinessReceived")
    public double getBusinessReceived() {
        return BusinessReceived;
    }
    @SerializedName("BusinessReceived")
    public void setBusinessReceived(double businessReceived) {
        BusinessReceived = businessReceived;
    }

    @SerializedName("ContactShared")
    public int getContactShared() {
        return ContactShared;
    }
    @SerializedName("ContactShared")
    public void setContactShared(int contactShared) {
        ContactShared = contactShared;
    }

    @SerializedName("ContactReceived")
    public int getContactReceived() {
        return ContactReceived;
    }
    @SerializedName("ContactReceived")
    public void setContactReceived(int contactReceived) {
        ContactReceived = contactReceived;
    }

    @SerializedName("GuestInvited")
    public int getGuestInvited() {
        return GuestInvited;
    }
    @SerializedName("GuestInvited")
    public void setGuestInvited(int guestInvited) {
        GuestInvited = guestInvited;
    }

    @SerializedName("KYP")
    public int getKYP() {
        return KYP;
    }
    @SerializedName("KYP")
    public void setKYP(int KYP) {
        this.KYP = KYP;
    }

    @SerializedName("Points")
    public int getPoints() {
        return Points;
    }
    @SerializedName("Points")
    public void setPoints(int points) {
        Points = points;
    }

    @SerializedName("MemberName")
    public String getMemberName() {
        return MemberName;
    }
    @SerializedName("MemberName")
    public void setMemberName(String memberName) {
        MemberName = memberName;
    }
}
