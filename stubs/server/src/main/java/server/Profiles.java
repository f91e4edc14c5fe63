// Stand-in for the app's API server: what users change on their profiles, and how they are seen
// there. A user's followers, the expert mark that moderators give and take, the profile picture,
// the postal address, the id card sent for verification and the linked DAMS id.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import static server.Api.fail;
import static server.Api.ok;
import static server.Api.signInFirst;
import static server.Api.str;

final class Profiles {
    private static final int PAGE = 20;

    private final Store store;
    private final Api api;

    Profiles(Store store, Api api) {
        this.store = store;
        this.api = api;
    }

    void register(BiConsumer<String, Courses.Handler> routes) {
        routes.accept("data_model/user/user_follow/followers_list", this::followers);
        routes.accept("data_model/user/user_expert_control/make_user_expert", (p, u) -> expert(p, u, true));
        routes.accept("data_model/user/user_expert_control/remove_user_expert", (p, u) -> expert(p, u, false));
        routes.accept("data_model/user/profile_picture/update_profile_picture", this::picture);
        routes.accept("data_model/user/registration/add_update_address", this::address);
        routes.accept("data_model/user/registration/update_dristi_info", this::idCard);
        routes.accept("data_model/user/registration/update_dams_id_user", this::damsId);
    }

    /** The people who follow user_id, seen by the caller; a page after last_follow_id. */
    private JsonObject followers(Map<String, String> p, JsonObject me) {
        JsonObject user = store.users.get(get(p, "user_id"));
        if (me == null) {
            return signInFirst();
        }
        if (user == null) {
            return fail("No such user.");
        }
        String last = get(p, "last_follow_id");
        boolean after = last.isEmpty();
        JsonArray page = new JsonArray();
        for (JsonObject follower : store.users.values()) {
            if (after && page.size() < PAGE && follower.getAsJsonArray("following").contains(user.get("id"))) {
                page.add(Profiles.followEntry(api.person(follower, me)));
            }
            after |= str(follower, "id").equals(last);
        }
        return page.isEmpty() ? fail(last.isEmpty() ? "No followers yet." : "No more people.") : ok("", page);
    }

    /** A person as an entry of a follow list: the person, and the same person as viewable_user. */
    static JsonObject followEntry(JsonObject person) {
        person.add("viewable_user", person.deepCopy());
        return person;
    }

    /** A moderator (the caller) marks expert_id as an expert, or takes the mark away. */
    private JsonObject expert(Map<String, String> p, JsonObject me, boolean expert) {
        JsonObject user = store.users.get(get(p, "expert_id"));
        if (me == null) {
            return signInFirst();
        }
        if (!"1".equals(str(me, "is_moderate"))) {
            return fail("Only moderators can change who is an expert.");
        }
        if (user == null || "0".equals(str(user, "id"))) {
            return fail("No such user.");
        }
        user.addProperty("is_expert", expert ? "1" : "0");
        return ok(str(user, "name") + (expert ? " is now an expert." : " is no longer an expert."), api.person(user, me));
    }

    /** The caller's new profile picture, a link to the uploaded image. */
    private JsonObject picture(Map<String, String> p, JsonObject me) {
        String link = get(p, "profile_picture");
        if (me == null) {
            return signInFirst();
        }
        if (!get(p, "user_id").isEmpty() && !get(p, "user_id").equals(str(me, "id"))) {
            return fail("You can only change your own profile picture.");
        }
        if (!link.matches("https?://\\S+")) {
            return fail("The picture could not be uploaded. Please try again.");
        }
        me.addProperty("profile_picture", link);
        JsonObject data = new JsonObject();
        data.addProperty("profile_picture", link);
        return ok("Your profile picture has been updated.", data);
    }

    /** Sets the caller's postal address (a JSON object in "address"); address_id names the one to replace. */
    private JsonObject address(Map<String, String> p, JsonObject me) {
        if (me == null) {
            return signInFirst();
        }
        JsonObject address;
        try {
            address = JsonParser.parseString(get(p, "address")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("Please enter your address.");
        }
        for (String field : List.of("addressOne", "town", "state", "pincode")) {
            if (str(address, field).isEmpty()) {
                return fail("Please enter the whole address.");
            }
        }
        if (!str(address, "pincode").matches("\\d{6}")) {
            return fail("Please enter a valid PIN code.");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", get(p, "address_id").isEmpty() ? str(me, "id") + "01" : get(p, "address_id"));
        entry.add("address", address);
        JsonArray addresses = new JsonArray();
        addresses.add(entry);
        me.add("address", addresses);
        return ok("Your address has been saved.", null);
    }

    /** The caller's id card (its number and both sides' pictures), sent to be verified: pending until then. */
    private JsonObject idCard(Map<String, String> p, JsonObject me) {
        if (me == null) {
            return signInFirst();
        }
        String id = get(p, "renrolix_id");
        String front = get(p, "front_image");
        String back = get(p, "back_image");
        if (id.isEmpty() || front.isEmpty() || back.isEmpty()) {
            return fail("Please enter the id and upload both sides of the card.");
        }
        me.addProperty("renrolix_id", id);
        me.addProperty("id_card_front", front);
        me.addProperty("id_card_back", back);
        me.addProperty("is_verified", "0");
        return ok("Your id has been sent for verification.", api.userJson(me));
    }

    /** Links a DAMS id to the caller; an id can belong to one account only. */
    private JsonObject damsId(Map<String, String> p, JsonObject me) {
        String dams = get(p, "dams_username");
        if (me == null) {
            return signInFirst();
        }
        if (dams.isEmpty() || get(p, "dams_password").isEmpty()) {
            return fail("Please enter your DAMS id and password.");
        }
        JsonObject owner = store.userWith("dams_tokken", dams);
        if (owner != null && owner != me) {
            return fail("This DAMS id is linked to another account.");
        }
        me.addProperty("dams_tokken", dams);
        return ok("Your DAMS id has been linked.", api.userJson(me));
    }

    private static String get(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value.trim();
    }
}
