// Part of the Facebook SDK stand-in (no such class in the real SDK): the Facebook user a run logs
// in as. It comes from the system properties "facebook.login.email" (required), "facebook.login.name"
// (default: the part of the email before '@') and "facebook.login.id" (default: a number made from
// the email). With no email configured there is no user, and a login ends as cancelled by the user.
package com.facebook.internal;

public final class ConfiguredUser {

    public final String id;
    public final String name;
    public final String email;

    private ConfiguredUser(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public static ConfiguredUser get() {
        String email = System.getProperty("facebook.login.email");
        if (email == null || email.trim().length() == 0) {
            return null;
        }
        email = email.trim();
        String name = System.getProperty("facebook.login.name");
        if (name == null || name.trim().length() == 0) {
            int at = email.indexOf('@');
            name = at > 0 ? email.substring(0, at) : email;
        }
        String id = System.getProperty("facebook.login.id");
        if (id == null || id.trim().length() == 0) {
            id = Long.toString(100000000000000L + (email.hashCode() & 0x7fffffffL));
        }
        return new ConfiguredUser(id.trim(), name.trim(), email);
    }
}
