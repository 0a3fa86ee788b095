/*
 * Carries one orientation flag for SDK init and converts it to and from JSON under the key
 * "Orientation".
 */
package com.galvirix.sdk.info;

import org.json.JSONException;
import org.json.JSONObject;

public class GameParam {
    /**
     * This is a boxed Boolean that defaults to false; if it is set to null, toJSON leaves out the
     * key because put drops null values.
     */
    private Boolean orientation = false;

    /**
     * 转变成Json串
     *
     * @return 返回Json串
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Orientation", orientation);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 解析Json串
     *
     * @param jsonObject Json串
     */
    public boolean fromJSON(JSONObject jsonObject) {
        // getBoolean throws if the key is missing or is not a boolean or the string "true" or
        // "false". orientation then keeps its previous value and the method returns false.
        boolean success = false;
        try {
            orientation = jsonObject.getBoolean("Orientation");
            success = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }

    public Boolean getOrientation() {
        return orientation;
    }

    public void setOrientation(Boolean orientation) {
        this.orientation = orientation;
    }
}
