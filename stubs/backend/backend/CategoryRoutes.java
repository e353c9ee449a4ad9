/*
 * Stand-in backend (not part of the app): category search. Keeps the items of the category (ctgrNid, 0 for all),
 * the type (actvtTypCd, empty for all) and the keyword (searchCont, in the name), numbers them from 1 and gives
 * the pageSize items after rowNum with the total.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CategoryRoutes {

    static void register(Backend backend) {
        backend.route("/ptl/ctg/lst/Category/selectListCategoryItem.mob", request -> {
            int ctgrNid = request.intParam("ctgrNid", 0);
            String type = request.params.getOrDefault("actvtTypCd", "");
            String keyword = request.params.getOrDefault("searchCont", "").toLowerCase();
            int rowNum = request.intParam("rowNum", 0);
            int pageSize = request.intParam("pageSize", 30);
            JsonArray page = new JsonArray();
            int total = 0;
            for (JsonElement element : backend.data("categoryItems").getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                String name = item.has("crsNm") ? item.get("crsNm").getAsString() : item.get("cntsNm").getAsString();
                if ((ctgrNid == 0 || item.get("ctgrNid").getAsInt() == ctgrNid)
                        && (type.isEmpty() || type.equals(item.get("actvtTypCd").getAsString()))
                        && name.toLowerCase().contains(keyword) && ++total > rowNum && page.size() < pageSize) {
                    item.addProperty("rowNum", total);
                    page.add(item);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("totalCnt", total);
            reply.add("itemList", page);
            return reply;
        });
    }
}
