/*
 * Gson model holding the integer success field of a JSON response, read through getSuccess.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class SuccessResponse {

    @SerializedName("success")
    private int success;

    public int getSuccess() {
        return success;
    }


}
