package org.pelvonor.bolt.model;

import java.util.List;

/**
 * Reply of the forms endpoints: the forms and the locations they are filled in.
 */
public class Survey {
    List<Forms> forms;
    List<Locations> locations;

    public Survey() {
    }

    public List<Forms> getForms() {
        return forms;
    }

    public List<Locations> getLocations() {
        return locations;
    }
}
