/*
 * Supplies a fixed list of navigation drawer entries, each a DummyModel pairing a label with a
 * material icon string resource.
 */
package seldevel.realmobilecallerlocation.util;

import seldevel.realmobilecallerlocation.R;
import seldevel.realmobilecallerlocation.model.DummyModel;

import java.util.ArrayList;

public class DummyContent {

    /**
     * Builds a new list on every call, so a caller can change the returned list without affecting
     * later calls.
     */
    public static ArrayList<DummyModel> getDrawerMediaDummyList() {

        ArrayList<DummyModel> mDrawerList = new ArrayList<>();
        // Ids run from 1 to 6 in the same order the entries are added.
        mDrawerList.add(new DummyModel(1L, "", "Home", R.string.material_icon_home));
        mDrawerList.add(new DummyModel(2L, "", "Help", R.string.material_icon_info));
        mDrawerList.add(new DummyModel(3L, "", "Report", R.string.material_icon_note));
        mDrawerList.add(new DummyModel(4L, "", "Settings", R.string.material_icon_settings));
        mDrawerList.add(new DummyModel(5L, "", "Feedback", R.string.material_icon_star));
        mDrawerList.add(new DummyModel(6L, "", "Refer", R.string.material_icon_share));
        return mDrawerList;
    }
}
