/*
 * Gson target for a JSON object with address details such as ip, city, region and timezone. Each
 * field maps to the key in its SerializedName and starts as an empty string, so a key absent from
 * the JSON reads as empty rather than null.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

public class AddressBean {


    @SerializedName("ip")
    public String ip = "";

    @SerializedName("city")
    public String city = "";

    @SerializedName("region")
    public String region = "";

    @SerializedName("country")
    public String country = "";

    @SerializedName("loc")
    public String loc = "";

    @SerializedName("org")
    public String org = "";

    @SerializedName("postal")
    public String postal = "";

    @SerializedName("timezone")
    public String timezone = "";

    @SerializedName("readme")
    public String readme = "";

}
