/*
 * Holds one purchase record parsed from JSON: fromJson creates an empty Purchase, and parseJson
 * copies the id, Google product id, content id and user id strings from their snake_case keys.
 * Only the purchase id and product id have getters.
 */
package com.quarovex.quarovex.data.objects;

import com.quarovex.quarovex.util.JsonHelper;

import org.json.JSONObject;

public class Purchase extends BaseModel
{
    private String purchaseId;
    private String userId;
    private String contentId;
    private String googleProductId;

    public static Purchase fromJson(JSONObject jsonObject)
    {
        Purchase purchase = new Purchase();
        purchase.parseJson(jsonObject);
        return purchase;
    }

    public Purchase()
    {

    }

    public String getPurchaseId()
    {
        return purchaseId;
    }

    public String getGoogleProductId()
    {
        return googleProductId;
    }

    protected void parseJson(JSONObject jsonObject)
    {
        purchaseId = JsonHelper.optStringSafe(jsonObject, "id");
        googleProductId = JsonHelper.optStringSafe(jsonObject, "google_product_id");
        contentId = JsonHelper.optStringSafe(jsonObject, "content_id");
        userId = JsonHelper.optStringSafe(jsonObject, "user_id");
    }
}
