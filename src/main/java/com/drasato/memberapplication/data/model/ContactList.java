package com.drasato.memberapplication.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wrapper for the "ContactData" array plus a "Code" value, which reads 0 when absent.
 */
public class ContactList {

    @Expose
    @SerializedName("ContactData")
    private ArrayList<Contact> contacts;
    @Expose
    @SerializedName("Code")
    private int Code;

    //Usage of Constructor
    //assigining model value to list object, we need to instantiate model explicitly
    public ContactList() {
        // Starts empty, so getContacts is non-null when "ContactData" is missing.
        this.contacts = new ArrayList<Contact>();
    }
    public ArrayList<Contact> getContacts() {
        return this.contacts;
    }
    public int getCode(){
        return Code;
    }
}
