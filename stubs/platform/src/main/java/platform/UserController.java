/*
 * Stand-in for the platform's user service (organizations, users, roles), written from the service's callers
 * (com.zw.commercial.concrete.feign.OrganizationClient and OrganizationSlowClient).
 */
package platform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Organizations are a tree (field pid); a user sees the subtree of his organization.
 */
@RestController
public class UserController {

    private final Store store;

    private final Tokens tokens;

    private final Views views;

    public UserController(Store store, Tokens tokens, Views views) {
        this.store = store;
        this.tokens = tokens;
        this.views = views;
    }

    /** The organizations that the caller sees: the subtree of his organization (all when no token). */
    Set<Long> callerOrgIds() {
        ObjectNode user = tokens.caller();
        if (user == null) {
            return new LinkedHashSet<>(store.table("organizations").keySet());
        }
        return store.subtree(Store.longOf(user, "orgId"));
    }

    @GetMapping("/organization/organizationIds")
    public Map<String, Object> organizationIds() {
        return Results.ok(callerOrgIds());
    }

    @GetMapping("/organization/getAllOrganizationName")
    public Map<String, Object> allOrganizationName() {
        return Results.ok(store.getAll("organizations", callerOrgIds()).stream()
                .map(o -> o.path("name").asText()).collect(Collectors.toList()));
    }

    @GetMapping("/organization/getOrganizations")
    public Map<String, Object> organizations(@RequestParam(value = "keyword", required = false) String keyword,
                                             @RequestParam(value = "orgId", required = false) Long orgId) {
        Set<Long> ids = orgId == null ? callerOrgIds() : store.subtree(orgId);
        return Results.ok(store.getAll("organizations", ids).stream()
                .filter(o -> keyword == null || keyword.isEmpty() || o.path("name").asText().contains(keyword))
                .map(views::organization).collect(Collectors.toList()));
    }

    @GetMapping("/organization/getAllOrganizations")
    public Map<String, Object> allOrganizations() {
        return Results.ok(store.all("organizations").stream().map(views::organization).collect(Collectors.toList()));
    }

    @GetMapping("/organization/{id}")
    public Map<String, Object> organization(@PathVariable("id") Long id) {
        ObjectNode org = store.get("organizations", id);
        return Results.ok(org == null ? null : views.organization(org));
    }

    /** The caller's organizations as tree nodes; with a query, the matching ones and the ones above them. */
    @GetMapping("/organization/tree")
    public Map<String, Object> tree(@RequestParam(value = "query", required = false) String query) {
        Set<Long> visible = callerOrgIds();
        Set<Long> ids = new LinkedHashSet<>();
        for (ObjectNode org : store.getAll("organizations", visible)) {
            if (query == null || query.isEmpty() || org.path("name").asText().contains(query)) {
                ids.add(org.get("id").asLong());
                store.ancestors(org.get("id").asLong()).stream().map(o -> o.get("id").asLong())
                        .filter(visible::contains).forEach(ids::add);
            }
        }
        return Results.ok(store.getAll("organizations", ids).stream().map(views::organizationNode)
                .collect(Collectors.toList()));
    }

    @PostMapping("/organization/orgIds")
    public Map<String, Object> byIds(@RequestBody Collection<Long> orgIds) {
        return Results.ok(store.getAll("organizations", orgIds).stream().map(views::organization)
                .collect(Collectors.toList()));
    }

    /** Deletes the organizations and everything below them. */
    @DeleteMapping("/organization/feign")
    public Map<String, Object> delete(@RequestBody Collection<Long> ids) {
        Set<Long> all = new LinkedHashSet<>();
        ids.forEach(id -> all.addAll(store.subtree(id)));
        all.forEach(id -> store.remove("organizations", id));
        return Results.ok(!all.isEmpty());
    }

    @GetMapping("/organization/id-name")
    public Map<String, Object> idName() {
        Map<Long, String> names = new LinkedHashMap<>();
        store.getAll("organizations", callerOrgIds()).forEach(o -> names.put(o.get("id").asLong(), o.path("name").asText()));
        return Results.ok(names);
    }

    /** An organization can go when nothing hangs on it: no sub-organization, user, vehicle or group. */
    @GetMapping("/organization/canDelete/{id}")
    public Map<String, Object> canDelete(@PathVariable("id") Long id) {
        boolean used = store.subtree(id).size() > 1
                || !store.find("users", u -> id.equals(Store.longOf(u, "orgId"))).isEmpty()
                || !store.find("vehicles", v -> id.equals(Store.longOf(v, "orgId"))).isEmpty()
                || !store.find("groups", g -> id.equals(Store.longOf(g, "orgId"))).isEmpty();
        return Results.ok(!used);
    }

