package meldatro.emaxio.polls.io.dto;

import com.google.gson.annotations.SerializedName;
import com.meldatro.meldatro_ticketing_sdk.tickets.dto.AttendeeFields;

import java.util.List;

/**
 * Holds the attendee entry that the poll and survey results list.
 */
public class AttendeeDetailsResponseDto {

    /**
     * One attendee with the fields (answers) they gave.
     */
    public static class AttendeeDto {

        @SerializedName("name")
        public String name;

        @SerializedName("emailId")
        public String emailId;

        @SerializedName("fields")
        public List<AttendeeFields> fields;
    }
}
