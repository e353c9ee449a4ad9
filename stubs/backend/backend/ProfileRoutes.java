/*
 * Stand-in backend (not part of the app): the signed-in user's profile and addresses.
 * The profile is read from the seed at its first use and then changed in place, so a reload shows each change.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ProfileRoutes {
    private static final int PAGE_SIZE = 10;

    private final Backend backend;
    private JsonObject profile;

    private ProfileRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        ProfileRoutes r = new ProfileRoutes(backend);
        backend.route("/cmm/eco/usr/ProfileMob/selectMyInfo.mob", request -> r.myInfo());
        backend.route("/cmm/eco/usr/ProfileMob/updateMyInfo.mob", request -> {
            r.myInfo().addProperty("userPhotoUuid", request.param("userPhotoUuid"));
            return null;
        });
        backend.route("/cmm/eco/usr/ProfileMob/selectListAddress.mob", request -> r.addresses(request.intParam("rowNum", 0), request.param("keyword")));
    }

    private JsonObject profile() {
        if (profile == null) {
            profile = backend.data("profile").getAsJsonObject();
        }
        return profile;
    }

    private JsonObject myInfo() {
        return profile().getAsJsonObject("myInfo");
    }

    /** One page of the addresses whose name or address holds the keyword, from that row on. */
    private JsonArray addresses(int rowNum, String keyword) {
        JsonArray page = new JsonArray();
        int row = 0;
        for (JsonElement address : profile().getAsJsonArray("addresses")) {
            JsonObject a = address.getAsJsonObject();
            String text = (a.get("addrNm").getAsString() + " " + a.get("addr").getAsString()).toLowerCase();
            if ((keyword == null || text.contains(keyword.toLowerCase())) && row++ >= rowNum && page.size() < PAGE_SIZE) {
                page.add(a);
            }
        }
        return page;
    }
}
