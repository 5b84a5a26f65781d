/*
 * Groups a title with a list of Artist items by passing both unchanged to ExpandableGroup's
 * constructor.
 */
package com.velbevel.cheerlife.Model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class StoreDetailModel extends ExpandableGroup<Artist> {
    public StoreDetailModel(String title, List<Artist> items) {
        super(title, items);
    }
}
