package org.pelvonor.bolt.model;

/**
 * One page visit inside PageActivityData.data, stored as JSON by PageTrackerConverter.
 */
public class PageActivityTracker {
    int pageid;
    String startTime;
    String endTime;
}
