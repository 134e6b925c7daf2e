/*
 * Gson maps a poll or survey result reply onto this class: a list of attendee entries plus status,
 * a count and a message.
 */
package meldatro.emaxio.polls.io.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PollsAndSurveyresultDto {
    @SerializedName("result")
    public List<AttendeeDetailsResponseDto.AttendeeDto> fields;

    @SerializedName("status")
    public String status;

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("message")
    public String message;

}
