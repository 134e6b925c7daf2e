/*
 * JSON body of the config and qr-code posts: the app id and the code.
 */
package meldatro.emaxio.config.dto;

import com.google.gson.annotations.SerializedName;

public class ConfigRequestDto {

    @SerializedName("appId")
    public int appId;

    @SerializedName("code")
    public String code;
}
