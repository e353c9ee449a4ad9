/*
 * Stand-in backend (not part of the app): the signed-in user's profile, addresses and settings, and the log-out.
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
    private boolean signedOut;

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
        backend.route("/cmm/eco/usr/LoginMob/selectListLoginLang.mob", request -> r.profile().get("languages"));
        backend.route("/cmm/eco/usr/SetUpMob/updateUserLang.mob", request -> {
            JsonObject lang = r.find("languages", "langCd", request.param("prefLangCd"), "No such language.");
            r.myInfo().add("langCd", lang.get("langCd"));
            r.myInfo().add("langNm", lang.get("langNm"));
            return null;
        });
        backend.route("/cmm/eco/usr/SetUpMob/selectListTimz.mob", request -> r.profile().get("timezones"));
        backend.route("/cmm/eco/usr/SetUpMob/updateUserTimz.mob", request -> r.updateTimezone(request.param("timzCd")));
        backend.route("/cmm/eco/usr/ProfileMob/updateUserEmail.mob", request -> {
            String email = request.param("userEmail");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Backend.Failure("E_EMAIL", "Enter a valid email address.");
            }
            r.myInfo().addProperty("userEmail", email);
            return null;
        });
        backend.route("/cmm/eco/usr/ProfileMob/updateBlngCd.mob", request -> {
            JsonObject affiliation = r.find("affiliations", "blngCd", request.param("blngCd"), "No affiliation has this code.");
            r.myInfo().add("blngCd", affiliation.get("blngCd"));
            r.myInfo().add("streChNm", affiliation.get("streChNm"));
            return null;
        });
        backend.route("/cmm/eco/usr/ProfileMob/updateAddItem.mob", request -> {
            for (JsonElement item : r.myInfo().getAsJsonArray("addItemList")) {
                if (item.getAsJsonObject().get("inptItemNid").getAsString().equals(request.param("inptItemNid"))) {
                    item.getAsJsonObject().addProperty("addInfoFistVal", request.param("addInfoFistVal"));
                    return null;
                }
            }
            throw new Backend.Failure("E_ITEM", "No such field.");
        });
        backend.route("/cmm/eco/usr/LoginMob/logout.mob", request -> {
            r.myInfo();
            r.signedOut = true;
            return null;
        });
    }

    private JsonObject profile() {
        if (profile == null) {
            profile = backend.data("profile").getAsJsonObject();
        }
        return profile;
    }

    /** The signed-in user's info; after the log-out there is none. */
    private JsonObject myInfo() throws Backend.Failure {
        if (signedOut) {
            throw new Backend.Failure("LOGIN", "Please sign in.");
        }
        return profile().getAsJsonObject("myInfo");
    }

    /** The entry of that list whose key has that value. */
    private JsonObject find(String list, String key, String value, String notFound) throws Backend.Failure {
        myInfo();
        for (JsonElement entry : profile().getAsJsonArray(list)) {
            if (entry.getAsJsonObject().get(key).getAsString().equals(value)) {
                return entry.getAsJsonObject();
            }
        }
        throw new Backend.Failure("E_NOT_FOUND", notFound);
    }

    /** Sets the zone of that code, and its group, as the user's time zone. */
    private Object updateTimezone(String timzCd) throws Backend.Failure {
        for (JsonElement group : profile().getAsJsonArray("timezones")) {
            for (JsonElement zone : group.getAsJsonObject().getAsJsonArray("timzList")) {
                if (zone.getAsJsonObject().get("timzCd").getAsString().equals(timzCd)) {
                    for (String key : new String[]{"timzCd", "timzNm", "gmtNm"}) {
                        myInfo().add(key, zone.getAsJsonObject().get(key));
                    }
                    myInfo().add("cntntCd", group.getAsJsonObject().get("cntntCd"));
                    return null;
                }
            }
        }
        throw new Backend.Failure("E_NOT_FOUND", "No such time zone.");
    }

    /** One page of the addresses whose name or address holds the keyword, from that row on. */
    private JsonArray addresses(int rowNum, String keyword) throws Backend.Failure {
        myInfo();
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
