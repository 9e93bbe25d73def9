// Stand-in for SuperSLiM's com.tonicartos.superslim.LayoutManager (not served by any registry): a
// vertical list on RecyclerView's LinearLayoutManager in which each section's header is laid out
// inline above its items, like a linear section with an inline header that does not stick.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context);
    }

    /**
     * The section that a row belongs to. The stand-in lays every row out in adapter order, so it
     * keeps these values without reading them.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        public boolean isHeader;
        private int sectionManager = LinearSLM.ID;
        private int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }

        private LayoutParams(LayoutParams source) {
            super((RecyclerView.LayoutParams) source);
            isHeader = source.isHeader;
            sectionManager = source.sectionManager;
            firstPosition = source.firstPosition;
        }

        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (other instanceof LayoutParams) {
                return new LayoutParams((LayoutParams) other);
            } else if (other instanceof RecyclerView.LayoutParams) {
                return new LayoutParams((RecyclerView.LayoutParams) other);
            } else if (other instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) other);
            } else {
                return new LayoutParams(other);
            }
        }

        public void setSlm(int id) {
            sectionManager = id;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
