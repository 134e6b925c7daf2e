package com.meldatro_core.common_dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the attendee sync: the event's attendees, the signed-in account among them.
 */
public class SyncParticipantsResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("attendees")
    public List<Participant> attendees;

    public static class Participant {

        @SerializedName("name")
        public String name;

        @SerializedName("emailId")
        public String emailId;
    }
}
