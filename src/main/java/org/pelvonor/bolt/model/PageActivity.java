package org.pelvonor.bolt.model;

import java.util.List;

/**
 * Body of LabApi.submitTrackingData: the viewing records of one form.
 */
public class PageActivity {
    int formid;
    List<PageActivityData> data;
}
