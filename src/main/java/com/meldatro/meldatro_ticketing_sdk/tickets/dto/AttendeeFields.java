package com.meldatro.meldatro_ticketing_sdk.tickets.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One form field of an attendee: the field's id and the value given for it.
 */
public class AttendeeFields {

    @SerializedName("id")
    public String id;

    @SerializedName("value")
    public String value;
}