    /** CountForOrganization: the organizations directly below each one. */
    @PostMapping("/organization/count")
    public Map<String, Object> count(@RequestBody Collection<Long> orgIds) {
        return Results.ok(orgIds.stream().map(id -> views.count(id, "organization",
                store.find("organizations", o -> id.equals(Store.longOf(o, "pid"))).size())).collect(Collectors.toList()));
    }

    /** CountForOrganization: the users of each organization. */
    @PostMapping("/user/count")
    public Map<String, Object> userCount(@RequestBody Collection<Long> orgIds) {
        return Results.ok(orgIds.stream().map(id -> views.count(id, "user", views.countIn("users", id)))
                .collect(Collectors.toList()));
    }

    @GetMapping("/user/org/userIds")
    public Map<String, Object> userIds(@RequestParam("orgId") Long orgId) {
        return Results.ok(store.find("users", u -> orgId.equals(Store.longOf(u, "orgId"))).stream()
                .map(u -> u.get("id").asLong()).collect(Collectors.toList()));
    }

    @GetMapping("/user/checkName")
    public Map<String, Object> checkName(@RequestParam("username") String username) {
        return Results.ok(store.first("users", u -> username.equals(u.path("username").asText())) != null);
    }

    // ---------------------------------------------------------------- access accounts (third parties)

    /** A user for a third party's access account; its id is the body's userId. */
    @PostMapping("/user/access/addUser")
    public Map<String, Object> addAccessUser(@RequestBody ObjectNode body) {
        ObjectNode user = body.deepCopy();
        user.set("id", body.get("userId"));
        if (!user.hasNonNull("orgId") && body.hasNonNull("organizationId")) {
            user.set("orgId", body.get("organizationId"));
        }
        user.put("access", true);
        user.put("appSecretPlain", UUID.randomUUID().toString().replace("-", ""));
        if (!user.has("authorities")) {
            user.putArray("authorities");
        }
        store.put("users", user);
        return Results.ok(true);
    }

    @PostMapping("/user/access/updateUserName/{userId}/{username}")
    public Map<String, Object> updateUsername(@PathVariable("userId") Long userId, @PathVariable("username") String username) {
        ObjectNode user = store.get("users", userId);
        if (user == null) {
            return Results.ok(false);
        }
        user.put("username", username);
        return Results.ok(true);
    }

    @DeleteMapping("/user/access/delete")
    public Map<String, Object> deleteUsers(@RequestBody Collection<Long> userIds) {
        boolean removed = false;
        for (Long id : userIds) {
            removed |= store.remove("users", id) != null;
        }
        return Results.ok(removed);
    }

    @PostMapping("/user/access/appSecret")
    public Map<String, Object> appSecret(@RequestBody Collection<Long> userIds) {
        List<ObjectNode> secrets = new ArrayList<>();
        for (ObjectNode user : store.getAll("users", userIds)) {
            if (!user.hasNonNull("appSecretPlain")) {
                user.put("appSecretPlain", UUID.randomUUID().toString().replace("-", ""));
            }
            ObjectNode secret = store.object();
            secret.set("id", user.get("id"));
            secret.set("appId", user.get("username"));
            secret.set("appSecretPlain", user.get("appSecretPlain"));
            secrets.add(secret);
        }
        return Results.ok(secrets);
    }

    /** The access user's permissions, kept as its role. */
    @PostMapping("/role/access/updateRole")
    public Map<String, Object> updateRole(@RequestBody ObjectNode body) {
        ObjectNode user = store.get("users", Store.longOf(body, "userId"));
        if (user == null) {
            return Results.ok(false);
        }
        user.set("permissions", body.get("permissions"));
        return Results.ok(true);
    }

    @GetMapping("/role/accessRole/permission/{userId}")
    public Map<String, Object> role(@PathVariable("userId") Long userId) {
        ObjectNode user = store.get("users", userId);
        if (user == null) {
            return Results.fail("user " + userId + " not found");
        }
        ObjectNode role = store.object();
        role.put("userId", userId);
        JsonNode permissions = user.get("permissions");
        role.set("permissions", permissions);
        return Results.ok(role);
    }
}
