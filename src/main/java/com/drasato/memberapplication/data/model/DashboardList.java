package com.drasato.memberapplication.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for the single "DashboardData" object.
 */
public class DashboardList {
    @Expose
    @SerializedName("DashboardData")
    private Dashboard dashboard;

    //Usage of Constructor
    //assigining model value to object, we need to instantiate model explicitly
    public DashboardList(){
        // Starts with an empty Dashboard, so getDashboardData is non-null and reads zeros when the
        // key is absent.
        this.dashboard = new Dashboard();
    }
    public Dashboard getDashboardData(){
        return  this.dashboard;
    }
}
