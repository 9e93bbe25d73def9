// Stand-in for SuperSLiM's com.tonicartos.superslim.LinearSLM (not served by any registry): the id
// of the linear section layout, the only one the LayoutManager stand-in has.
package com.tonicartos.superslim;

public final class LinearSLM {

    public static final int ID = 1;

    private LinearSLM() {
    }
}
