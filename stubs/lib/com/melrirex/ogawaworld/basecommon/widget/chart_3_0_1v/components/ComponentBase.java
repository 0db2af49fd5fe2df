/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): a part of a chart that can be switched off; as the chart's description and legend (which the
 * app switches off) it is not drawn.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components;

public class ComponentBase {

    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
