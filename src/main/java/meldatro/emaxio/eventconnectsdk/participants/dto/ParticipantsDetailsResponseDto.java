package meldatro.emaxio.eventconnectsdk.participants.dto;

import java.io.Serializable;

/**
 * The event's participants.
 */
public class ParticipantsDetailsResponseDto {

    /**
     * One participant. Serializable, so that it travels in an Intent to the profile screen.
     */
    public static class Attendee implements Serializable {

        public String firstName;
        public String lastName;
        public String accountId;
        public String email;
        public String company;
        public String designation;

        public Attendee(String firstName, String lastName, String accountId, String email, String company, String designation) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.accountId = accountId;
            this.email = email;
            this.company = company;
            this.designation = designation;
        }
    }
}
