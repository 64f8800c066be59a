// Stand-in for the AnimatedPieView library (com.razerdp.widget.animatedpieview), written from this
// app's calls: one slice of the pie.
package com.razerdp.widget.animatedpieview.data;

public interface IPieInfo {
    /** The slice's share; slices are drawn in proportion to their values. */
    double getValue();

    /** ARGB colour of the slice. */
    int getColor();

    /** Label drawn when the config asks for text; may be null. */
    String getDesc();
}
