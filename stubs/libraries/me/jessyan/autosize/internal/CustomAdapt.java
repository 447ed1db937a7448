// Stand-in for AndroidAutoSize (no registry serves it): the interface by which an activity
// names its own design size. Nothing in this build scales by it; the activities only implement it.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** true: the design size is a width; false: a height. */
    boolean isBaseOnWidth();

    /** The design size in dp. */
    float getSizeInDp();
}
