/*
 * Request body for submitting poll answers: the survey and association ids, the platform string,
 * and the answered fields.
 */
package meldatro.emaxio.polls.io.dto;

import com.meldatro.meldatro_ticketing_sdk.tickets.dto.AttendeeFields;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PollsSubmitDataDto {

    @SerializedName("surveyId")
    public String surveyId;

    @SerializedName("platform")
    public String platform;

    @SerializedName("associationId")
    public String associationId;

    @SerializedName("data")
    public List<AttendeeFields> data;

}
