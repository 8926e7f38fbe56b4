/*
 * Declares an empty public class with no fields or methods.
 */
package org.pelvonor.bolt;

public class DataBindingTriggerClass {}
