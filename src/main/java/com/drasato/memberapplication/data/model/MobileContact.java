package com.drasato.memberapplication.data.model;

/**
 * A contact read from the phone: its display name and number.
 */
public class MobileContact {
    private final String name;
    private final String mobileNo;

    public MobileContact(String name, String mobileNo) {
        this.name = name;
        this.mobileNo = mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
