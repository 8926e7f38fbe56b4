/*
 * Read-only holder for one session reply, with no setters: fields are set directly, not through
 * methods, and read back through the getters. The nested Project carries only a name, and the
 * nested Lab carries a name and a location.
 */
package org.pelvonor.bolt.model;

/**
 * A lab session a subject is invited to (SessionValues.session). session_time is
 * "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
public class Session {
    int id;
    /**
     * Kept as the raw text in the format above. Nothing in this class parses it into a date or
     * checks it.
     */
    String session_time;
    int duration;
    String payment_currency;
    Project project;
    Lab lab;

    public int getId() {
        return id;
    }

    public String getSession_time() {
        return session_time;
    }

    public int getDuration() {
        return duration;
    }

    public String getPayment_currency() {
        return payment_currency;
    }

    public Project getProject() {
        return project;
    }

    public Lab getLab() {
        return lab;
    }

    public static class Project {
        String name;

        public String getName() {
            return name;
        }
    }

    public static class Lab {
        String name;
        String location;

        public String getName() {
            return name;
        }

        public String getLocation() {
            return location;
        }
    }
}
